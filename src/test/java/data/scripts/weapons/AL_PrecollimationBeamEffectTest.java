/*
 * Runs the precollimation beam effect with the target's shield up and then with it down. Emitter
 * puffs must appear at the beam origin every 0.1 s and a flare at the tip. Floating damage text is
 * expected only after the unshielded frames and an engine advance.
 */
package data.scripts.weapons;

import org.junit.*;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_PrecollimationBeamEffectTest {
    @Test
    public void emitterPuffsAndUnshieldedHitsCorrodeWithAFlashAtTheTip() {
        beamAtCruiser();
        set(beam, "brightness", 0.5f);
        set(target.getShield(), "on", true);
        set(target.getShield(), "isWithinArc", true);
        AL_PrecollimationBeamEffect e = new AL_PrecollimationBeamEffect();
        // 20 frames of 0.05 s make 1 s, and 10 puffs means one puff every 0.1 s.
        for (int i = 0; i < 20; i++) e.advance(0.05f, engine, beam);
        assertEquals(10, calls("spawnExplosion").size());
        Object[] puff = calls("spawnExplosion").get(0).args;
        assertSame(beam.getFrom(), puff[0]);
        // Each puff is spawned on the beam's origin vector object with radius 12.
        assertEquals(12f, puff[3]);
        assertSame(beam.getTo(), calls("createSharpFlare").get(0).args[2]);
        engine.advance(0.2f);
        // With the shield on and facing the hit, no damage text may appear.
        assertTrue(calls("addFloatingDamageText").isEmpty());
        set(target.getShield(), "on", false);
        for (int i = 0; i < 20; i++) e.advance(0.05f, engine, beam);
        engine.advance(0.2f);
        // With the shield off, the queued corrosion must show damage text once the engine
        // advances.
        assertFalse(calls("addFloatingDamageText").isEmpty());
    }
}
