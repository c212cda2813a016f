/*
 * Runs the explode beam effect for 100 frames against a cruiser and checks two things. It must
 * spawn an explosion and a smooth particle at the beam tip each frame. Once the engine advances,
 * it must raise the target's shield damage-taken multiplier and show floating damage text.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.junit.*;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_ExplodeBeamEffectTest {
    @Test
    public void brightTipExplodesCorrodesUnshieldedShipsAndWeakensShields() {
        beamAtCruiser();
        // The shield multiplier starts at 1 so the expected 1.1 later shows a rise of exactly 0.1.
        MutableStat shield = new MutableStat(1f);
        set(target.getMutableStats(), "shieldDamageTakenMult", shield);
        AL_ExplodeBeamEffect e = new AL_ExplodeBeamEffect();
        // 100 frames of 0.1 s must give exactly 100 explosions and 100 particles, which is one of
        // each per frame.
        for (int i = 0; i < 100; i++) e.advance(0.1f, engine, beam);
        assertEquals(100, calls("spawnExplosion").size());
        assertEquals(100, calls("addSmoothParticle").size());
        Object[] blast = calls("spawnExplosion").get(0).args;
        // The explosion must use the beam's own tip vector object, not a copy.
        assertSame(beam.getTo(), blast[0]);
        assertEquals(100f, blast[3]);
        // Advancing the engine by 0.2 s runs work the effect queued, and only after that are the
        // multiplier and the damage text checked.
        engine.advance(0.2f);
        assertEquals(1.1f, shield.getModifiedValue(), 1e-4f);
        assertFalse(calls("addFloatingDamageText").isEmpty());
    }
}
