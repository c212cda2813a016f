/*
 * Checks AL_PrimeShip. Before creation it adds 10% hull, raises supplies per month to 125 and
 * lowers shield upkeep to 0.9. During 6.5 seconds of combat it raises its own ship's max speed by
 * 10% and a live ally's by 5%, leaves enemies and dead ships alone, and adds one grid animation to
 * the engine's local data.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import data.scripts.plugins.AL_DataContainer;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class AL_PrimeShipTest {
    @Before
    public void setUp() {
        TestGame.reset();
    }

    /**
     * Every ship starts at max speed 100, so speeds read directly as percentages.
     */
    private static ShipAPI ship(String hullId, int owner) {
        ShipAPI ship = TestGame.ship(hullId, HullSize.CRUISER, owner);
        StandIn.set(ship.getMutableStats(), "maxSpeed", new MutableStat(100f));
        return ship;
    }

    private static float speed(ShipAPI ship) {
        return ship.getMutableStats().getMaxSpeed().getModifiedValue();
    }

    @Test
    public void buffsItsOwnShipAndLiveAlliesAndPulsesGoldEverySixSeconds() {
        AL_PrimeShip mod = new AL_PrimeShip();
        ShipAPI prime = ship("AL_prime", 0);
        ShipAPI ally = ship("ally", 0);
        ShipAPI enemy = ship("enemy", 1);
        ShipAPI wreck = ship("wreck", 0);
        // A wreck on the prime ship's side, marked not alive, must not receive the ally bonus.
        StandIn.set(wreck, "alive", false);
        MutableShipStatsAPI stats = prime.getMutableStats();
        StandIn.set(stats, "suppliesPerMonth", new MutableStat(100f));
        StandIn.set(stats, "shieldUpkeepMult", new MutableStat(1f));
        mod.applyEffectsBeforeShipCreation(HullSize.CAPITAL_SHIP, stats, "AL_primeship");
        assertEquals(110f, stats.getHullBonus().computeEffective(100f), 1e-3f);
        assertEquals(125f, stats.getSuppliesPerMonth().getModifiedValue(), 1e-3f);
        assertEquals(0.9f, stats.getShieldUpkeepMult().getModifiedValue(), 1e-4f);

        // 13 ticks of 0.5 s are 6.5 seconds, enough for one six-second pulse but not a second.
        for (int i = 0; i < 13; i++) mod.advanceInCombat(prime, 0.5f);
        assertEquals(110f, speed(prime), 1e-3f);
        assertEquals(105f, speed(ally), 1e-3f);
        assertEquals(100f, speed(enemy), 1e-3f);
        assertEquals(100f, speed(wreck), 1e-3f);
        // One entry in gridAnimeList means exactly one pulse has been recorded.
        assertEquals(1, AL_DataContainer.LocalData.getCurrent(TestGame.engine).gridAnimeList.size());
    }
}
