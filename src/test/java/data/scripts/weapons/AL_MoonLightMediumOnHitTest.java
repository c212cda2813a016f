/*
 * Checks that the medium moon-light hit corrodes armour on about one hull hit in ten. Each patch
 * removes either the 120 amount or the doubled 240 amount. Only the patch count is mirrored, so
 * the test accepts any split between the two sizes that matches the armour loss.
 */
package data.scripts.weapons;

import data.scripts.utils.AL.ALMisc;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import java.util.Random;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_MoonLightMediumOnHitTest {

    @Test
    public void oneHullHitInTenCorrodesFor120Or240() {
        shotAtCruiser();
        Random roll = new Random(5);
        ALMisc.RANDOM.setSeed(5);
        int patches = 0;
        for (int i = 0; i < 100; i++) {
            if (roll.nextFloat() <= 0.1f) patches++;
            new AL_MoonLightMediumOnHit().onHit(shot, target, new Vector2f(40f, 0f), false, engine);
            new AL_MoonLightMediumOnHit().onHit(shot, target, new Vector2f(40f, 0f), true, engine);
        }
        // One patch of 120 removes 14400/15120 ≈ 0.952, and a doubled patch of 240 removes
        // 57600/15240 ≈ 3.78.
        float lost = armorLost(armor, 40f), single = 120f * 120f / 15120f, doubled = 240f * 240f / 15240f;
        boolean sum = false;
        // Every split of the patches into d doubled and the rest single is tried, and the test
        // passes if any split lands within 0.02 of the loss.
        for (int d = 0; d <= patches; d++) sum |= Math.abs(d * doubled + (patches - d) * single - lost) < 0.02f;
        assertTrue(patches > 3 && sum);
    }
}
