/*
 * Checks that the rail gun's muzzle flash appears only while firing at full charge. At charge 0.9
 * nothing is logged. At charge 1 with the hardpoint aimed at 90°, an explosion and a particle
 * appear 45.5 units up the y axis.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.junit.*;
import org.lwjgl.util.vector.Vector2f;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_RailGunEveryFrameEffectTest {
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void muzzleFlashOnlyWhenFiringAtFullCharge() {
        WeaponAPI w = weapon(ship("a", ShipAPI.HullSize.CRUISER, 0), "w");
        set(w.getSlot(), "hardpoint", true);
        set(w, "currAngle", 90f);
        set(w, "firing", true);
        set(w, "chargeLevel", 0.9f);
        AL_RailGunEveryFrameEffect e = new AL_RailGunEveryFrameEffect();
        // At 0.9 charge the weapon is firing, but nothing may be logged.
        e.advance(0.1f, engine, w);
        assertTrue(LOG.isEmpty());
        set(w, "chargeLevel", 1f);
        e.advance(0.1f, engine, w);
        Object[] flash = calls("spawnExplosion").get(0).args;
        // Aimed at 90°, the flash lies straight along y, at x 0 and y 45.5.
        assertEquals(0f, ((Vector2f) flash[0]).x, 1e-3f);
        assertEquals(45.5f, ((Vector2f) flash[0]).y, 1e-3f);
        assertEquals(35f, flash[3]);
        // The particle size of 105 is three times the explosion radius of 35.
        assertEquals(105f, calls("addSmoothParticle").get(0).args[2]);
    }
}
