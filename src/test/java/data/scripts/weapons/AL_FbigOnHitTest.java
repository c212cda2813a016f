/*
 * Checks that the Fbig hit effect corrodes armour on about one hull hit in ten and never on shield
 * or missile hits. A Random seeded like ALMisc.RANDOM predicts which iterations corrode. The final
 * armour loss at cell 40 is then compared with that count.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import data.scripts.utils.AL.ALMisc;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import java.util.Random;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_FbigOnHitTest {

    @Test
    public void oneHullHitInTenCorrodesShieldsAndMissilesNever() {
        shotAtCruiser();
        Random roll = new Random(3);
        ALMisc.RANDOM.setSeed(3);
        int patches = 0;
        for (int i = 0; i < 60; i++) {
            // The roll is mirrored once per iteration, which stays in step only if the shield and
            // missile hits draw nothing from ALMisc.RANDOM.
            if (roll.nextFloat() <= 0.1f) patches++;
            new AL_FbigOnHit().onHit(shot, target, new Vector2f(40f, 0f), false, engine);
            new AL_FbigOnHit().onHit(shot, target, new Vector2f(40f, 0f), true, engine);
            new AL_FbigOnHit().onHit(shot, of(MissileAPI.class), new Vector2f(), false, engine);
        }
        assertTrue(patches > 2);
        // Each patch of 75 removes 5625/15075 ≈ 0.373 at the cell.
        assertEquals(patches * 75f * 75f / 15075f, armorLost(armor, 40f), 0.01f);
    }
}
