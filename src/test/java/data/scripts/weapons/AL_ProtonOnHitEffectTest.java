/*
 * Fires 120 hits from the proton weapon at a cruiser in a three-step cycle. The steps are a shield
 * hit headed at the hull, a shield hit moving sideways, and a hull hit. Only the first step may
 * bleed through. It does so on a mirrored 50% roll and applies a fixed energy damage packet at the
 * shield's edge.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import data.scripts.utils.AL.ALMisc;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import java.util.Random;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.*;
import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_ProtonOnHitEffectTest {

    @Test
    public void halfTheShieldHitsHeadedAtTheHullBleedThrough() {
        reset();
        ShipAPI s = ship("s", FRIGATE, 0), t = set(ship("t", CRUISER, 1), "collisionRadius", 100f);
        var p = set(of(DamagingProjectileAPI.class), "source", s);
        set(p, "damageAmount", 200f);
        set(p, "empAmount", 100f);
        set(p, "elapsed", 0.25f);
        set(p.getWeapon(), "range", 1000f);
        Random roll = new Random(7);
        ALMisc.RANDOM.setSeed(7);
        int bleeds = 0;
        for (int i = 0; i < 120; i++) {
            set(p, "velocity", i % 3 == 1 ? new Vector2f(0f, 1000f) : new Vector2f(1000f, 0f));
            // The roll is drawn on every iteration, which keeps the mirror in step with one
            // ALMisc.RANDOM draw per call, but a bleed is counted only when i % 3 == 0.
            if (roll.nextFloat() < 0.5f && i % 3 == 0) bleeds++;
            // i % 3 < 2 marks the first two steps as shield hits.
            new AL_ProtonOnHitEffect().onHit(p, t, new Vector2f(-150f, 0f), i % 3 < 2, engine);
        }
        assertTrue(bleeds > 5);
        assertEquals(bleeds, calls("applyDamage").size());
        // Each bleed lands at (-100, 0), on the 100 radius from the hit at -150. It deals 75
        // ENERGY damage with 37.5 EMP, the two flags set to true, and s as the source.
        for (Call c : calls("applyDamage"))
            assertArrayEquals(new Object[]{t, new Vector2f(-100f, 0f), 75f, DamageType.ENERGY, 37.5f, true, true, s}, c.args);
    }
}
