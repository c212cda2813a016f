/*
 * Checks AL_GranaryFuelModule. Before creation it moves 1000 capacity from cargo to fuel. After
 * creation it switches the ship sprite to AL_granary_fuel. It is applicable only to hulls whose
 * base hull id is AL_granary.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class AL_GranaryFuelModuleTest {
    @Before
    public void setUp() {
        TestGame.reset();
    }

    @Test
    public void swapsThousandCargoForFuelAndShowsTheFuelSpriteOnGranaryHullsOnly() {
        AL_GranaryFuelModule mod = new AL_GranaryFuelModule();
        ShipAPI ship = TestGame.ship("AL_granary_b", HullSize.CRUISER, 0);
        StandIn.set(ship.getHullSpec(), "baseHullId", "AL_granary");
        MutableShipStatsAPI stats = ship.getMutableStats();
        mod.applyEffectsBeforeShipCreation(HullSize.CRUISER, stats, "gfm");
        // Cargo of 2000 drops to 1000 and fuel of 500 rises to 1500, a flat transfer of 1000.
        assertEquals(1000f, stats.getCargoMod().computeEffective(2000f), 1e-3f);
        assertEquals(1500f, stats.getFuelMod().computeEffective(500f), 1e-3f);

        mod.applyEffectsAfterShipCreation(ship, "gfm");
        assertArrayEquals(new Object[]{"ships", "AL_granary_fuel"}, StandIn.calls("setSprite").get(0).args);
        assertTrue(mod.isApplicableToShip(ship));
        // A hull whose base id is AL_other must be refused, since applicability is decided by base
        // hull id, not hull id.
        ShipAPI other = TestGame.ship("AL_other", HullSize.CRUISER, 0);
        StandIn.set(other.getHullSpec(), "baseHullId", "AL_other");
        assertFalse(mod.isApplicableToShip(other));
    }
}
