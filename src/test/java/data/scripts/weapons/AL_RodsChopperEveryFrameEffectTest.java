/*
 * Checks the Rods Chopper frame effect on a firing, charging weapon. Below full charge it adds
 * converging smooth particles and no explosion. When charge reaches one it spawns a flash
 * explosion at the turret fire offset and adds a ripple distortion.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.dark.shaders.distortion.*;
import org.junit.*;
import org.lwjgl.util.vector.Vector2f;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_RodsChopperEveryFrameEffectTest {
    @Before
    public void setUp() {
        // Clears recorded state before each test, so the call counts below see only this test's
        // calls.
        reset();
    }

    @Test
    public void convergingParticlesWhileChargingAndFlashWhenChargeReachesOne() {
        WeaponAPI w = weapon(ship("a", ShipAPI.HullSize.CRUISER, 0), "w");
        // A single fire offset at (20, 0) decides where the flash appears further down.
        w.getSpec().getTurretFireOffsets().add(new Vector2f(20f, 0f));
        set(w, "firing", true);
        set(w, "chargeLevel", 0.5f);
        AL_RodsChopperEveryFrameEffect e = new AL_RodsChopperEveryFrameEffect();
        e.advance(0.1f, engine, w);
        // At charge 0.5 one frame emits five particles, and the first one's fifth argument is
        // 0.375.
        assertEquals(5, calls("addSmoothParticle").size());
        assertEquals(0.375f, calls("addSmoothParticle").get(0).args[4]);
        assertTrue(calls("spawnExplosion").isEmpty());
        e.advance(0.1f, engine, w);
        // A second 0.1-second frame at the same charge adds no particles, so the count stays at
        // five.
        assertEquals(5, calls("addSmoothParticle").size());
        set(w, "chargeLevel", 1f);
        e.advance(0.1f, engine, w);
        // At charge 1 the flash sits at the one fire offset, (20, 0), with 250 as its fourth
        // argument.
        Object[] flash = calls("spawnExplosion").get(0).args;
        assertEquals(new Vector2f(20f, 0f), flash[0]);
        assertEquals(250f, flash[3]);
        RippleDistortion ripple = (RippleDistortion) DistortionShader.ADDED.get(DistortionShader.ADDED.size() - 1);
        // The ripple is read from the end of the distortion list, so ripples added earlier do not
        // disturb this check.
        assertEquals(50f, ripple.intensity, 0f);
    }
}
