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

public class AL_RespectorOnHitTest {

    @Test
    public void hitsBlastAndPushHalfTheHullHitsCorrode() {
        reset();
        engine.addPlugin(new AL_FieryCorrosionPlugin());
        ShipAPI t = set(ship("t", CRUISER, 1), "collisionRadius", 100f);
        ArmorGrid armor = new ArmorGrid(t, 30, 30, 10f, 1000f);
        set(t, "armorGrid", armor);
        var p = set(of(DamagingProjectileAPI.class), "source", ship("s", FRIGATE, 0));
        set(t, "mass", 300f);
        set(p, "velocity", new Vector2f(0f, 900f));
        Random roll = new Random(4);
        ALMisc.RANDOM.setSeed(4);
        int patches = 0;
        for (int i = 0; i < 10; i++) {
            if (roll.nextFloat() <= 0.5f) patches++;
            new AL_RespectorOnHit().onHit(p, t, new Vector2f(40f, 0f), false, engine);
            new AL_RespectorOnHit().onHit(p, t, new Vector2f(40f, 0f), true, engine);
        }
        assertEquals(10f, t.getVelocity().y, 1e-3f);
        assertEquals(200f, calls("spawnExplosion").get(0).args[3]);
        assertEquals(300, calls("addHitParticle").size());
        assertEquals(patches * 500f * 500f / 15500f, armorLost(armor, 40f), 0.2f);
    }
}
