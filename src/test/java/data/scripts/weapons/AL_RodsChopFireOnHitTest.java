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

public class AL_RodsChopFireOnHitTest {

    @Test
    public void hullHitsOverloadShieldHitsByFluxChance() {
        reset();
        engine.addPlugin(new AL_FieryCorrosionPlugin());
        ShipAPI t = set(ship("t", CRUISER, 1), "collisionRadius", 100f);
        ArmorGrid armor = new ArmorGrid(t, 30, 30, 10f, 1000f);
        set(t, "armorGrid", armor);
        set(t, "mass", 1000f);
        var p = set(of(DamagingProjectileAPI.class), "source", ship("s", FRIGATE, 0));
        set(p, "velocity", new Vector2f(500f, 0f));
        ALMisc.RANDOM.setSeed(6);
        int patches = new Random(6).nextFloat() <= 0.75f ? 1 : 0;
        new AL_RodsChopFireOnHit().onHit(p, t, new Vector2f(40f, 0f), false, engine);
        assertTrue(flux(t).overloaded);
        assertEquals(0.5f, calls("beginOverloadWithTotalBaseDuration").get(0).args[0]);
        int flares = calls("spawnEmpArc").size() - 2;
        assertTrue(flares >= 1 && flares <= 6);
        int[] overloads = new int[2];
        for (int level = 0; level < 2; level++) {
            set(t, "fluxLevel", 0.5f + 0.5f * level);
            for (int i = 0; i < 400; i++) {
                flux(t).overloaded = false;
                new AL_RodsChopFireOnHit().onHit(p, t, new Vector2f(-40f, 0f), true, engine);
                if (flux(t).overloaded) overloads[level]++;
            }
        }
        assertTrue(overloads[0] == 0 && overloads[1] > 60 && overloads[1] < 140);
        assertEquals(801 * 0.5f, t.getVelocity().x, 0.01f);
        assertEquals(patches * 500f * 500f / 15500f, armorLost(armor, 40f), 0.2f);
    }
}
