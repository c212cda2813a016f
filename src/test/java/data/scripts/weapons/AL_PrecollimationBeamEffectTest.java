package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import com.fs.starfarer.api.standin.ArmorGrid;
import data.scripts.plugins.AL_FieryCorrosionPlugin;
import org.junit.*;
import org.lwjgl.util.vector.Vector2f;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_PrecollimationBeamEffectTest {
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void emitterPuffsAndUnshieldedHitsCorrodeWithAFlashAtTheTip() {
        ShipAPI t = ship("t", ShipAPI.HullSize.CRUISER, 1);
        set(t, "location", new Vector2f(100f, 0f));
        set(t, "collisionRadius", 100f);
        set(t, "armorGrid", new ArmorGrid(t, 20, 20, 10f, 100f));
        engine.addPlugin(new AL_FieryCorrosionPlugin());
        BeamAPI b = of(BeamAPI.class);
        set(b, "source", ship("s", ShipAPI.HullSize.CRUISER, 0));
        set(b, "to", new Vector2f(100f, 0f));
        set(b, "brightness", 0.5f);
        set(b, "damageTarget", t);
        set(b, "didDamageThisFrame", true);
        set(t.getShield(), "on", true);
        set(t.getShield(), "isWithinArc", true);
        AL_PrecollimationBeamEffect e = new AL_PrecollimationBeamEffect();
        for (int i = 0; i < 20; i++) e.advance(0.05f, engine, b);
        assertEquals(10, calls("spawnExplosion").size());
        Object[] puff = calls("spawnExplosion").get(0).args;
        assertSame(b.getFrom(), puff[0]);
        assertEquals(12f, puff[3]);
        assertSame(b.getTo(), calls("createSharpFlare").get(0).args[2]);
        engine.advance(0.2f);
        assertTrue(calls("addFloatingDamageText").isEmpty());
        set(t.getShield(), "on", false);
        for (int i = 0; i < 20; i++) e.advance(0.05f, engine, b);
        engine.advance(0.2f);
        assertFalse(calls("addFloatingDamageText").isEmpty());
    }
}
