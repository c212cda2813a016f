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

public class AL_MoonLightMediumOnHitTest {

    @Test
    public void oneHullHitInTenCorrodesFor120Or240() {
        reset();
        engine.addPlugin(new AL_FieryCorrosionPlugin());
        ShipAPI t = set(ship("t", CRUISER, 1), "collisionRadius", 100f);
        ArmorGrid armor = new ArmorGrid(t, 30, 30, 10f, 1000f);
        set(t, "armorGrid", armor);
        var p = set(of(DamagingProjectileAPI.class), "source", ship("s", FRIGATE, 0));
        Random roll = new Random(5);
        ALMisc.RANDOM.setSeed(5);
        int patches = 0;
        for (int i = 0; i < 100; i++) {
            if (roll.nextFloat() <= 0.1f) patches++;
            new AL_MoonLightMediumOnHit().onHit(p, t, new Vector2f(40f, 0f), false, engine);
            new AL_MoonLightMediumOnHit().onHit(p, t, new Vector2f(40f, 0f), true, engine);
        }
        float lost = armorLost(armor, 40f), single = 120f * 120f / 15120f, doubled = 240f * 240f / 15240f;
        boolean sum = false;
        for (int d = 0; d <= patches; d++) sum |= Math.abs(d * doubled + (patches - d) * single - lost) < 0.02f;
        assertTrue(patches > 3 && sum);
    }
}
