/*
 * Checks the Spider Pulse frame script. Each new projectile fired by the script's own weapon gets
 * two side shards, added only once. A projectile from another weapon on the same ship gets none.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.junit.*;
import org.lwjgl.util.vector.Vector2f;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_SpiderPulseEveryFrameScriptTest {
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void eachNewShotGetsTwoSideShardsOnce() {
        ShipAPI s = ship("a", ShipAPI.HullSize.CRUISER, 0);
        WeaponAPI w = weapon(s, "w");
        engine.spawnProjectile(s, w, "shot", new Vector2f(), 0f, null);
        engine.spawnProjectile(s, weapon(s, "other"), "shot", new Vector2f(), 0f, null);
        // The log is cleared after the two setup spawns, so the count below holds only shards that
        // the script spawns.
        LOG.clear();
        AL_SpiderPulseEveryFrameScript e = new AL_SpiderPulseEveryFrameScript();
        e.advance(0.1f, engine, w);
        e.advance(0.1f, engine, w);
        // Two frames over the same projectiles give two spawns in total. That is one pair for the
        // single shot from w, none for the shot from the other weapon, and nothing new on the
        // repeat frame.
        assertEquals(2, calls("spawnProjectile").size());
        for (int i = 0; i < 2; i++) {
            Object[] shard = calls("spawnProjectile").get(i).args;
            assertEquals("AL_fake_spidershard", shard[2]);
            Vector2f at = (Vector2f) shard[3];
            // Each shard sits 10 units from the shot at plus or minus 100 degrees. For plus 100
            // that gives x = 10 × cos 100° ≈ -1.736 and y ≈ 9.848.
            assertEquals(10f * (float) Math.cos(Math.toRadians(i == 0 ? 100 : -100)), at.x, 1e-3f);
            assertEquals(10f * (float) Math.sin(Math.toRadians(i == 0 ? 100 : -100)), at.y, 1e-3f);
        }
    }
}
