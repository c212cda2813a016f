/*
 * Checks the pulse cannon hit effect. It must spawn a hidden energy explosion that damages targets
 * but not friendlies, centred on the projectile's location, plus six EMP arcs, and play the impact
 * sound.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.junit.Test;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.*;
import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_PulseCannonOnHitEffectTest {

    @Test
    public void hitsSetOffAHiddenEnergyBlast() {
        reset();
        ShipAPI s = ship("s", FRIGATE, 0);
        var p = set(of(DamagingProjectileAPI.class), "source", s);
        set(p, "damageAmount", 300f);
        set(p, "location", new Vector2f(40f, 0f));
        // The hit point is null, so the blast position must come from the projectile's location at
        // (40, 0).
        new AL_PulseCannonOnHitEffect().onHit(p, ship("t", CRUISER, 1), null, false, engine);
        Object[] blast = calls("spawnDamagingExplosion").get(0).args;
        // The spec's text must show a 100 radius, a 75 core radius, 0 to 300 ENERGY damage, no
        // friendly fire and a hidden graphic.
        assertTrue(blast[0].toString().matches(".*duration=1.0, radius=100.0, coreRadius=75.0, damage=0.0..300.0 ENERGY, "
                + "collision=PROJECTILE_NO_FF/PROJECTILE_NO_FF.*showGraphic=false.*"));
        assertArrayEquals(new Object[]{s, new Vector2f(40f, 0f), false}, new Object[]{blast[1], blast[2], blast[3]});
        assertEquals(6, calls("spawnEmpArc").size());
        // The first four arcs do no damage and end within 40 + 75 = 115 of the origin.
        for (var c : calls("spawnEmpArc").subList(0, 4)) {
            assertEquals(0f, c.args[5]);
            assertTrue(((SimpleEntity) c.args[3]).getLocation().length() <= 40f + 75f);
        }
        assertEquals("AL_pulsecannon_impact", calls("playSound").get(0).args[0]);
    }
}
