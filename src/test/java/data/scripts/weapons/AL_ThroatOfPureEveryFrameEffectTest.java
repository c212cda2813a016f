/*
 * Checks the Throat of Pure charge effect. While charge rises below one it adds hit particles and
 * occasional arcs but no flash. At full charge it spawns one flash explosion with 120 as its
 * fourth argument.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.junit.*;
import org.lwjgl.util.vector.Vector2f;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_ThroatOfPureEveryFrameEffectTest {
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void chargeParticlesCosmeticArcsAndFlashAtFullCharge() {
        WeaponAPI w = weapon(ship("a", ShipAPI.HullSize.CRUISER, 0), "w");
        set(w, "firing", true);
        set(w, "chargeLevel", 0.5f);
        AL_ThroatOfPureEveryFrameEffect e = new AL_ThroatOfPureEveryFrameEffect();
        // Charge climbs from 0.501 to 0.6 over 100 frames of 0.1 seconds each.
        for (int i = 1; i <= 100; i++) {
            set(w, "chargeLevel", 0.5f + i * 0.001f);
            e.advance(0.1f, engine, w);
        }
        // 400 hit particles over 100 frames means four per frame.
        assertEquals(400, calls("addHitParticle").size());
        assertTrue(calls("spawnEmpArc").size() > 1);
        assertTrue(calls("spawnExplosion").isEmpty());
        set(w, "chargeLevel", 1f);
        e.advance(0.1f, engine, w);
        Object[] flash = calls("spawnExplosion").get(0).args;
        // No turret offset is added in this test, yet the flash still sits 25.5 units along x.
        assertEquals(new Vector2f(25.5f, 0f), flash[0]);
        assertEquals(120f, flash[3]);
    }
}
