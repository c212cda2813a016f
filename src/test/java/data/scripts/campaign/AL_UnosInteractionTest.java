/*
 * Drives the Unos station dialog through the sector's first campaign plugin. It covers the entry
 * requirements, the monthly supply handout, and Originem's sponsorship, clone and hunt options.
 * start must run before open. open builds a new dialog each time it is called, so tests reopen it,
 * or go Back and then Dock, to see state that has changed. pick clicks an option by its visible
 * text and fails the test if that option is missing or disabled. last returns the newest
 * paragraph.
 */
package data.scripts.campaign;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.InteractionDialogPlugin;
import com.fs.starfarer.api.campaign.RepLevel;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.standin.Entity;
import com.fs.starfarer.api.standin.GameStart;
import com.fs.starfarer.api.standin.OptionPanel;
import com.fs.starfarer.api.standin.Person;
import com.fs.starfarer.api.standin.Sector;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.TextPanel;
import com.fs.starfarer.api.standin.Tooltip;
import data.TestGame;
import data.scripts.campaign.intel.AL_HuntImmoIntel;
import data.scripts.campaign.ration.AL_RationCardData;
import data.scripts.campaign.ration.AL_RationCenterManager;
import data.scripts.world.systems.Agustin;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

public class AL_UnosInteractionTest {
    private Sector sector;
    private Entity unos;
    /**
     * Replaced on each open, so pick always acts on the latest dialog.
     */
    private InteractionDialogPlugin plugin;
    private OptionPanel options;
    private TextPanel text;

    private void start() throws Exception {
        sector = GameStart.start();
        unos = (Entity) Agustin.getALSystem().getEntityById("unosStation");
    }

    private void open() {
        InteractionDialogAPI dialog = TestGame.dialog(unos);
        options = (OptionPanel) dialog.getOptionPanel();
        text = (TextPanel) dialog.getTextPanel();
        // The first plugin the sector registered decides which dialog plugin handles Unos.
        plugin = sector.plugins.get(0).pickInteractionDialogPlugin(unos).plugin;
        plugin.init(dialog);
    }

    private void dockAsCommissionedFriend() throws Exception {
        start();
        sector.getFaction("approlight").setRelationship("player", RepLevel.FRIENDLY);
        // The commission is read from the player's memory key, so setting the key is enough to
        // count as commissioned.
        sector.playerPerson.memory.set("$commissionFactionId", "approlight");
        open();
        pick("Dock at the station");
    }

    private void pick(String optionText) {
        for (OptionPanel.Option option : options.options) {
            if (option.text.equals(optionText)) {
                assertTrue(optionText, option.enabled);
                plugin.optionSelected(option.text, option.data);
                return;
            }
        }
        fail("no option " + optionText + " in " + options.options);
    }

    private String last() {
        // Throws if the dialog has written no paragraphs yet.
        return text.paragraphs.get(text.paragraphs.size() - 1);
    }

    @Test
    public void unosLetsInOnlyCommissionedFriendsWhileApprolightHoldsItAndListsWhatIsMissing() throws Exception {
        start();
        // Under Hegemony control none of the three conditions hold, so only Leave is offered and
        // all three missing items are listed.
        unos.factionId = "hegemony";
        open();
        assertEquals("[Leave]", options.options.toString());
        // Paragraphs 4 to 7 hold the header line and one line for each unmet condition.
        assertEquals(Arrays.asList("To be let in you need:", " - at least friendly standing with the Approlight",
                " - an Approlight commission", " - Unos held by the Approlight"), text.paragraphs.subList(4, 8));

        unos.factionId = "approlight";
        sector.getFaction("approlight").setRelationship("player", RepLevel.FRIENDLY);
        sector.playerPerson.memory.set("$commissionFactionId", "approlight");
        open();
        assertEquals("[Dock at the station, Leave]", options.options.toString());
        pick("Leave");
        assertEquals(1, StandIn.calls("dismiss").size());
    }

    @Test
    public void unosHandsOutOneHundredSuppliesOnceAMonthToFleetsShortOfThem() throws Exception {
        dockAsCommissionedFriend();
        sector.playerFleet.cargo.addSupplies(40f);
        pick("Ask for supplies");
        // 40 supplies on hand plus the 100 handed out makes 140.
        assertEquals(140f, sector.playerFleet.cargo.getSupplies(), 0f);
        assertEquals("100 supplies are loaded onto your ships.", last());
        // The month of the handout is stored on Originem's person, which is kept in persistent
        // data.
        assertEquals(1, ((Person) sector.persistentData.get("Originem")).memory.get("$supplyMonthRecord"));
        assertEquals("[Ask for supplies (disabled), Look for Originem, Back]", options.options.toString());

        // Even after 30 days the option stays disabled while the fleet holds 140 supplies. It only
        // opens again once 100 are removed, so being short of supplies is also required.
        sector.clock.advance(30f);
        // Going Back and then Dock again rebuilds the menu, so the enabled state is checked again.
        pick("Back");
        pick("Dock at the station");
        assertFalse(options.options.get(0).enabled);
        sector.playerFleet.cargo.removeCommodity("supplies", 100f);
        pick("Back");
        pick("Dock at the station");
        assertTrue(options.options.get(0).enabled);
    }

