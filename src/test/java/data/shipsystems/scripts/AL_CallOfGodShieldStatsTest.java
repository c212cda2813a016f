/*
 * Checks the Call of God shield. It absorbs more damage as flux rises and as nearby enemies get
 * bigger. It zeroes shield upkeep, reports the absorb factor as text, and restores damage taken on
 * unapply.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Test;

import static org.junit.Assert.*;

public class AL_CallOfGodShieldStatsTest extends SystemCase {

    @Test
    public void shieldAbsorbsMoreWithFluxAndNearbyEnemySize() {
        ShipAPI ship = ship(0, 0, 0, 100);
        StandIn.set(ship.getShield(), "radius", 100f);
        MutableStat taken = stat(ship, "shieldDamageTakenMult", 1f), upkeep = stat(ship, "shieldUpkeepMult", 1f);
        TestGame.flux(ship).maxFlux = 1000f;
        TestGame.flux(ship).currFlux = 1000f;
        AL_CallOfGodShieldStats system = new AL_CallOfGodShieldStats();
        frame(system, ship, ACTIVE, 1f, 0.1f);
        // At full flux with only the ship present, shield damage taken is 1/9, reported as Absorb
        // 9x.
        assertEquals(1f / 9f, taken.getModifiedValue(), 1e-5f);
        assertEquals(0f, upkeep.getModifiedValue(), 0f);
        assertEquals("Absorb 9x Damage.", system.getStatusData(0, ACTIVE, 1f).text);
        // A capital-size enemy at (500, 0) raises the factor from 9 to 11.25, which is 1.25 times
        // as much.
        StandIn.set(ship(1, 500, 0, 100).getHullSpec(), "hullSize", ShipAPI.HullSize.CAPITAL_SHIP);
        frame(system, ship, ACTIVE, 1f, 0.1f);
        assertEquals(1f / 11.25f, taken.getModifiedValue(), 1e-5f);
        system.unapply(ship.getMutableStats(), "sys");
        assertEquals(1f, taken.getModifiedValue(), 0f);
    }
}
