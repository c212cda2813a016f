/*
 * Checks the Ultra Beam frame effect. While charging, it feeds six aiming beams to the fake beam
 * plugin; they fan out around the aim and fade after firing stops. A ship firing two of these
 * weapons at once damages itself.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import data.scripts.plugins.AL_FakeBeamPlugin;
import java.util.*;
import org.junit.*;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_UltraBeamEveryFrameEffectTest {
    @Before
    public void setUp() {
        reset();
    }

    /**
     * Clears the log, then draws the plugin once, so the returned renderAtCenter calls cover a
     * single draw.
     */
    private static List<Call> render(AL_FakeBeamPlugin plugin) {
        LOG.clear();
        plugin.renderInWorldCoords(null);
        return calls("renderAtCenter");
    }

    @Test
    public void sixAimingBeamsFanOutCloseOnTheAimAndFadeOutAfterCharging() {
        WeaponAPI w = weapon(ship("a", ShipAPI.HullSize.CRUISER, 1), "u");
        set(w, "range", 1000f);
        set(w, "firing", true);
        set(w, "chargeLevel", 0.1f);
        AL_FakeBeamPlugin plugin = plugin(AL_FakeBeamPlugin.class);
        AL_UltraBeamEveryFrameEffect e = new AL_UltraBeamEveryFrameEffect();
        e.advance(0.1f, engine, w);
        // At charge 0.1 the plugin draws nothing.
        assertTrue(render(plugin).isEmpty());
        set(w, "chargeLevel", 0.5f);
        e.advance(0.1f, engine, w);
        Set<Long> angles = new TreeSet<>();
        for (Call c : render(plugin)) {
            // Each beam's angle comes from the x and y in its first two arguments, rounded to
            // whole degrees.
            angles.add(Math.round(Math.toDegrees(Math.atan2((float) c.args[1], (float) c.args[0]))));
            assertEquals(0.1f, (float) get(c.target, "alphaMult"), 1e-4f);
        }
        // Six angles 18 degrees apart and symmetric about the aim: ±9, ±27 and ±45, a 90-degree
        // fan.
        assertEquals(new TreeSet<>(Arrays.asList(-45L, -27L, -9L, 9L, 27L, 45L)), angles);
        set(w, "firing", false);
        e.advance(0.1f, engine, w);
        // After firing stops, 0.15 seconds of engine time leaves all six beams at alpha 0.05. A
        // further 0.1 seconds removes them.
        engine.advance(0.15f);
        List<Call> fading = render(plugin);
        assertEquals(6, fading.size());
        assertEquals(0.05f, (float) get(fading.get(0).target, "alphaMult"), 1e-4f);
        engine.advance(0.1f);
        assertTrue(render(plugin).isEmpty());
    }

    @Test
    public void playerShipFiringTwoCanHurtItself() {
        ShipAPI s = ship("a", ShipAPI.HullSize.CRUISER, 0);
        // Both weapons have the id u and sit on the same side-0 ship.
        WeaponAPI w = weapon(s, "u"), other = weapon(s, "u");
        set(w, "firing", true);
        AL_UltraBeamEveryFrameEffect e = new AL_UltraBeamEveryFrameEffect();
        e.advance(1f, engine, w);
        // With only w firing, one second passes and no damage is applied.
        assertTrue(calls("applyDamage").isEmpty());
        set(other, "firing", true);
        e.advance(1f, engine, w);
        // With both firing, the ship takes 250 HIGH_EXPLOSIVE at w's location with 0 EMP. The hit
        // bypasses shields, does not deal soft flux, and has the ship as its source.
        assertEquals(Arrays.asList(s, w.getLocation(), 250f, DamageType.HIGH_EXPLOSIVE, 0f, true, false, s),
                Arrays.asList(calls("applyDamage").get(0).args));
    }
}
