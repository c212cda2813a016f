package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import com.fs.starfarer.api.standin.ArmorGrid;
import data.scripts.plugins.*;
import org.junit.*;
import org.lwjgl.util.vector.Vector2f;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_ExplodeBeamEffectTest {
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void brightTipExplodesCorrodesUnshieldedShipsAndWeakensShields() {
        ShipAPI t = ship("t", ShipAPI.HullSize.CRUISER, 1);
        set(t, "location", new Vector2f(100f, 0f));
        set(t, "collisionRadius", 100f);
        set(t, "armorGrid", new ArmorGrid(t, 20, 20, 10f, 100f));
        MutableStat shield = new MutableStat(1f);
        set(t.getMutableStats(), "shieldDamageTakenMult", shield);
        engine.addPlugin(new AL_FieryCorrosionPlugin());
        engine.addPlugin(new AL_WeaponsPlugins());
        BeamAPI b = of(BeamAPI.class);
        set(b, "source", ship("s", ShipAPI.HullSize.CRUISER, 0));
        set(b, "to", new Vector2f(100f, 0f));
        set(b, "brightness", 1f);
        set(b, "damageTarget", t);
        set(b, "didDamageThisFrame", true);
        AL_ExplodeBeamEffect e = new AL_ExplodeBeamEffect();
        for (int i = 0; i < 100; i++) e.advance(0.1f, engine, b);
        assertEquals(100, calls("spawnExplosion").size());
        assertEquals(100, calls("addSmoothParticle").size());
        Object[] blast = calls("spawnExplosion").get(0).args;
        assertSame(b.getTo(), blast[0]);
        assertEquals(100f, blast[3]);
        engine.advance(0.2f);
        assertEquals(1.1f, shield.getModifiedValue(), 1e-4f);
        assertFalse(calls("addFloatingDamageText").isEmpty());
    }
}
