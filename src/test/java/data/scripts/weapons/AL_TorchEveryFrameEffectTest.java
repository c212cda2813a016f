/*
 * Checks the Torch frame effect on a ship at full flux. An enemy beam that damaged the ship this
 * frame is reflected back as an EMP arc carrying a tenth of its damage, and the ship overloads.
 * Once the overload ends, the effect discharges: flux is halved, the ship gains hull, a ring of 20
 * arcs forms around it, and kinetic arcs strike the enemy, which is pushed away along x.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.junit.*;
import org.lwjgl.util.vector.Vector2f;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_TorchEveryFrameEffectTest {
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void reflectsBeamsAndAtFullFluxOverloadsThenDischarges() {
        ShipAPI s = ship("a", ShipAPI.HullSize.CRUISER, 0), enemy = ship("e", ShipAPI.HullSize.CRUISER, 1);
        set(s, "collisionRadius", 100f);
        set(s, "maxHitpoints", 1000f);
        set(s, "hitpoints", 500f);
        set(enemy, "location", new Vector2f(500f, 0f));
        flux(s).maxFlux = 1000f;
        // With flux at its 1000 maximum, the first frame leaves the ship overloaded.
        flux(s).currFlux = 1000f;
        WeaponAPI w = weapon(s, "w");
        // The beam hits s from the enemy this frame with 100 weapon damage, and the reflected arc
        // carries 10 of it back to the enemy.
        BeamAPI beam = of(BeamAPI.class);
        set(beam, "didDamageThisFrame", true);
        set(beam, "damageTarget", s);
        set(beam, "source", enemy);
        set(beam.getWeapon().getDamage(), "damage", 100f);
        engine.getBeams().add(beam);
        AL_TorchEveryFrameEffect e = new AL_TorchEveryFrameEffect();
        e.advance(0.5f, engine, w);
        assertEquals(1f, w.getAnimation().getAlphaMult(), 0f);
        Object[] reflected = calls("spawnEmpArc").get(0).args;
        assertSame(enemy, reflected[3]);
        assertEquals(10f, reflected[5]);
        assertTrue(flux(s).overloaded);
        // Beams are cleared so the later frames have nothing to reflect.
        engine.getBeams().clear();
        e.advance(0.5f, engine, w);
        // The log is cleared before the third frame, so only calls made during the discharge are
        // read below.
        LOG.clear();
        e.advance(0.5f, engine, w);
        assertFalse(flux(s).overloaded);
        assertEquals(500f, flux(s).currFlux, 0f);
        // During the discharge, flux falls from 1000 to 500 and hull rises from 500 to 750, a gain
        // of 250.
        assertEquals(750f, s.getHitpoints(), 0f);
        assertEquals("6/7", calls("addFloatingText").get(0).args[1]);
        int ring = 0;
        for (Call arc : calls("spawnEmpArc")) {
            Vector2f at = (Vector2f) arc.args[1];
            if (arc.args[3] == s) {
                // Arcs aimed back at s form the ring. Arc n lies at n × 18 degrees, 1000 units out
                // within 30; for example, n = 5 sits at (0, 1000).
                double angle = Math.toRadians(ring++ * 18);
                assertEquals(1000 * Math.cos(angle), at.x, 30);
                assertEquals(1000 * Math.sin(angle), at.y, 30);
            } else if (arc.args[3] == enemy) {
                assertEquals(DamageType.KINETIC, arc.args[4]);
                // Arcs aimed at the enemy are KINETIC and carry 250.
                assertEquals(250f, arc.args[5]);
            }
        }
        // 20 ring arcs spaced 18 degrees apart close a full 360-degree circle.
        assertEquals(20, ring);
        assertTrue(enemy.getVelocity().x > 0f);
    }
}
