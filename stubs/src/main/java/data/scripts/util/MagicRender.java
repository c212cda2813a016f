// Stand-in for the MagicLib library class data.scripts.util.MagicRender: sprite rendering; each call is logged.
package data.scripts.util;

import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.standin.StandIn;
import org.lwjgl.util.vector.Vector2f;

import java.awt.Color;

public class MagicRender {

    /**
     * Only logs its arguments, unlike MagicLib, which draws the sprite in combat over its fade-in,
     * full and fade-out seconds.
     */
    public static void battlespace(SpriteAPI sprite, Vector2f loc, Vector2f vel, Vector2f size, Vector2f growth,
                                   float angle, float spin, Color color, boolean additive,
                                   float fadein, float full, float fadeout) {
        StandIn.log("MagicRender", "battlespace", sprite, loc, vel, size, growth, angle, spin, color, additive,
                fadein, full, fadeout);
    }

    public static void objectspace(SpriteAPI sprite, CombatEntityAPI anchor, Vector2f offset, Vector2f vel,
                                   Vector2f size, Vector2f growth, float angle, float spin, boolean parent,
                                   Color color, boolean additive, float fadein, float full, float fadeout,
                                   boolean fadeOnDeath) {
        StandIn.log("MagicRender", "objectspace", sprite, anchor, offset, vel, size, growth, angle, spin, parent,
                color, additive, fadein, full, fadeout, fadeOnDeath);
    }
}
