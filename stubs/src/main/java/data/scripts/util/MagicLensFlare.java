// Stand-in for the MagicLib library class data.scripts.util.MagicLensFlare: lens flare effects; each call is logged.
package data.scripts.util;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.standin.StandIn;
import org.lwjgl.util.vector.Vector2f;

import java.awt.Color;

public class MagicLensFlare {

    /**
     * Only logs. MagicLib draws the flare.
     */
    public static void createSharpFlare(CombatEngineAPI engine, ShipAPI origin, Vector2f point, float thickness,
                                        float length, float angle, Color fringeColor, Color coreColor) {
        StandIn.log("MagicLensFlare", "createSharpFlare", engine, origin, point, thickness, length, angle,
                fringeColor, coreColor);
    }
}
