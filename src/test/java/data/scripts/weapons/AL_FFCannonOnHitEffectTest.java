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

public class AL_FFCannonOnHitEffectTest {

    @Test
    public void aFifthOfHullHitsCorrodeStronglyTheRestWeakly() {
        reset();
        engine.addPlugin(new AL_FieryCorrosionPlugin());
        ShipAPI t = set(ship("t", CRUISER, 1), "collisionRadius", 100f);
        ArmorGrid armor = new ArmorGrid(t, 30, 30, 10f, 1000f);
        set(t, "armorGrid", armor);
        var p = set(of(DamagingProjectileAPI.class), "source", ship("s", FRIGATE, 0));
        Random roll = new Random(9);
        ALMisc.RANDOM.setSeed(9);
        int strong = 0, weak = 0;
        for (int i = 0; i < 100; i++) {
            int sparks = calls("addHitParticle").size();
            new AL_FFCannonOnHitEffect().onHit(p, t, new Vector2f(40f, 0f), false, engine);
            new AL_FFCannonOnHitEffect().onHit(p, t, new Vector2f(40f, 0f), true, engine);
            float r = roll.nextFloat();
            if (calls("addHitParticle").size() - sparks == 3) strong++;
            else if (r <= 0.1f) weak++;
        }
        assertTrue(strong > 5 && strong < 45);
        float expected = strong * 200f * 200f / 15200f + weak * 100f * 100f / 15100f;
        assertEquals(expected, armorLost(armor, 40f), 0.01f * expected);
    }
}
