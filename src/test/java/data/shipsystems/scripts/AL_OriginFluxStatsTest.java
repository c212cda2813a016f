/*
 * Checks the time field's reach and effects: at half level it speeds an ally 1000 units away to
 * 1.1 time. At full level it slows an enemy 1500 away to 0.9 while the ship's own time stays 1. An
 * ally moved to 5000 drops back to 1, and unapply restores the enemy and removes the ship's
 * distortion map entry.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import data.scripts.plugins.AL_DataContainer;
import org.junit.Test;

import static org.junit.Assert.*;

public class AL_OriginFluxStatsTest extends SystemCase {

    @Test
    public void fieldSpeedsAlliesAndSlowsOthersInsideItsGrowingRadius() {
        ShipAPI ship = ship(0, 0, 0, 100), ally = ship(0, 1000, 0, 50), enemy = ship(1, 0, -1500, 50);
        MutableStat own = stat(ship, "timeMult", 1f), a = stat(ally, "timeMult", 1f), e = stat(enemy, "timeMult", 1f);
        AL_OriginFluxStats system = new AL_OriginFluxStats();
        frame(system, ship, IN, 0.5f, 0.1f);
        assertEquals(1.1f, a.getModifiedValue(), 1e-5f);
        // At half level the field covers the ally at 1000 but not the enemy at 1500; at full level
        // it covers both.
        assertEquals(1f, e.getModifiedValue(), 0f);
        frame(system, ship, ACTIVE, 1f, 0.1f);
        assertEquals(0.9f, e.getModifiedValue(), 1e-5f);
        assertEquals(1f, own.getModifiedValue(), 0f);
        ally.getLocation().set(5000, 0);
        frame(system, ship, ACTIVE, 1f, 0.1f);
        assertEquals(1f, a.getModifiedValue(), 0f);
        AL_DataContainer.LocalData data = AL_DataContainer.LocalData.getCurrent();
        assertTrue(data.oriDistortionMap.containsKey(ship));
        system.unapply(ship.getMutableStats(), "sys");
        assertEquals(1f, e.getModifiedValue(), 0f);
        assertFalse(data.oriDistortionMap.containsKey(ship));
    }
}
