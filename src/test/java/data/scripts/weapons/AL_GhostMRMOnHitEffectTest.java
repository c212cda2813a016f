/*
 * Checks that the ghost MRM hit slows the target by 5% on every hit, whether or not the projectile
 * has a source. EMP arcs appear only when a source ship is set. Four arcs are expected, with arcs
 * 0 and 2 aimed 90° apart.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.junit.Test;
import org.lazywizard.lazylib.*;
import org.lwjgl.util.vector.Vector2f;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.*;
import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_GhostMRMOnHitEffectTest {

    @Test
    public void eachHitSlowsTheTargetByFivePercent() {
        reset();
        ShipAPI t = set(ship("t", CRUISER, 1), "velocity", new Vector2f(100f, 0f));
        // With a null source the hit must still slow the target but spawn no arcs.
        var p = set(of(DamagingProjectileAPI.class), "source", null);
        new AL_GhostMRMOnHitEffect().onHit(p, t, new Vector2f(40f, 0f), false, engine);
        assertTrue(calls("spawnEmpArc").isEmpty());
        set(p, "source", ship("s", FRIGATE, 0));
        new AL_GhostMRMOnHitEffect().onHit(p, t, new Vector2f(40f, 0f), true, engine);
        // Two hits compound the slowdown: 100 × 0.95 × 0.95 = 90.25.
        assertEquals(100f * 0.95f * 0.95f, t.getVelocity().x, 1e-3f);
        assertEquals(4, calls("spawnEmpArc").size());
        // Arc endpoints are read as angles from the origin, and arcs 0 and 2 must differ by 90°
        // within 0.1°.
        float a = VectorUtils.getAngle(new Vector2f(), (Vector2f) calls("spawnEmpArc").get(0).args[1]);
        float b = VectorUtils.getAngle(new Vector2f(), (Vector2f) calls("spawnEmpArc").get(2).args[1]);
        assertEquals(90f, Math.abs(MathUtils.getShortestRotation(a, b)), 0.1f);
        // The second sound played must be AL_ghost_hit.
        assertEquals("AL_ghost_hit", calls("playSound").get(1).args[0]);
    }
}
