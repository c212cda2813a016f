/*
 * Runs two campaign scripts that GameStart installs: the Ghost Pioneer fleet that keeps respawning
 * at Unos station, and the fuel saving from refineries during sustained burn. Fleets are produced
 * by respawn, which retires the previous fleet, advances 15 days and returns the newest fleet in
 * the system that carries $isGhostPioneerFleet. Tenshi keeps leading the fleet until every sector
 * listener is told of a finished battle in which the player faced a ghost fleet that no longer has
 * its flagship.
 */
package data.scripts.campaign;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.BattleAPI;
import com.fs.starfarer.api.campaign.CampaignEventListener;
import com.fs.starfarer.api.characters.AbilityPlugin;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.standin.Fleet;
import com.fs.starfarer.api.standin.GameStart;
import com.fs.starfarer.api.standin.Market;
import com.fs.starfarer.api.standin.Person;
import com.fs.starfarer.api.standin.Sector;
import com.fs.starfarer.api.standin.Settings;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.Variant;
import data.scripts.world.systems.Agustin;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.*;

public class AL_FleetManagerTest {

    @Test
    public void ghostPioneerFleetPatrolsUnosLedByTenshiAndRedUntilThePlayerBeatsTenshi() throws Exception {
        Sector sector = GameStart.start();
        ((Settings) Global.getSettings()).enabledMods.add("ApproLightPlus");
        Market unos = (Market) Agustin.getALSystem().getEntityById("unosStation").getMarket();
        // Gives Unos a stability of 5 before the first spawn.
        unos.stabilityValue = 5f;

        Fleet ghost = respawn(sector, null);
        // Each respawn raises the suffix: Re.0, then Re.I, then Re.II.
        assertEquals("Ghost Pioneer Re.0", ghost.name);
        assertEquals(unos.primaryEntity.getLocation(), ghost.location);
        assertEquals("[PATROL_SYSTEM Entity(unosStation) 10000.0d]", ghost.assignments.toString());
        assertTrue(ghost.memory.getBoolean("$isGhostPioneerFleet"));
        assertTrue(ghost.memory.getBoolean("$isTenshiFleet"));
        FleetMemberAPI cruiseChaser = ghost.fleetData.flagship;
        assertEquals("AL_getlight_i", cruiseChaser.getHullId());
        assertEquals("Cruise Chaser", StandIn.get(cruiseChaser, "shipName"));
        assertSame(ghost.commander, StandIn.get(cruiseChaser, "captain"));
        assertEquals("Tenshi", ghost.commander.getNameString());
        FleetMemberAPI yingloong = ghost.fleetData.members.get(1);
        assertEquals("AL_yingloong", yingloong.getHullId());
        assertEquals("Red", ((Person) StandIn.get(yingloong, "captain")).getNameString());
        assertEquals("Red", ghost.fleetData.officers.get(0).getNameString());

        ghost = respawn(sector, ghost);
        assertEquals("Ghost Pioneer Re.I", ghost.name);
        assertEquals("Tenshi", ghost.commander.getNameString());

        // Takes Tenshi's flagship out before the battle is reported, so the report shows a fleet
        // that has lost it.
        ghost.fleetData.removeFleetMember(ghost.fleetData.flagship);
        BattleAPI battle = StandIn.set(StandIn.of(BattleAPI.class), "playerInvolved", true);
        StandIn.set(battle, "nonPlayerSide", Collections.singletonList(ghost));
        // The battle is sent to every registered listener, because the test does not depend on
        // which listener tracks the Tenshi state.
        for (CampaignEventListener listener : sector.listeners) listener.reportBattleFinished(sector.playerFleet, battle);
        ghost = respawn(sector, ghost);
        assertEquals("Ghost Pioneer Re.II", ghost.name);
        // From this point on the fleet is led by someone other than Tenshi and no longer carries
        // the Tenshi flag.
        assertNotEquals("Tenshi", ghost.commander.getNameString());
        assertFalse(ghost.memory.contains("$isTenshiFleet"));
    }

    /** Lets the fleet die and waits out the longest respawn interval; returns the new fleet. */
    private static Fleet respawn(Sector sector, Fleet old) {
        // Marking the old fleet dead and removing it lets the respawn logic treat it as gone. It
        // also stops the search below from returning the old fleet.
        if (old != null) {
            old.alive = false;
            Agustin.getALSystem().getFleets().remove(old);
        }
        GameStart.advance(sector, 15f);
        return (Fleet) Agustin.getALSystem().getFleets().stream().filter(f -> f.getMemoryWithoutUpdate().contains("$isGhostPioneerFleet"))
                .reduce((a, b) -> b).get();
    }

    @Test
    public void refineriesCutFuelUseFivePercentEachUpToTwentyWhileSustainedBurnIsOn() throws Exception {
        Sector sector = GameStart.start();
        AbilityPlugin burn = StandIn.set(StandIn.of(AbilityPlugin.class), "active", true);
        sector.playerFleet.abilities.put("sustained_burn", burn);
        MutableStat hyper = new MutableStat(1f);
        MutableStat normal = new MutableStat(1f);
        // The inner set returns the stats object, so one chained call sets both the hyper and the
        // normal fuel multipliers.
        StandIn.set(StandIn.set(sector.playerFleet.stats, "fuelUseHyperMult", hyper), "fuelUseNormalMult", normal);
        // Two refineries at 5% each give a 10% cut, so 1.0 becomes 0.9 after the script's next
        // advance.
        addRefineries(sector, 2);
        GameStart.advance(sector, 0.1f);
        assertEquals(0.9f, hyper.getModifiedValue(), 1e-5f);
        assertEquals(0.9f, normal.getModifiedValue(), 1e-5f);

        // Three more make five refineries, which would be 25%. The cut is capped at 20%, so the
        // value becomes 0.8.
        addRefineries(sector, 3);
        GameStart.advance(sector, 0.1f);
        assertEquals(0.8f, hyper.getModifiedValue(), 1e-5f);

        // With the burn off the cut is removed entirely, and both multipliers return to exactly 1.
        StandIn.set(burn, "active", false);
        GameStart.advance(sector, 0.1f);
        assertEquals(1f, hyper.getModifiedValue(), 0f);
        assertEquals(1f, normal.getModifiedValue(), 0f);
    }

    /**
     * The AL_amrefiningfactory hull mod on each member's variant is what counts as a refinery.
     */
    private static void addRefineries(Sector sector, int count) {
        for (int i = 0; i < count; i++) {
            FleetMemberAPI member = Global.getFactory().createFleetMember(FleetMemberType.SHIP, "AL_refinery_Standard");
            ((Variant) member.getVariant()).hullMods.add("AL_amrefiningfactory");
            sector.playerFleet.fleetData.addFleetMember(member);
        }
    }
}
