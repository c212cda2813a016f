/*
 * Checks that armor is untouched until the ship has a mirror manager in the shared higgs map.
 * After that, each activation gives three mirrors, and armor and time scale with the count: three
 * mirrors turn 100 armor into 130 and time flow into 2. Unapply restores time, and the next
 * activation's IN frame brings the count to six.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.StatBonus;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import data.scripts.plugins.AL_DataContainer;
import data.scripts.plugins.AL_ShipSpecPlugins.HiggsManager;
import org.junit.Test;

import static org.junit.Assert.*;

public class AL_SpaceTimeEchoStatsTest extends SystemCase {

    @Test
    public void buildsThreeMirrorsPerActivationAndScalesArmorAndTimeByThem() {
        ShipAPI ship = ship(0, 0, 0, 100);
        StatBonus armor = new StatBonus();
        StandIn.set(ship.getMutableStats(), "effectiveArmorBonus", armor);
        MutableStat time = stat(ship, "timeMult", 1f);
        AL_SpaceTimeEchoStats system = new AL_SpaceTimeEchoStats();
        frame(system, ship, ACTIVE, 1f, 0.1f);
        // No manager is registered yet, so effective armor stays at its base.
        assertEquals(100f, armor.computeEffective(100f), 0f);
        HiggsManager manager = new HiggsManager(ship, TestGame.engine);
        AL_DataContainer.LocalData.getCurrent().higgsMaps.put(ship, manager);
        frame(system, ship, ACTIVE, 1f, 0.1f);
        // Two more frames of the same activation still leave three mirrors, not six.
        frame(system, ship, ACTIVE, 1f, 0.1f);
        assertEquals(3, manager.getMirrors().size());
        assertEquals(130f, armor.computeEffective(100f), 1e-3f);
        assertEquals(2f, time.getModifiedValue(), 1e-5f);
        assertEquals("3 mirrors: armor, dissipation and turning raised", system.getStatusData(0, ACTIVE, 1f).text);
        system.unapply(ship.getMutableStats(), "sys");
        assertEquals(1f, time.getModifiedValue(), 0f);
        frame(system, ship, IN, 0.5f, 0.1f);
        assertEquals(6, manager.getMirrors().size());
    }
}
