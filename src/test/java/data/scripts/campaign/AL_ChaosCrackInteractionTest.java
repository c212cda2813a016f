/*
 * Drives the Chaos Crack dialog, which turns an owned prime blueprint and prime part commodities
 * carried in cargo into a new ship. Each test resets the shared TestGame state and fills
 * AL_ChaosCrackInteraction's static prime table with loadPrimeInfo. It then gets the dialog plugin
 * from AL_CampaignPlugin for a chaosCrack entity and clicks through it with pick. The results are
 * read back from the option panel, the text paragraphs, the cargo stacks, the fleet and the
 * recorded calls. The second test swaps in settings whose hull lookup throws for one hull, to show
 * that loading goes on past that row.
 */
package data.scripts.campaign;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.InteractionDialogPlugin;
import com.fs.starfarer.api.campaign.SpecialItemData;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.standin.Cargo;
import com.fs.starfarer.api.standin.Entity;
import com.fs.starfarer.api.standin.OptionPanel;
import com.fs.starfarer.api.standin.Settings;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.TextPanel;
import data.TestGame;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.*;

public class AL_ChaosCrackInteractionTest {

    @Test
    public void buildsAMothballedPrimeShipFromAnOwnedBlueprintOnceEveryPartIsAboard() {
        TestGame.reset();
        StandIn.set(Global.getSettings().getHullSpec("AL_keter"), "nameWithDesignationWithDashClass", "Keter-class");
        // Each part id loses its first eight characters, so "AL_primecore" is shown as "core",
        // which is the label the tooltip and loss lines below expect.
        for (String part : AL_ChaosCrackInteraction.getPrimePartsOrder()) {
            StandIn.set(Global.getSettings().getCommoditySpec(part), "name", part.substring(8));
        }
        // The table is loaded only after the hull and part names are set, because the labels
        // asserted below carry these names.
        AL_ChaosCrackInteraction.loadPrimeInfo();
        Cargo cargo = TestGame.sector.playerFleet.cargo;
        // Two copies of the blueprint go in, and one is left after the build, as the cargo
        // assertion further down shows.
        cargo.addSpecial(new SpecialItemData("AL_prime_bp", "AL_keter"), 2f);
        cargo.addCommodity("AL_primecore", 2f);
        Entity crack = new Entity("chaosCrack", "Chaos Crack");
        InteractionDialogAPI dialog = TestGame.dialog(crack);
        OptionPanel options = (OptionPanel) dialog.getOptionPanel();
        TextPanel text = (TextPanel) dialog.getTextPanel();
        InteractionDialogPlugin plugin = new AL_CampaignPlugin().pickInteractionDialogPlugin(crack).plugin;
        plugin.init(dialog);

        assertEquals("[Build Keter-class, Leave]", options.options.toString());
        // The tooltip lists every part the hull needs, with its count. The two cores already
        // aboard do not remove core from the list.
        assertEquals("Needs:\ncore x 2\nmaterial x 4\nperipheral x 3", options.options.get(0).tooltip);
        // The Build option can still be clicked without all parts; only Confirm on the next screen
        // is disabled.
        pick(plugin, options, "Build Keter-class");
        assertEquals("[Confirm (disabled), Back, Leave]", options.options.toString());
        assertEquals("You do not carry all the parts this hull needs.", text.paragraphs.get(0));

        pick(plugin, options, "Back");
        // Adds five materials where four are needed, so one is left over. The three peripherals
        // match the need exactly, so their stack is gone after the build.
        cargo.addCommodity("AL_primematerial", 5f);
        cargo.addCommodity("AL_primeperipheral", 3f);
        pick(plugin, options, "Build Keter-class");
        assertEquals("[Confirm, Back, Leave]", options.options.toString());
        pick(plugin, options, "Confirm");
        // The first paragraph kept from the confirm screen is followed by one gain line and one
        // loss line per part type, in the order of the tooltip.
        assertEquals(Arrays.asList(text.paragraphs.get(0), "Gained a ship (AL_keter)", "Lost 2 x core", "Lost 4 x material",
                "Lost 3 x peripheral"), text.paragraphs);
        assertEquals("[AL_prime_bp(AL_keter) x1.0, AL_primematerial x1.0]", cargo.stacks.toString());
        FleetMemberAPI ship = TestGame.sector.playerFleet.fleetData.members.get(0);
        assertEquals("AL_keter", ship.getHullId());
        assertEquals(true, StandIn.get(ship.getRepairTracker(), "mothballed"));
        // The second argument shows the ship is built from the hull id with "_Hull" added, not
        // from a named variant.
        assertEquals("AL_keter_Hull", StandIn.calls("createFleetMember").get(0).args[1]);

        pick(plugin, options, "Leave");
        assertEquals(1, StandIn.calls("dismiss").size());
    }

    @Test
    public void aRowThatFailsToLoadLeavesTheRowsAfterItBuildable() throws Exception {
        TestGame.reset();
        Global.setSettings(new Settings() {
            @Override
            public ShipHullSpecAPI getHullSpec(String hullId) {
                // Only AL_keter fails, so every other hull id falls through to the normal lookup.
                if (hullId.equals("AL_keter")) throw new RuntimeException("no hull spec " + hullId);
                return super.getHullSpec(hullId);
            }
        });
        StandIn.set(Global.getSettings().getHullSpec("AL_emptiness"), "nameWithDesignationWithDashClass", "Emptiness-class");
        // The prime table is a static field that outlives a single test, so it is emptied by
        // reflection first. Otherwise a row loaded earlier could meet the assertion without this
        // load.
        Field loaded = AL_ChaosCrackInteraction.class.getDeclaredField("PRIME_ID_TO_INFO_MAP");
        loaded.setAccessible(true);
        ((Map<?, ?>) loaded.get(null)).clear();
        AL_ChaosCrackInteraction.loadPrimeInfo();
        TestGame.sector.playerFleet.cargo.addSpecial(new SpecialItemData("AL_prime_bp", "AL_emptiness"), 1f);
        Entity crack = new Entity("chaosCrack", "Chaos Crack");
        InteractionDialogAPI dialog = TestGame.dialog(crack);
        new AL_CampaignPlugin().pickInteractionDialogPlugin(crack).plugin.init(dialog);
        // Emptiness is listed even though the Keter row threw while loading.
        assertEquals("[Build Emptiness-class, Leave]", ((OptionPanel) dialog.getOptionPanel()).options.toString());
    }

    /**
     * Clicks the first option whose text matches exactly, passing its text and data to
     * optionSelected. A disabled match fails with the text as its message, and no match fails with
     * the whole option list. The "(disabled)" suffix appears only in toString and is not part of
     * the text.
     */
    private static void pick(InteractionDialogPlugin plugin, OptionPanel options, String text) {
        for (OptionPanel.Option option : options.options) {
            if (option.text.equals(text)) {
                assertTrue(text, option.enabled);
                plugin.optionSelected(option.text, option.data);
                return;
            }
        }
        fail("no option " + text + " in " + options.options);
    }
}
