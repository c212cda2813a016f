/*
 * Checks AL_DeityGunEveryFrameEffect across a charge cycle. Charging adds a 300-size wave
 * distortion, cuts turn rate to a quarter and vent rate to zero, and plays the charge sound. Full
 * charge pushes the 1000-mass ship back, and ending the charge removes the wave and restores both
 * stats. Charging again with too little free flux disables the weapon and overloads the ship for 5
 * s.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.dark.shaders.distortion.*;
import org.junit.*;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_DeityGunEveryFrameEffectTest {
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void chargeSlowsTurningStopsVentingRecoilsAndOverloadsWhenFluxRunsOut() {
        ShipAPI s = ship("a", ShipAPI.HullSize.CRUISER, 0);
        set(s, "mass", 1000f);
        flux(s).maxFlux = 100000f;
        MutableStat turn = new MutableStat(100f), vent = new MutableStat(1f);
        set(s.getMutableStats(), "maxTurnRate", turn);
        set(s.getMutableStats(), "ventRateMult", vent);
        WeaponAPI w = weapon(s, "w");
        set(w, "firing", true);
        set(w, "chargeLevel", 0.5f);
        AL_DeityGunEveryFrameEffect e = new AL_DeityGunEveryFrameEffect();
        // At 0.5 charge the turn rate drops from 100 to 25 and the vent rate to 0.
        e.advance(0.1f, engine, w);
        WaveDistortion wave = (WaveDistortion) DistortionShader.ADDED.get(DistortionShader.ADDED.size() - 1);
        assertEquals(300f, wave.size, 0f);
        assertEquals(25f, turn.getModifiedValue(), 1e-4f);
        assertEquals(0f, vent.getModifiedValue(), 0f);
        assertEquals("AL_deitygun_charge", calls("playSound").get(0).args[0]);
        set(w, "chargeLevel", 1f);
        // At full charge the ship recoils to -1 along x.
        e.advance(0.1f, engine, w);
        assertEquals(-1f, s.getVelocity().x, 1e-4f);
        set(w, "firing", false);
        set(w, "chargeLevel", 0f);
        // With firing stopped at zero charge, the wave is removed and both stats return to 100 and
        // 1.
        e.advance(0.1f, engine, w);
        assertTrue(DistortionShader.REMOVED.contains(wave));
        assertEquals(100f, turn.getModifiedValue(), 0f);
        assertEquals(1f, vent.getModifiedValue(), 0f);
        set(w, "firing", true);
        set(w, "chargeLevel", 0.2f);
        // A new charge at 0.2 plays no second sound at once; after a 5 s frame at 0.3 the sound
        // plays again.
        e.advance(0.1f, engine, w);
        assertEquals(1, calls("playSound").size());
        set(w, "chargeLevel", 0.3f);
        e.advance(5f, engine, w);
        assertEquals(2, calls("playSound").size());
        // With flux at 99900 of 100000, the next frame disables the weapon once and starts a 5 s
        // overload.
        flux(s).currFlux = 99900f;
        e.advance(0.1f, engine, w);
        assertEquals(1, calls("disable").size());
        assertEquals(5f, calls("beginOverloadWithTotalBaseDuration").get(0).args[0]);
    }
}