    @Test
    public void originemOnDaySevenTakesSponsorshipGivesACloneAtFullTrustAndRewardsAFinishedHunt() throws Exception {
        dockAsCommissionedFriend();
        Person originem = (Person) sector.persistentData.get("Originem");
        // At 0.98, a gain of 2 on the displayed scale brings the relationship to the full 1.0.
        originem.relToPlayer.rel = 0.98f;
        sector.playerFleet.cargo.credits.add(700000f);
        sector.playerPerson.name = new FullName("Ann", "Lee", FullName.Gender.FEMALE);
        pick("Look for Originem");
        // Before six more days pass, Originem offers only Back.
        assertEquals("[Back]", options.options.toString());
        pick("Back");
        sector.clock.advance(6f);
        pick("Look for Originem");
        assertTrue(text.paragraphs.get(2).startsWith("\"Welcome back, Ann Lee.\""));
        assertEquals("[Sponsor her work, Offer your help, Back]", options.options.toString());

        pick("Sponsor her work");
        OptionPanel.Option selector = options.options.get(0);
        // The amount selector's maximum equals the player's credits.
        assertEquals(700000f, selector.max, 0f);
        // 10000 + 98 × 3000 + 10000 + 99 × 3000 + 2000 = 613,000. All of it is deducted, so
        // 700,000 − 613,000 = 87,000 remains, and the relationship rises by 2, from 98 to 100.
        selector.value = 10000f + 98 * 3000f + 10000f + 99 * 3000f + 2000f;
        pick("Confirm");
        assertEquals(87000f, sector.playerFleet.cargo.credits.get(), 0f);
        assertTrue(text.paragraphs.contains("Your relationship with Originem improves by 2."));
        assertEquals(1f, originem.relToPlayer.rel, 0f);
        assertTrue(originem.memory.getBoolean("$isCloneGived"));
        // The clone joins as the first officer, named "Type-", five characters, then " Originem".
        assertTrue(sector.playerFleet.fleetData.officers.get(0).getNameString().matches("Type-.{5} Originem"));
        assertEquals(1, originem.memory.get("$sponsorMonthRecord"));
        pick("Back");
        assertEquals("[Sponsor her work (disabled), Offer your help, Back]", options.options.toString());

        pick("Offer your help");
        assertEquals(3, ((Tooltip) text.tooltips.get(0)).lines.size());
        pick("Confirm");
        // The accepted hunt is stored in persistent data under AL_HuntImmo_Event, and its intel is
        // added second in the intel list.
        AL_OriginemManager.HuntItemData hunt = (AL_OriginemManager.HuntItemData) sector.persistentData.get("AL_HuntImmo_Event");
        assertTrue(sector.intelManager.intel.get(1) instanceof AL_HuntImmoIntel);
        pick("Back");
        pick("Look for Originem");
        // While a hunt is running, both sponsorship and help are disabled.
        assertEquals("[Sponsor her work (disabled), Offer your help (disabled), Back]", options.options.toString());

        hunt.setDone(true);
        pick("Back");
        pick("Look for Originem");
        pick("Report the finished hunt");
        CargoAPI stock = AL_RationCenterManager.getInstance().getRationCenterCargo();
        // Each commodity in the hunt's cargo shows up in the ration center stock in the same
        // amount.
        for (CargoStackAPI goods : hunt.getCargo().getStacksCopy()) {
            assertEquals(goods.getSize(), stock.getCommodityQuantity(goods.getCommodityId()), 0f);
        }
        float gil = AL_RationCardData.getCurCardData().getBalance();
        // The ration card reward varies but stays between 500 and 1500.
        assertTrue(gil >= 500f && gil <= 1500f);
        assertNull(sector.persistentData.get("AL_HuntImmo_Event"));
        pick("Back");
        // Once the hunt entry is cleared, help can be offered again, while sponsorship stays
        // disabled for the month.
        assertEquals("[Sponsor her work (disabled), Offer your help, Back]", options.options.toString());
    }
}
