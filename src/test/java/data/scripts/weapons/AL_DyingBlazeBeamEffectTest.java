package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import com.fs.starfarer.api.standin.ArmorGrid;
import data.scripts.plugins.*;
import java.util.Arrays;
import org.junit.*;
import org.lwjgl.util.vector.Vector2f;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_DyingBlazeBeamEffectTest {
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void hitsFlickerCorrodeWeakenArmourAndAddDamageForMissingHull() {
        ShipAPI s = ship("s", ShipAPI.HullSize.CRUISER, 0), t = ship("t", ShipAPI.HullSize.CRUISER, 1);
        set(t, "location", new Vector2f(100f, 0f));
        set(t, "collisionRadius", 100f);
        set(t, "armorGrid", new ArmorGrid(t, 20, 20, 10f, 100f));
        set(t, "hitpoints", 500f);
        set(t, "maxHitpoints", 1000f);
        MutableStat minArmor = new MutableStat(1f);
        set(t.getMutableStats(), "minArmorFraction", minArmor);
        engine.addPlugin(new AL_FieryCorrosionPlugin());
        engine.addPlugin(new AL_WeaponsPlugins());
        BeamAPI b = of(BeamAPI.class);
        set(b, "source", s);
        set(b, "to", new Vector2f(100f, 0f));
        set(b, "brightness", 1f);
        set(b, "width", 18f);
        set(b, "damageTarget", t);
        set(b, "didDamageThisFrame", true);
        set(b.getDamage(), "computeDamageDealt", 100f);
        AL_DyingBlazeBeamEffect e = new AL_DyingBlazeBeamEffect();
        e.advance(0.1f, engine, b);
        e.advance(0.1f, engine, b);
        assertTrue(b.getWidth() >= 13.5f && b.getWidth() <= 27f);
        assertEquals(Arrays.asList(t, b.getTo(), 25f, DamageType.ENERGY, 0f, false, false, s),
                Arrays.asList(calls("applyDamage").get(1).args));
        for (int i = 0; i < 100; i++) e.advance(0.1f, engine, b);
        engine.advance(0.2f);
        assertEquals(0.25f, minArmor.getModifiedValue(), 1e-4f);
        assertFalse(calls("addFloatingDamageText").isEmpty());
        set(t.getShield(), "isWithinArc", true);
        int bonus = calls("applyDamage").size();
        e.advance(0.1f, engine, b);
        assertEquals(bonus, calls("applyDamage").size());
    }
}
