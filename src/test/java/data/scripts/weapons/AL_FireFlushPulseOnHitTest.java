/*
 * Covers two behaviours of the fire-flush pulse hit. Mixed hull and shield hits corrode armour at
 * a mirrored 20% rate. With armour filled uniformly to 500 and then to 0, repeated hull hits
 * trigger flux-dump explosions more often on the thinner armour. Each dump adds fixed soft and
 * hard flux to the target.
 */
package data.scripts.weapons;

import data.scripts.utils.AL.ALMisc;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import java.util.Arrays;
import java.util.Random;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_FireFlushPulseOnHitTest {

    @Test
    public void hullHitsCorrodeAndDumpFluxLikelierWhereArmourIsWorn() {
        shotAtCruiser();
        set(shot, "damageAmount", 100f);
        set(shot, "collisionRadius", 40f);
        Random roll = new Random(8);
        ALMisc.RANDOM.setSeed(8);
        int patches = 0;
        for (int i = 0; i < 50; i++) {
            // Patch chance is 0.2, and the roll is drawn from the generator seeded like
            // ALMisc.RANDOM.
            if (roll.nextFloat() <= 0.2f) patches++;
            new AL_FireFlushPulseOnHit().onHit(shot, target, new Vector2f(40f, 0f), false, engine);
            new AL_FireFlushPulseOnHit().onHit(shot, target, new Vector2f(40f, 0f), true, engine);
        }
        // During this first phase no hit may add any flux to the target.
        assertEquals(0f, flux(target).getCurrFlux(), 0f);
        // Each patch of 300 removes 90000/15300 ≈ 5.88 at the cell.
        assertEquals(patches * 300f * 300f / 15300f, armorLost(armor, 40f), 0.05f);
        for (float worn : new float[]{500f, 0f}) {
            // Every cell of the armour grid is set to the same value, so the chance depends only
            // on that value.
            for (float[] column : armor.grid) Arrays.fill(column, worn);
            LOG.clear();
            // Flux is zeroed so the flux check below counts only the dumps from this pass.
            flux(target).currFlux = flux(target).hardFlux = 0f;
            for (int i = 0; i < 200; i++) new AL_FireFlushPulseOnHit().onHit(shot, target, new Vector2f(40f, 0f), false, engine);
            int dumps = calls("spawnExplosion").size();
            // The predicted chance is 0.25 for armour 500 and 0.5 for armour 0.
            float chance = 0.5f - worn / 2000f;
            // The 200 hits should give about 200 × chance dumps, and the bounds allow from half to
            // double that.
            assertTrue(dumps > 100 * chance && dumps < 400 * chance);
            // The dump explosion radius also scales with the chance, giving 10 at armour 500 and
            // 20 at armour 0.
            assertEquals(40f * chance, calls("spawnExplosion").get(0).args[3]);
            // Each dump must add 100 flux, of which 20 is hard flux.
            assertArrayEquals(new float[]{100f * dumps, 20f * dumps}, new float[]{flux(target).currFlux, flux(target).hardFlux}, 0.01f);
        }
    }
}
