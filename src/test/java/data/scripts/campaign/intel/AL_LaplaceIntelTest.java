/*
 * Tests the Laplace commission, a timed intel. After 180 days it places its contact at an
 * Approlight market and flags the contact in memory. On the Complete rule command it gives the
 * player a mothballed AL_laplace and clears those flags. The helper info renders the list entry in
 * IN_DESC mode. The second test shows that with no Approlight or independent market the intel
 * reports failure and ends.
 */
package data.scripts.campaign.intel;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin.ListInfoMode;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.standin.GameStart;
import com.fs.starfarer.api.standin.Market;
import com.fs.starfarer.api.standin.Person;
import com.fs.starfarer.api.standin.Sector;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.TextPanel;
import com.fs.starfarer.api.standin.Tooltip;
import com.fs.starfarer.api.util.Misc;
import data.TestGame;
import data.scripts.world.systems.Agustin;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.*;

public class AL_LaplaceIntelTest {

    @Test
    public void after180DaysTheContactWaitsAtAnApprolightMarketAndCompleteHandsOverTheLaplace() throws Exception {
        Sector sector = GameStart.start();
        Person contact = new Person();
        AL_LaplaceIntel intel = new AL_LaplaceIntel(contact);
        sector.intelManager.addIntel(intel, false, null);
        GameStart.advance(sector, 179f);
        // At 179 days the countdown reads one day, and the contact has not been placed yet.
        assertEquals(Arrays.asList("Laplace Commission", "    - 1 day remaining"), info(intel).lines);
        assertFalse(contact.memory.contains("$AL_laplace"));

        // Two more days pass the 180-day mark; Unos Station in the Agustin system is where the
        // contact must be added to the comm directory.
        GameStart.advance(sector, 2f);
        Market unos = (Market) Agustin.getALSystem().getEntityById("unosStation").getMarket();
        assertTrue(StandIn.calls("addPerson").stream().anyMatch(c -> c.target == unos.commDirectory && c.args[0] == contact));
        assertEquals(1, contact.wantsToContactReasons);
        assertTrue(contact.memory.getBoolean("$missionImportant"));
        // The expected expiry is written as 180 + 180, the time already elapsed plus the flag's
        // lifetime, with half a day of slack for the extra day advanced.
        assertEquals(180.0 + 180.0, contact.memory.expiresAfter.get("missionImportant"), 0.5);
        assertSame(intel, contact.memory.get("$AL_laplaceRef"));
        assertTrue(contact.memory.getBoolean("$AL_laplace"));
        assertTrue(intel.isImportant());
        assertEquals(1, StandIn.calls("sendUpdate").size());
        Tooltip description = new Tooltip();
        intel.createSmallDescription(description, 400f, 400f);
        assertEquals("The Approlight contact is waiting for you in the Agustin system, at Unos Station.", description.lines.get(0));

        InteractionDialogAPI dialog = TestGame.dialog(null);
        TextPanel text = (TextPanel) dialog.getTextPanel();
        // A Misc.Token of Complete is passed to callEvent as the rule command that finishes the
        // commission; the dialog has no interaction target.
        intel.callEvent("rule", dialog, Arrays.asList(new Misc.Token("Complete")), new HashMap<>());
        FleetMemberAPI laplace = sector.playerFleet.fleetData.members.get(0);
        assertEquals("AL_laplace", laplace.getHullId());
        // The granted ship must be at full combat readiness and still mothballed.
        assertEquals(1f, laplace.getRepairTracker().getCR(), 0f);
        assertEquals(true, StandIn.get(laplace.getRepairTracker(), "mothballed"));
        assertEquals("Gained  (AL_laplace)", text.paragraphs.get(0));
        assertEquals("Laplace Commission - Completed", ((Tooltip) text.tooltips.get(0)).lines.get(0));
        assertFalse(contact.memory.contains("$missionImportant"));
        assertFalse(contact.memory.contains("$AL_laplaceRef"));
        assertEquals(0, contact.wantsToContactReasons);
        assertTrue(StandIn.calls("removePerson").stream().anyMatch(c -> c.target == unos.commDirectory && c.args[0] == contact));

        // Four more days after completion end the intel and remove it from the sector scripts; the
        // contact's want-to-contact count stays at zero.
        GameStart.advance(sector, 4f);
        assertTrue(intel.isEnded());
        assertFalse(sector.scripts.contains(intel));
        assertEquals(0, contact.wantsToContactReasons);
    }

    @Test
    public void withoutAnApprolightOrIndependentMarketTheIntelFailsAndEnds() {
        // Only TestGame.reset is run, not GameStart.start, which leaves no Approlight or
        // independent market where the contact could be placed.
        TestGame.reset();
        Person contact = new Person();
        AL_LaplaceIntel intel = new AL_LaplaceIntel(contact);
        TestGame.sector.intelManager.addIntel(intel, false, null);
        // 181 days pass the deadline, which here gives a failed title with no bullet lines and no
        // importance flag.
        GameStart.advance(TestGame.sector, 181f);
        assertEquals(Arrays.asList("Laplace Commission - Failed"), info(intel).lines);
        assertFalse(intel.isImportant());
        assertFalse(contact.memory.contains("$missionImportant"));
        GameStart.advance(TestGame.sector, 4f);
        assertTrue(intel.isEnded());
    }

    static Tooltip info(AL_LaplaceIntel intel) {
        Tooltip info = new Tooltip();
        intel.createIntelInfo(info, ListInfoMode.IN_DESC);
        return info;
    }
}
