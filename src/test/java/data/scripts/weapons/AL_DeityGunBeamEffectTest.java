/*
 * Drives AL_DeityGunBeamEffect with a beam from a cruiser and checks its damage. It tests a bonus
 * hit that depends on the target's flux, a large hit on asteroids, damage to ships near the beam's
 * edge and shield-piercing arcs. Hulks must be removed with one damaging explosion.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.junit.*;
import org.lwjgl.util.vector.Vector2f;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_DeityGunBeamEffectTest {
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void bonusDamageByFreeFluxEdgeBurnsPiercingArcsAndObliteratedHulks() {
        ShipAPI s = ship("s", ShipAPI.HullSize.CRUISER, 0), t = ship("t", ShipAPI.HullSize.CRUISER, 1);
        ShipAPI near = ship("n", ShipAPI.HullSize.FRIGATE, 1);
        set(near, "location", new Vector2f(100f, 0f));
        set(near, "collisionRadius", 20f);
        set(near, "exactBounds", null);
        CombatAsteroidAPI rock = of(CombatAsteroidAPI.class);
        WeaponAPI w = weapon(s, "w");
        BeamAPI b = of(BeamAPI.class);
        set(b, "source", s);
        set(b, "weapon", w);
        set(b, "to", new Vector2f(200f, 0f));
        set(b, "brightness", 1f);
        set(b, "width", 10f);
        set(b, "didDamageThisFrame", true);
        set(b.getDamage(), "dpsDuration", 0.1f);
        AL_DeityGunBeamEffect e = new AL_DeityGunBeamEffect();
        // Three frames hit t, t again and then the rock. After the first, t becomes a fighter at
        // 50 of 100 flux, so the second hit is 750 instead of 250, and the rock takes 100000.
        Object[] targets = {t, t, rock, t};
        for (int i = 0; i < 3; i++) {
            set(b, "damageTarget", targets[i]);
            e.advance(0.05f, engine, b);
            set(t, "fighter", true);
            flux(t).maxFlux = 100f;
            flux(t).currFlux = 50f;
        }
        float[] amounts = {250f, 750f, 100000f};
        for (int i = 0; i < 3; i++) {
            Object[] hit = calls("applyDamage").get(i).args;
            assertSame(targets[i], hit[0]);
            assertEquals(amounts[i], (float) hit[2], 0.01f);
        }
        assertEquals("DeityGun", calls("extendFlame").get(0).args[0]);
        set(t, "fighter", false);
        set(b, "damageTarget", t);
        set(w, "firing", true);
        set(w.getDamage(), "damage", 1000f);
        // The weapon fires 1000 damage over a 0.1 s frame. The second applyDamage hits the near
        // frigate, 100 units from origin, for 33, and a shield-piercing arc hits t for 25.
        LOG.clear();
        e.advance(0.1f, engine, b);
        Object[] edge = calls("applyDamage").get(1).args;
        assertSame(near, edge[0]);
        assertEquals(33f, (float) edge[2], 0.01f);
        Object[] arc = calls("spawnEmpArcPierceShields").get(0).args;
        assertSame(t, arc[3]);
        assertEquals(25f, arc[5]);
        set(t, "hulk", true);
        // Once t is a hulk, up to 50 frames of 0.05 s run until it leaves the engine's ship list;
        // exactly one damaging explosion must follow.
        for (int i = 0; i < 50 && engine.getShips().contains(t); i++) e.advance(0.05f, engine, b);
        assertFalse(engine.getShips().contains(t));
        assertEquals(1, calls("spawnDamagingExplosion").size());
    }
}
