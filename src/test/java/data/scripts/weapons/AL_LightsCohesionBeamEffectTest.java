/*
 * Checks the lights-cohesion beam effect at two charge levels. At half charge the beam is partly
 * widened and one particle appears. At full charge over 100 frames the width is 20, side particles
 * appear on about half the frames and a tip flare appears on every frame.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.junit.*;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_LightsCohesionBeamEffectTest {
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void widensWhileChargingThenFullWidthWithSideParticlesAndTipFlares() {
        ShipAPI s = ship("s", ShipAPI.HullSize.CRUISER, 0);
        WeaponAPI w = weapon(s, "w");
        // The beam hits its own firing ship, which is only a target the test has to hand.
        BeamAPI b = of(BeamAPI.class);
        set(b, "weapon", w);
        set(b, "damageTarget", s);
        set(w, "chargeLevel", 0.5f);
        AL_LightsCohesionBeamEffect e = new AL_LightsCohesionBeamEffect();
        e.advance(0.1f, engine, b);
        // At charge 0.5 the width is 6.5.
        assertEquals(6.5f, b.getWidth(), 1e-4f);
        assertEquals(1, calls("addSmoothParticle").size());
        // The log is cleared so the counts below cover only the full-charge frames.
        LOG.clear();
        set(w, "chargeLevel", 1f);
        for (int i = 0; i < 100; i++) e.advance(1f, engine, b);
        assertEquals(20f, b.getWidth(), 0f);
        int side = calls("addSmoothParticle").size();
        // Side particles are random, so the count is only bounded between 25 and 75 of the 100
        // frames.
        assertTrue(side > 25 && side < 75);
        assertEquals(100, calls("createSharpFlare").size());
    }
}
