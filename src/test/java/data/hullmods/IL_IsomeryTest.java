/*
 * Checks the isomery mod's fixed effects on upkeep, crew loss and EMP and energy damage taken. It
 * also checks its per-battle random cuts to hull, armor and shield damage. Those random cuts are
 * drawn in combat only for owner-1 ships and are seeded so that the same fleet member id gives the
 * same value again.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class IL_IsomeryTest {
    /**
     * One mod instance serves both tests; setUp resets the game before each.
     */
    private final IL_Isomery mod = new IL_Isomery();

    @Before
    public void setUp() {
        TestGame.reset();
    }

    @Test
    public void costsMoreUpkeepAndCrewAndTakesLessEmpAndEnergyDamage() {
        MutableShipStatsAPI stats = TestGame.ship("IL_x", HullSize.CRUISER, 1).getMutableStats();
        StandIn.set(stats, "suppliesPerMonth", new MutableStat(100f));
        mod.applyEffectsBeforeShipCreation(HullSize.CRUISER, stats, "IL_isomery");
        // 100 supplies per month becomes 150, a 50% rise.
        assertEquals(150f, stats.getSuppliesPerMonth().getModifiedValue(), 1e-3f);
        assertEquals(2f, mult(stats.getCrewLossMult(), "IL_isomery"), 1e-4f);
        assertEquals(0.75f, mult(stats.getEmpDamageTakenMult(), "IL_isomery"), 1e-4f);
        assertEquals(0.9f, mult(stats.getEnergyDamageTakenMult(), "IL_isomery"), 1e-4f);
        assertEquals(0.9f, mult(stats.getEnergyShieldDamageTakenMult(), "IL_isomery"), 1e-4f);
    }

    @Test
    public void npcShipsRollTheSameSeededDamageCutsEveryBattle() {
        // The roll is keyed on the fleet member id, so a fixed id makes it repeatable.
        float first = rollShieldCut("member-7");
        assertTrue(first >= 0.75f && first <= 1f);
        TestGame.reset();
        // After a full reset the same id must give exactly the same shield cut, hence the zero
        // tolerance.
        assertEquals(first, rollShieldCut("member-7"), 0f);
        ShipAPI player = TestGame.ship("IL_x", HullSize.CRUISER, 0);
        mod.advanceInCombat(player, 0.1f);
        // The owner-0 ship gets no shield multiplier at all from a combat advance.
        assertTrue(player.getMutableStats().getShieldDamageTakenMult().getMultMods().isEmpty());
    }

    /**
     * Builds an owner-1 cruiser with the given member id and runs one combat advance. It requires
     * hull and armor multipliers under the mod's id, then returns the shield multiplier.
     */
    private float rollShieldCut(String memberId) {
        ShipAPI ship = TestGame.ship("IL_x", HullSize.CRUISER, 1);
        StandIn.set(ship, "fleetMemberId", memberId);
        mod.advanceInCombat(ship, 0.1f);
        assertNotNull(ship.getMutableStats().getHullDamageTakenMult().getMultMods().get("IL_isomery"));
        assertNotNull(ship.getMutableStats().getArmorDamageTakenMult().getMultMods().get("IL_isomery"));
        return mult(ship.getMutableStats().getShieldDamageTakenMult(), "IL_isomery");
    }

    /**
     * Reads the multiplier the stat holds under the given id; callers use it only where that
     * modifier must exist.
     */
    private static float mult(MutableStat stat, String id) {
        return stat.getMultMods().get(id).getValue();
    }
}
