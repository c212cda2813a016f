/*
 * Runs the Laplace bar event from its creator in BarEventManager. The event appears only at
 * diableavionics markets while the diableavionics mod is enabled. Option S3 becomes enabled once
 * the player holds the credits and a Pandemonium, and choosing it takes 800,000 credits and the
 * first Pandemonium. It then marks the event as interacted with, adds AL_LaplaceIntel and checks
 * out an Approlight agent as a contact.
 */
package data.scripts.campaign.events.bars;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BarEventManager;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BaseBarEventCreator;
import com.fs.starfarer.api.standin.Entity;
import com.fs.starfarer.api.standin.GameStart;
import com.fs.starfarer.api.standin.Market;
import com.fs.starfarer.api.standin.OptionPanel;
import com.fs.starfarer.api.standin.Sector;
import com.fs.starfarer.api.standin.Settings;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.TextPanel;
import data.TestGame;
import data.scripts.campaign.intel.AL_LaplaceIntel;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static data.scripts.campaign.events.bars.AL_LaplaceBarEvent.OptionId.*;
import static org.junit.Assert.*;

public class AL_LaplaceBarEventTest {

    @Test
    public void agentTradesCreditsAndTheFirstPandemoniumForTheLaplaceIntel() throws Exception {
        Sector sector = GameStart.start();
        Market market = new Market("gigas", "Gigas", 5);
        market.factionId = "diableavionics";
        AL_LaplaceBarEvent event = (AL_LaplaceBarEvent) creator(AL_LaplaceBarEventCreator.class).createBarEvent();
        // The market belongs to the right faction, but the mod is not yet enabled, so the event
        // stays hidden.
        assertFalse(event.shouldShowAtMarket(market));
        ((Settings) Global.getSettings()).enabledMods.add("diableavionics");
        assertTrue(event.shouldShowAtMarket(market));
        market.factionId = "hegemony";
        assertFalse(event.shouldShowAtMarket(market));

        // A bare entity carrying the market is enough to open the bar dialog.
        Entity bar = new Entity();
        bar.market = market;
        InteractionDialogAPI dialog = TestGame.dialog(bar);
        TextPanel text = (TextPanel) dialog.getTextPanel();
        OptionPanel options = (OptionPanel) dialog.getOptionPanel();
        event.addPromptAndOption(dialog);
        // The prompt option uses the event object itself as its data.
        assertEquals("Join the Approlight agent", options.get(event).text);
        event.init(dialog);
        assertEquals(Arrays.asList(S2, LEAVE), data(options));

        sector.playerFleet.cargo.credits.add(900_000f);
        event.optionSelected(null, S2);
        // Credits alone do not enable S3, because there is no Pandemonium in the fleet yet.
        assertFalse(options.get(S3).enabled);
        // A ship of another type goes in first, so the check below proves that only the first
        // Pandemonium is taken and the order of the rest is kept.
        FleetMemberAPI other = ship("AL_brain_Support");
        FleetMemberAPI first = ship("diableavionics_pandemonium_Standard");
        FleetMemberAPI second = ship("diableavionics_pandemonium_Standard");
        // Choosing S2 again rebuilds the options and checks the requirements once more.
        event.optionSelected(null, S2);
        assertTrue(options.get(S3).enabled);

        event.optionSelected(null, S3);
        // 900,000 − 800,000 leaves 100,000 credits.
        assertEquals(100_000f, sector.playerFleet.cargo.credits.get(), 0f);
        assertEquals(Arrays.asList(other, second), sector.playerFleet.fleetData.members);
        assertEquals("Lost 800,000\u00a2", text.paragraphs.get(text.paragraphs.size() - 1));
        assertTrue(BarEventManager.getInstance().getInteractedWith().contains(event));
        assertTrue(sector.intelManager.intel.get(1) instanceof AL_LaplaceIntel);
        // The first person checked out is the new Approlight agent contact.
        PersonAPI contact = (PersonAPI) StandIn.calls("checkOutPerson").get(0).args[0];
        assertEquals("approlight", contact.getFaction().getId());
        assertEquals("agent", contact.getPostId());
        assertEquals(Arrays.asList(LEAVE), data(options));
    }

    private static BaseBarEventCreator creator(Class<?> type) {
        // Returns the first registered creator that is an instance of the given class; get throws
        // if there is none.
        return BarEventManager.getInstance().getCreators().stream().filter(type::isInstance).findFirst().get();
    }

    private static FleetMemberAPI ship(String variantId) {
        FleetMemberAPI member = Global.getFactory().createFleetMember(FleetMemberType.SHIP, variantId);
        Global.getSector().getPlayerFleet().getFleetData().addFleetMember(member);
        return member;
    }

    private static List<Object> data(OptionPanel options) {
        // Lists the data object of each option in panel order, so options can be compared by their
        // ids.
        return Arrays.asList(options.options.stream().map(o -> o.data).toArray());
    }
}
