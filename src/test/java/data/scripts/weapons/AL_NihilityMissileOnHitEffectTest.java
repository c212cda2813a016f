/*
 * Fires 600 alternating shield and hull hits from the nihility missile at a cruiser, once at hard
 * flux 0.89 and once at 0.9. Below 0.9 the shield must never be toggled off. At 0.9 it must be
 * toggled off on roughly one shield hit in ten, always on the target's own shield.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.*;
import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_NihilityMissileOnHitEffectTest {

    @Test
    public void oneShieldHitInTenDropsAHighFluxShield() {
        reset();
        ShipAPI t = set(ship("t", CRUISER, 1), "collisionRadius", 100f);
        var p = set(of(DamagingProjectileAPI.class), "location", new Vector2f(-150f, 0f));
        int[] drops = new int[2];
        for (int high = 0; high < 2; high++) {
            set(t, "hardFluxLevel", high == 0 ? 0.89f : 0.9f);
            for (int i = 0; i < 600; i++) new AL_NihilityMissileOnHitEffect().onHit(p, t, new Vector2f(-150f, 0f), i % 2 == 0, engine);
            // The log is not cleared between levels, so the second count is cumulative, which is
            // exact only because the first count must be 0.
            drops[high] = calls("toggleOff").size();
        }
        // About 30 drops are expected from 300 shield hits, and the bounds are 8 to 60.
        assertTrue(drops[0] == 0 && drops[1] > 8 && drops[1] < 60);
        for (Call c : calls("toggleOff")) assertSame(t.getShield(), c.target);
    }
}
