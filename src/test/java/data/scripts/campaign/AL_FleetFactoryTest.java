/*
 * Checks two kinds of fleets: the Immortal Light fleet built by AL_FleetFactory and the Higgs
 * fleet that appears in the Agustin system. start builds a fresh sector with GameStart, raises
 * maxShipsInFleet to 30 and sets the player's level. Both tests depend on these values when they
 * count fleet members. Parameters handed to the game API, such as officer bonuses, removed
 * abilities, salvage entries and skill levels, are read back from the recorded calls in
 * StandIn.calls, which are formatted by args.
 */
package data.scripts.campaign;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FleetEncounterContextPlugin;
import com.fs.starfarer.api.combat.BattleCreationContext;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.campaign.FleetEncounterContext;
import com.fs.starfarer.api.impl.campaign.FleetInteractionDialogPluginImpl;
import com.fs.starfarer.api.impl.campaign.fleets.FleetParamsV3;
import com.fs.starfarer.api.standin.Cargo;
import com.fs.starfarer.api.standin.Fleet;
import com.fs.starfarer.api.standin.GameStart;
import com.fs.starfarer.api.standin.Person;
import com.fs.starfarer.api.standin.Sector;
import com.fs.starfarer.api.standin.Settings;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.Variant;
import data.TestGame;
import data.scripts.campaign.fleet.IL_FleetInflater;
import data.scripts.world.systems.Agustin;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

public class AL_FleetFactoryTest {

    private static Sector start(int playerLevel) throws Exception {
        Sector sector = GameStart.start();
        ((Settings) Global.getSettings()).numbers.put("maxShipsInFleet", 30f);
        // The fleet size and officer bonuses asserted below depend on this level.
        StandIn.set(sector.playerPerson.getStats(), "level", playerLevel);
        return sector;
    }

    @Test
    public void immortalLightFleetScalesWithLevelAndCycleGetsIsomeryAndFightsToTheLastForExtraSalvage() throws Exception {
        Sector sector = start(25);
        // Moves the clock forward 8 × 360 = 2880 days, so the cycle-dependent part of the scaling
        // and the name suffix are tested as well.
        sector.clock.advance(8 * 360f);
        // Clears the call log so that calls made while GameStart set up the sector cannot be
        // picked up by the get(0) and removeAbility checks below.
        StandIn.LOG.clear();
        Fleet fleet = (Fleet) AL_FleetFactory.generateImmortalLightFleet("Holy Avenger", 30);

        assertEquals("Holy Avenger (H.14)", fleet.name);
        assertEquals(45, fleet.fleetData.members.size());
        assertTrue(fleet.fleetData.members.get(0).getHullId().startsWith("AL_"));
        // The second argument of the first addCommanderAndOfficers call is the parameter object
        // the factory built.
        FleetParamsV3 params = (FleetParamsV3) StandIn.calls("addCommanderAndOfficers").get(0).args[1];
        assertEquals(9, params.officerNumberBonus);
        assertEquals(12, params.officerLevelBonus);
        assertEquals(3f, fleet.stats.getFleetwideMaxBurnMod().getFlatBonus(), 0f);
        assertEquals("[[sensor_burst], [go_dark]]", args("removeAbility"));
        for (String flag : new String[]{"$sawPlayerTransponderOn", "$cfai_longPursuit", "$cfai_noJump"}) {
            assertTrue(flag, fleet.memory.getBoolean(flag));
        }
        // Hull mods are only checked after the inflater has run. The last of the 45 members, at
        // index 44, is expected to carry IL_isomery.
        fleet.inflater.inflate(fleet);
        assertTrue(fleet.inflater instanceof IL_FleetInflater);
        assertTrue(((Variant) fleet.fleetData.members.get(44).getVariant()).hullMods.contains("IL_isomery"));

        FleetInteractionDialogPluginImpl.FIDConfig config =
                ((FleetInteractionDialogPluginImpl.FIDConfigGen) fleet.memory.get("$fidConifgGen")).createConfig();
        assertFalse(config.showTransponderStatus);
        BattleCreationContext bcc = new BattleCreationContext();
        // A null dialog is enough here; only the battle context is filled in.
        config.delegate.battleContextCreated(null, bcc);
        assertFalse(bcc.aiRetreatAllowed);
        assertTrue(bcc.fightToTheLast);
        FleetEncounterContext context = new FleetEncounterContext();
        List<FleetEncounterContextPlugin.FleetMemberData> losses = new ArrayList<>();
        // Seven casualties, each marked true for the flag named by its size. One of them is a
        // station, and together they feed the per-size salvage counts asserted below.
        for (String size : new String[]{"capital", "capital", "cruiser", "cruiser", "cruiser", "frigate", "station"}) {
            FleetMemberAPI member = StandIn.set(StandIn.of(FleetMemberAPI.class), size, true);
            losses.add(StandIn.set(StandIn.of(FleetEncounterContextPlugin.FleetMemberData.class), "member", member));
        }
        StandIn.set(context.getDataFor(fleet), "ownCasualties", losses);
        // Clears the log again so that only calls from postPlayerSalvageGeneration reach the
        // generateSalvage assertion.
        StandIn.LOG.clear();
        config.delegate.postPlayerSalvageGeneration(TestGame.dialog(fleet), context, new Cargo());
        assertEquals("[[rem_frigate, 1], [rem_cruiser, 3], [rem_capital, 3], [guaranteed_alpha, 1], [ilfleet, 5]]",
                args("generateSalvage"));
    }

    /**
     * Turns each recorded call's argument array into a string and lists them in call order, for
     * example "[[sensor_burst], [go_dark]]" for two calls with one argument each.
     */
    private static String args(String method) {
        return StandIn.calls(method).stream().map(c -> Arrays.toString(c.args)).toList().toString();
    }

    @Test
    public void higgsFleetOrbitsSekerUnderPiratesLedByKeelHiggsWithEveryCombatSkillAtThree() throws Exception {
        Sector sector = start(45);
        Settings settings = (Settings) Global.getSettings();
        // Only helmsmanship is marked as a combat officer skill. The assertion below expects Keel
        // to get level 3 in that skill alone, with industrial_planning untouched.
        settings.sortedSkillIds.addAll(Arrays.asList("helmsmanship", "industrial_planning"));
        StandIn.set(settings.getSkillSpec("helmsmanship"), "combatOfficerSkill", true);
        // Advances 0.2 days so the system's scripts spawn the Higgs fleet before it is looked up
        // by its toString.
        GameStart.advance(sector, 0.2f);

        Fleet higgs = (Fleet) Agustin.getALSystem().getFleets().stream().filter(f -> f.toString().equals("Fleet(Graven Higgs)"))
                .findFirst().get();
        assertEquals("pirates", higgs.factionId);
        assertTrue(higgs.noFactionInName);
        assertEquals(46, higgs.fleetData.members.size());
        FleetMemberAPI boss = higgs.fleetData.flagship;
        assertEquals("AL_boss_higgs", boss.getHullId());
        Person keel = (Person) higgs.commander;
        assertSame(keel, StandIn.get(boss, "captain"));
        assertEquals("Keel Higgs", keel.getNameString());
        assertEquals("neutral", keel.factionId);
        // Keeps only the setSkillLevel calls made on Keel's own stats, leaving out skill calls for
        // any other person.
        assertEquals("[[helmsmanship, 3.0]]", StandIn.calls("setSkillLevel").stream().filter(c -> c.target == keel.stats)
                .map(c -> Arrays.toString(c.args)).toList().toString());
        assertEquals("[ORBIT_PASSIVE Planet(seker) 1.0E7d]", higgs.assignments.toString());
    }
}
