/*
 * Calls the Spider Laser hit effect 400 times with a 200-damage projectile from s against t. Half
 * the calls are shield hits. A random share of the calls spawn an ENERGY EMP arc, and each arc
 * comes with its own sound.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import java.util.Arrays;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.*;
import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_SpiderLaserOnHitEffectTest {

    @Test
    public void aQuarterOfHullHitsArcForHalfDamage() {
        reset();
        ShipAPI s = ship("s", FRIGATE, 0), t = ship("t", CRUISER, 1);
        var p = set(of(DamagingProjectileAPI.class), "source", s);
        set(p, "damageAmount", 200f);
        // i % 2 == 0 marks the even calls as shield hits, so 200 of the 400 calls are hull hits.
        for (int i = 0; i < 400; i++) new AL_SpiderLaserOnHitEffect().onHit(p, t, new Vector2f(40f, 0f), i % 2 == 0, engine);
        int arcs = calls("spawnEmpArc").size();
        // The open band from 20 to 90 leaves room for random spread, and the arc count and the
        // sound count must match exactly.
        assertTrue(arcs > 20 && arcs < 90);
        assertEquals(arcs, calls("playSound").size());
        for (Call c : calls("spawnEmpArc"))
            assertArrayEquals(new Object[]{s, new Vector2f(40f, 0f), t, t, DamageType.ENERGY, 100f, 50f}, Arrays.copyOfRange(c.args, 0, 7));
    }
}
