// Stand-in for the MagicLib library class data.scripts.plugins.MagicTrailPlugin: trail rendering; calls are
// logged, trail ids are unique.
package data.scripts.plugins;

import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.standin.StandIn;
import org.lwjgl.util.vector.Vector2f;

import java.awt.Color;

public class MagicTrailPlugin {

    private static float nextId = 1f;

    /** A trail id not handed out before. */
    public static synchronized float getUniqueID() {
        return nextId++;
    }

    /**
     * Only logs the call. MagicLib adds a trail segment that is drawn.
     */
    public static void AddTrailMemberSimple(CombatEntityAPI linkedEntity, float id, SpriteAPI sprite,
                                            Vector2f position, float speed, float angle, float startSize,
                                            float endSize, Color color, float opacity, float duration,
                                            boolean additive, Vector2f offsetVelocity) {
        StandIn.log("MagicTrailPlugin", "AddTrailMemberSimple", linkedEntity, id, sprite, position, speed, angle,
                startSize, endSize, color, opacity, duration, additive, offsetVelocity);
    }
}
