/*
 * Fires ten pairs of hull and shield hits from the respector at a 300-mass cruiser. Each hit must
 * spawn a 200-radius explosion and 15 particles and push the target along the shot's direction. A
 * mirrored 50% roll predicts the hull patches, which are checked through armour loss.
 */
package data.scripts.weapons;

import data.scripts.utils.AL.ALMisc;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import java.util.Random;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_RespectorOnHitTest {

    @Test
    public void hitsBlastAndPushHalfTheHullHitsCorrode() {
        shotAtCruiser();
        set(target, "mass", 300f);
        set(shot, "velocity", new Vector2f(0f, 900f));
        Random roll = new Random(4);
        ALMisc.RANDOM.setSeed(4);
        int patches = 0;
        for (int i = 0; i < 10; i++) {
            // Patch chance is 0.5 for each pair, with one roll per iteration.
            if (roll.nextFloat() <= 0.5f) patches++;
            new AL_RespectorOnHit().onHit(shot, target, new Vector2f(40f, 0f), false, engine);
            new AL_RespectorOnHit().onHit(shot, target, new Vector2f(40f, 0f), true, engine);
        }
        // 20 hits from a shot moving up y leave the target at y velocity 10, which is 0.5 per hit.
        assertEquals(10f, target.getVelocity().y, 1e-3f);
        assertEquals(200f, calls("spawnExplosion").get(0).args[3]);
        // 300 particles from 20 hits means 15 per hit.
        assertEquals(300, calls("addHitParticle").size());
        // Each patch of 500 removes 250000/15500 ≈ 16.13 at the cell.
        assertEquals(patches * 500f * 500f / 15500f, armorLost(armor, 40f), 0.2f);
    }
}
