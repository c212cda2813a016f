/*
 * Tests the rule command CheckALClue by giving it a dialog whose interaction target holds the
 * active person. It returns true and writes a clue group to the person's $ALClueGroup memory key.
 * It returns false for a person marked Finished, for a non-approlight faction and once the player
 * is VENGEFUL toward approlight. The captain of an AL_getlight_i ship in the target fleet gets
 * AL_scholar until that group's three clues are recorded. After that, and for anyone else in the
 * fleet, the group is AL.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.RepLevel;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.standin.Entity;
import com.fs.starfarer.api.standin.Fleet;
import com.fs.starfarer.api.standin.GameStart;
import com.fs.starfarer.api.standin.Person;
import com.fs.starfarer.api.standin.Sector;
import com.fs.starfarer.api.standin.StandIn;
import data.scripts.campaign.intel.AL_CluesIntel;
import org.junit.Test;

import static org.junit.Assert.*;

public class CheckALClueTest {

    @Test
    public void approlightPeopleGiveCluesOfTheirGroupScholarsOnGetlightShipsUntilFinished() throws Exception {
        Sector sector = GameStart.start();
        Person clerk = person("approlight");
        // A plain entity target with an approlight person gets the general AL group.
        assertTrue(check(new Entity(), clerk));
        assertEquals("AL", clerk.memory.get("$ALClueGroup"));
        // Marking the person Finished makes the next check fail. A hegemony person fails outright.
        clerk.memory.set("$ALClueGroup", "Finished");
        assertFalse(check(new Entity(), clerk));
        assertFalse(check(new Entity(), person("hegemony")));

        Person captain = person("approlight");
        assertTrue(check(getlightFleet(captain), captain));
        assertEquals("AL_scholar", captain.memory.get("$ALClueGroup"));
        // Recording scholar clues 1 to 3 uses up AL_scholar, so the next captain of the same hull
        // gets AL.
        for (int i = 1; i <= 3; i++) AL_CluesIntel.addRecordedClue("AL_scholar_clue_" + i, captain);
        Person second = person("approlight");
        assertTrue(check(getlightFleet(second), second));
        assertEquals("AL", second.memory.get("$ALClueGroup"));
        Person crew = person("approlight");
        // The fleet's captain is another person, so crew gets AL even on a getlight ship.
        assertTrue(check(getlightFleet(person("approlight")), crew));
        assertEquals("AL", crew.memory.get("$ALClueGroup"));

        // At VENGEFUL standing the check fails before it writes any group, so the key stays
        // absent.
        sector.getPlayerFaction().setRelationship("approlight", RepLevel.VENGEFUL);
        Person third = person("approlight");
        assertFalse(check(new Entity(), third));
        assertFalse(third.memory.contains("$ALClueGroup"));
    }

    private static Person person(String faction) {
        Person person = new Person();
        person.factionId = faction;
        return person;
    }

    private static Fleet getlightFleet(Person captain) {
        FleetMemberAPI member = StandIn.of(FleetMemberAPI.class);
        StandIn.set(member, "captain", captain);
        StandIn.set(member, "hullSpec", StandIn.set(StandIn.of(ShipHullSpecAPI.class), "hullId", "AL_getlight_i"));
        Fleet fleet = new Fleet();
        fleet.fleetData.members.add(member);
        return fleet;
    }

    /**
     * Makes the person active on the target, sets the target on the dialog and runs execute with
     * null params and memory map.
     */
    private static boolean check(Entity target, Person person) {
        target.activePerson = person;
        InteractionDialogAPI dialog = StandIn.set(StandIn.of(InteractionDialogAPI.class), "interactionTarget", target);
        return new CheckALClue().execute("r", dialog, null, null);
    }
}
