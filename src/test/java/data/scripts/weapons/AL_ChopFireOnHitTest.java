package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import com.fs.starfarer.api.standin.ArmorGrid;
import data.scripts.plugins.AL_FieryCorrosionPlugin;
import data.scripts.utils.AL.ALMisc;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import java.util.Random;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.*;
import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_ChopFireOnHitTest {

    @Test
    public void shipHitsBurstAndPushHullHitsCorrode() {
        reset();
        engine.addPlugin(new AL_FieryCorrosionPlugin());
        ShipAPI t = set(ship("t", CRUISER, 1), "collisionRadius", 100f);
        ArmorGrid armor = new ArmorGrid(t, 30, 30, 10f, 1000f);
        set(t, "armorGrid", armor);
        set(t, "mass", 200f);
        var p = set(of(DamagingProjectileAPI.class), "source", ship("s", FRIGATE, 0));
        set(p, "velocity", new Vector2f(500f, 0f));
        new AL_ChopFireOnHit().onHit(p, of(MissileAPI.class), new Vector2f(), false, engine);
        assertTrue(LOG.isEmpty());
        Random roll = new Random(2);
        ALMisc.RANDOM.setSeed(2);
        int patches = 0;
        for (int i = 0; i < 4; i++) {
            if (i < 3 && roll.nextFloat() <= 0.75f) patches++;
            new AL_ChopFireOnHit().onHit(p, t, new Vector2f(40f, 0f), i == 3, engine);
        }
        assertEquals(2f, t.getVelocity().x, 1e-3f);
        assertEquals(4 * 41, calls("spawnExplosion").size());
        assertEquals(400f, calls("spawnExplosion").get(0).args[3]);
        for (var c : calls("spawnExplosion").subList(1, 41)) assertEquals(800f, ((Vector2f) c.args[1]).length(), 0.01f);
        assertEquals("AL_chopfire_impact", calls("playSound").get(3).args[0]);
        assertEquals(patches * 250f * 250f / 15250f, armorLost(armor, 40f), 0.05f);
    }
}
