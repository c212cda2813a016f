/*
 * Checks AL_FilterArmor on the player's cruiser. Before creation it removes all cargo space and
 * halves EMP damage taken. In combat it lowers armor damage taken according to flux level and
 * reports the cut in a player status line.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Test;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.CRUISER;
import static org.junit.Assert.*;

public class AL_FilterArmorTest {

    @Test
    public void tradesCargoForArmorThatHardensWithFlux() {
        TestGame.reset();
        ShipAPI ship = TestGame.ship("AL_test", CRUISER, 0);
        TestGame.engine.setPlayerShip(ship);
        MutableShipStatsAPI stats = ship.getMutableStats();
        StandIn.set(stats, "empDamageTakenMult", new MutableStat(1f));
        StandIn.set(stats, "armorDamageTakenMult", new MutableStat(1f));
        AL_FilterArmor mod = new AL_FilterArmor();
        mod.applyEffectsBeforeShipCreation(CRUISER, stats, "AL_FilterArmor");
        // A cargo base of 500 computes to 0, so the cargo change cancels the whole hold.
        assertEquals(0f, stats.getCargoMod().computeEffective(500f), 0f);
        assertEquals(0.5f, stats.getEmpDamageTakenMult().getModifiedValue(), 0f);

        StandIn.set(ship, "fluxLevel", 0.6f);
        mod.advanceInCombat(ship, 0.1f);
        // At 60% flux, armor damage taken is 0.88, a 12% cut, and the status text shows the same
        // figure.
        assertEquals(0.88f, stats.getArmorDamageTakenMult().getModifiedValue(), 1e-4f);
        assertEquals("Armor damage taken -12%", StandIn.calls("maintainStatusForPlayerShip").get(0).args[3]);
    }
}
