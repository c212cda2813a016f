/*
 * Checks the WildFire LHC impact effect. With no source ship it does nothing. A hull hit fires a
 * shield-piercing ENERGY arc. A shield hit within the shield's arc pierces only on a random roll
 * tied to the target's hard flux level. A zero shield_pierced_mult turns that piercing off.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import data.scripts.utils.AL.ALMisc;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import java.util.Arrays;
import java.util.Random;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.*;
import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_WildFireLHCOnHitTest {

    @Test
    public void hullHitsArcShieldHitsByHardFluxChance() {
        reset();
        ShipAPI s = ship("s", FRIGATE, 0), t = ship("t", CRUISER, 1);
        var p = set(of(DamagingProjectileAPI.class), "source", null);
        set(p, "damageAmount", 400f);
        Vector2f at = new Vector2f(40f, 0f);
        new AL_WildFireLHCOnHit().onHit(p, t, at, false, engine);
        // With a null source the call leaves nothing in the log.
        assertTrue(LOG.isEmpty());
        set(p, "source", s);
        new AL_WildFireLHCOnHit().onHit(p, t, at, false, engine);
        assertEquals("AL_wildfirelhc_impact", calls("playSound").get(0).args[0]);
        // The hull-hit arc carries 200 damage and 100 EMP, from a 400-damage projectile, with a
        // 100000 maximum range.
        assertArrayEquals(new Object[]{s, at, t, t, DamageType.ENERGY, 200f, 100f, 100000f},
                Arrays.copyOf(calls("spawnEmpArcPierceShields").get(0).args, 8));
        set(t.getShield(), "isWithinArc", true);
        // roll starts from the same seed 11 as ALMisc.RANDOM, so it replays the effect's draws.
        // Each hit takes two floats first, and the third decides the pierce.
        Random roll = new Random(11);
        ALMisc.RANDOM.setSeed(11);
        int pierced = 0;
        for (float hardFlux : new float[]{0.2f, 1f}) {
            set(t, "hardFluxLevel", hardFlux);
            for (int i = 0; i < 100; i++) {
                roll.nextFloat();
                roll.nextFloat();
                // The pierce chance is hardFlux × 0.5 - 0.1. At hard flux 0.2 that is 0, so none
                // of those 100 hits can pass nextFloat() < 0. At hard flux 1 it is 0.4.
                if (roll.nextFloat() < hardFlux * 0.5f - 0.1f) pierced++;
                new AL_WildFireLHCOnHit().onHit(p, t, at, true, engine);
            }
        }
        // A zero shield_pierced_mult blocks piercing, so these last 100 hits add no arcs. The
        // expected total is one hull-hit arc plus the replayed pierces.
        t.getMutableStats().getDynamic().getStat("shield_pierced_mult").modifyMult("test", 0f);
        for (int i = 0; i < 100; i++) new AL_WildFireLHCOnHit().onHit(p, t, at, true, engine);
        // A 0.4 chance over 100 hits predicts about 40 pierces, and more than 20 confirms that the
        // high-flux rolls counted.
        assertTrue(pierced > 20);
        assertEquals(1 + pierced, calls("spawnEmpArcPierceShields").size());
    }
}
