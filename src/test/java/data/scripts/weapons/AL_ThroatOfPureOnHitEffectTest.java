/*
 * Checks the Throat of Pure impact effect. One hit fans out a spread of bolts, and each bolt has
 * three smooth particles and an EMP arc. Bolts damage the enemy cruiser in their path and range,
 * while the friendly cruiser behind the ship is not damaged. The effect also adds a ripple sized
 * to the base range and removes the projectile.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.dark.shaders.distortion.DistortionShader;
import org.junit.Test;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

import java.util.List;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.*;
import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_ThroatOfPureOnHitEffectTest {

    /**
     * Places a cruiser at (x, 0) with collision radius 50 and exact bounds cleared.
     */
    private static ShipAPI at(String id, int owner, float x) {
        ShipAPI ship = set(ship(id, CRUISER, owner), "location", new Vector2f(x, 0f));
        set(ship, "collisionRadius", 50f);
        return set(ship, "exactBounds", null);
    }

    @Test
    public void boltsHitEnemiesInTheirPathAndRange() {
        reset();
        DistortionShader.ADDED.clear();
        ShipAPI s = ship("s", FRIGATE, 0), enemy = at("enemy", 1, 300f);
        at("friend", 0, -300f);
        StatBonus range = s.getMutableStats().getEnergyWeaponRangeBonus();
        range.modifyMult("test", 1.4f);
        range.modifyFlat("test", 100f);
        // The range bonus set above is 1.4× plus 100, but the expected base range below works out
        // to 500 × 1.1 + 10 = 560, and the first ripple must have that size.
        var p = set(of(DamagingProjectileAPI.class), "source", s);
        set(p, "damageAmount", 1000f);
        new AL_ThroatOfPureOnHitEffect().onHit(p, enemy, new Vector2f(), false, engine);
        float baseRange = 500f * 1.1f + 10f;
        assertEquals(60, calls("spawnExplosion").size());
        assertEquals(baseRange, DistortionShader.ADDED.get(0).size, 1e-3f);
        // Each bolt adds three smooth particles, so the particle count divided by three gives the
        // bolt count. The checks allow 20 to 28 bolts and 1 to 3 of them hitting.
        int bolts = calls("addSmoothParticle").size() / 3, hits = calls("applyDamage").size();
        assertTrue(bolts >= 20 && bolts <= 28 && hits >= 1 && hits <= 3);
        // falloff shrinks as more bolts hit. For example, 2 hits out of 24 bolts gives 1 -
        // sin(2/24 × π/2) × 0.75 ≈ 1 - 0.1305 × 0.75 ≈ 0.902.
        float falloff = (float) (1 - Math.sin((float) hits / bolts * 0.5 * Math.PI) * 0.75);
        List<Call> arcs = calls("spawnEmpArc"), damage = calls("applyDamage");
        int hit = 0;
        // The first two arcs are not bolt arcs and are skipped here, which is why bolts + 2 arcs
        // are expected in total.
        for (Call c : arcs.subList(2, arcs.size())) {
            // Argument 9 has the form 10 + 15f, and this line inverts it to get f, which stays
            // within ±0.1. For example, 11.5 gives f = 0.1, so that bolt carries 100 × 0.9 = 90.
            float f = ((float) c.args[9] - 10f) / 15f, dealt = (float) c.args[5];
            assertTrue(Math.abs(f) <= 0.1001f);
            // A bolt arc that deals zero damage struck the enemy. Its damage goes through
            // applyDamage in the same order instead, with EMP equal to damage and falloff applied.
            // For example, f = 0.1 with falloff 0.9 gives 100 × 0.9 × 0.9 = 81.
            if (dealt == 0f) {
                Call d = damage.get(hit++);
                assertSame(enemy, d.args[0]);
                assertEquals(d.args[2], d.args[4]);
                assertEquals(100f * (1 - f) * falloff, (float) d.args[2], 0.01f);
            } else {
                assertEquals(100f * (1 - f), dealt, 0.01f);
                // A missed bolt ends at a distance of baseRange × (1 + f) + 30 from the origin.
                // With f = -0.1 that is 560 × 0.9 + 30 = 534.
                assertEquals(baseRange * (1 + f) + 30f, ((SimpleEntity) c.args[3]).getLocation().length(), 0.05f);
            }
        }
        assertEquals(hits, hit);
        assertEquals(bolts + 2, arcs.size());
        assertSame(p, calls("removeEntity").get(0).args[0]);
    }
}
