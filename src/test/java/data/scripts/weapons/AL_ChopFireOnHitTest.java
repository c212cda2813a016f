/*
 * Checks AL_ChopFireOnHit: a hit on a missile records nothing, while hits on a 200-mass cruiser
 * push it along x, spawn 41 explosions each and corrode armour on hull hits.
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

public class AL_ChopFireOnHitTest {

    @Test
    public void shipHitsBurstAndPushHullHitsCorrode() {
        shotAtCruiser();
        set(target, "mass", 200f);
        set(shot, "velocity", new Vector2f(500f, 0f));
        new AL_ChopFireOnHit().onHit(shot, of(MissileAPI.class), new Vector2f(), false, engine);
        assertTrue(LOG.isEmpty());
        // A Random with the same seed as ALMisc.RANDOM replays its rolls. Each of the first three
        // hits lays a patch when its roll is at most 0.75, and the fourth, a shield hit, counts no
        // patch.
        Random roll = new Random(2);
        ALMisc.RANDOM.setSeed(2);
        int patches = 0;
        for (int i = 0; i < 4; i++) {
            if (i < 3 && roll.nextFloat() <= 0.75f) patches++;
            new AL_ChopFireOnHit().onHit(shot, target, new Vector2f(40f, 0f), i == 3, engine);
        }
        // After four hits at 500 along x the target moves at 2 along x. After each hit's first
        // explosion (400 at argument 3 on the first hit), the next 40 explosions sit 800 from the
        // origin.
        assertEquals(2f, target.getVelocity().x, 1e-3f);
        assertEquals(4 * 41, calls("spawnExplosion").size());
        assertEquals(400f, calls("spawnExplosion").get(0).args[3]);
        for (var c : calls("spawnExplosion").subList(1, 41)) assertEquals(800f, ((Vector2f) c.args[1]).length(), 0.01f);
        assertEquals("AL_chopfire_impact", calls("playSound").get(3).args[0]);
        assertEquals(patches * 250f * 250f / 15250f, armorLost(armor, 40f), 0.05f);
    }
}
