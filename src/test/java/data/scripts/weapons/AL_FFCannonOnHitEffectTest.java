/*
 * Fires pairs of hull and shield hits from the FF cannon at a cruiser and compares the armour lost
 * at one cell with a prediction. The prediction comes from a second Random seeded like
 * ALMisc.RANDOM. Strong corrosion is spotted by its three extra hit particles. Weak corrosion is
 * taken to occur when the mirrored roll is at most 0.1.
 */
package data.scripts.weapons;

import data.scripts.utils.AL.ALMisc;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import java.util.Random;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_FFCannonOnHitEffectTest {

    @Test
    public void aFifthOfHullHitsCorrodeStronglyTheRestWeakly() {
        shotAtCruiser();
        // Seeding both generators with 9 lets the local Random replay the effect's rolls, assuming
        // one draw per pair of hits.
        Random roll = new Random(9);
        ALMisc.RANDOM.setSeed(9);
        int strong = 0, weak = 0;
        for (int i = 0; i < 100; i++) {
            int sparks = calls("addHitParticle").size();
            new AL_FFCannonOnHitEffect().onHit(shot, target, new Vector2f(40f, 0f), false, engine);
            new AL_FFCannonOnHitEffect().onHit(shot, target, new Vector2f(40f, 0f), true, engine);
            float r = roll.nextFloat();
            // Exactly 3 new hit particles in an iteration marks a strong patch, and otherwise a
            // mirrored roll of at most 0.1 counts as a weak one.
            if (calls("addHitParticle").size() - sparks == 3) strong++;
            else if (r <= 0.1f) weak++;
        }
        assertTrue(strong > 5 && strong < 45);
        // Each patch removes d²/(d+15000) from the cell. A strong patch of 200 removes 40000/15200
        // ≈ 2.63, and a weak patch of 100 removes about 0.662.
        float expected = strong * 200f * 200f / 15200f + weak * 100f * 100f / 15100f;
        // The tolerance is 1% of the expected loss rather than a fixed amount.
        assertEquals(expected, armorLost(armor, 40f), 0.01f * expected);
    }
}
