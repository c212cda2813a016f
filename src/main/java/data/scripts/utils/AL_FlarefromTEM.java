package data.scripts.utils;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

/**
 * Lens flares drawn as harmless EMP arcs: a streak through a point.
 */
public class AL_FlarefromTEM {

    /**
     * A length of 1 with size 1 gives a streak this long.
     */
    private static final float LENGTH_SCALE = 1000f;

    /**
     * A flare streak centred on the point along the angle: a wide arc in the fringe colour and a
     * thin one of the core colour on top. The streak is length * size * 1000 long (size 1 and
     * length 0.1 give 100), the arcs fringeWidth * size and coreWidth * size thick. It deals no
     * damage and plays no sound.
     */
    public static void createFlare(ShipAPI source, Vector2f point, CombatEngineAPI engine, float size, float length,
                                   float angle, float fringeWidth, float coreWidth, Color fringeColor, Color coreColor) {
        // Half the streak lies on each side of point: size 1 and length 0.1 give 50.
        float halfLength = LENGTH_SCALE * length * size * 0.5f;
        // from lies opposite the angle and to lies along it, so point is the middle.
        Vector2f from = MathUtils.getPointOnCircumference(point, halfLength, angle + 180f);
        Vector2f to = MathUtils.getPointOnCircumference(point, halfLength, angle);
        // The range is twice the streak's length, so it always covers the distance between the
        // ends.
        float range = halfLength * 4f;
        // Zero damage, zero EMP and no sound id. The end point is wrapped in a SimpleEntity to
        // serve as the arc's target.
        engine.spawnEmpArc(source, from, null, new SimpleEntity(to), DamageType.ENERGY, 0f, 0f, range,
                null, fringeWidth * size, fringeColor, coreColor);
        // Using the core colour as both fringe and core makes this second arc a solid streak of
        // that colour.
        engine.spawnEmpArc(source, from, null, new SimpleEntity(to), DamageType.ENERGY, 0f, 0f, range,
                null, coreWidth * size, coreColor, coreColor);
    }
}
