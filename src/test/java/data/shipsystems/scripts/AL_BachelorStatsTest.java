/*
 * Checks that the Bachelor system cuts armor and hull damage taken in step with flux level,
 * recomputing the cut each frame, reporting it as text and removing it on unapply.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import data.TestGame;
import org.junit.Test;

import static org.junit.Assert.*;

public class AL_BachelorStatsTest extends SystemCase {

    @Test
    public void armorAndHullDamageTakenFallWithFluxLevelEachFrame() {
        ShipAPI ship = ship(0, 0, 0, 100);
        MutableStat armor = stat(ship, "armorDamageTakenMult", 1f), hull = stat(ship, "hullDamageTakenMult", 1f);
        TestGame.flux(ship).maxFlux = 1000f;
        // Flux level is 600 of 1000, which is 0.6.
        TestGame.flux(ship).currFlux = 600f;
        AL_BachelorStats system = new AL_BachelorStats();
        frame(system, ship, ACTIVE, 1f, 0.1f);
        // Both multipliers follow 1 - 0.75 × flux level. At 0.6 that is 1 - 0.45 = 0.55; at 0.2 it
        // is 1 - 0.15 = 0.85, shown as -15%.
        assertEquals(0.55f, armor.getModifiedValue(), 1e-5f);
        assertEquals(0.55f, hull.getModifiedValue(), 1e-5f);
        TestGame.flux(ship).currFlux = 200f;
        frame(system, ship, ACTIVE, 1f, 0.1f);
        assertEquals(0.85f, armor.getModifiedValue(), 1e-5f);
        assertEquals("Armor and hull damage taken -15%", system.getStatusData(0, ACTIVE, 1f).text);
        system.unapply(ship.getMutableStats(), "sys");
        assertEquals(1f, hull.getModifiedValue(), 0f);
    }
}
