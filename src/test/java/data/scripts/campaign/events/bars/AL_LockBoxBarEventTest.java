/*
 * Drives the lock-box bar event through its dialog. Choosing option S2 must put one AL_lockbox in
 * the player's cargo and mark the event as interacted with. When the market can hold the
 * passwords, it must also add AL_LockBoxIntel. Both tests call the helper dialog before
 * optionSelected, so the bar entity, the prompt and init are in place before any option is chosen.
 */
package data.scripts.campaign.events.bars;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BarEventManager;
import com.fs.starfarer.api.standin.Entity;
import com.fs.starfarer.api.standin.GameStart;
import com.fs.starfarer.api.standin.Market;
import com.fs.starfarer.api.standin.OptionPanel;
import com.fs.starfarer.api.standin.Sector;
import com.fs.starfarer.api.standin.TextPanel;
import data.TestGame;
import data.scripts.campaign.intel.AL_LockBoxIntel;
import org.junit.Test;

import static data.scripts.campaign.events.bars.AL_LockBoxBarEvent.OptionId.*;
import static org.junit.Assert.*;

public class AL_LockBoxBarEventTest {

    @Test
    public void takingTheBoxGivesItAndStartsTheLockBoxIntelUntilTheBoxIsUnlocked() throws Exception {
        Sector sector = GameStart.start();
        Market market = TestGame.lockBoxWorld();
        // Fetches the event through its registered creator, so this also checks that
        // GameStart.start registered an AL_LockBoxBarEventCreator with BarEventManager; get()
        // throws if none is found.
        AL_LockBoxBarEvent event = (AL_LockBoxBarEvent) BarEventManager.getInstance().getCreators().stream()
                .filter(AL_LockBoxBarEventCreator.class::isInstance).findFirst().get().createBarEvent();
        assertTrue(event.shouldShowAtMarket(market));
        InteractionDialogAPI dialog = dialog(event, market);
        TextPanel text = (TextPanel) dialog.getTextPanel();

        event.optionSelected(null, S2);
        assertEquals("[AL_lockbox x1.0]", sector.playerFleet.cargo.stacks.toString());
        assertEquals("Gained 1 x AL_lockbox", text.paragraphs.get(text.paragraphs.size() - 1));
        assertTrue(BarEventManager.getInstance().getInteractedWith().contains(event));
        // Index 1 is checked because one intel item is already present after GameStart.start, as
        // the second test's count of 1 shows.
        assertTrue(sector.intelManager.intel.get(1) instanceof AL_LockBoxIntel);

        // Setting unlockProcess to 2, the value the password-fragment test reaches once both
        // fragments are used, must hide the event from the market.
        AL_LockBoxIntel.LockBoxData.getData().unlockProcess = 2;
        assertFalse(event.shouldShowAtMarket(market));
    }

    @Test
    public void withNowhereToHideThePasswordsTheBoxComesWithoutIntel() throws Exception {
        Sector sector = GameStart.start();
        AL_LockBoxBarEvent event = new AL_LockBoxBarEvent();
        // A bare market without lockBoxWorld's setup leaves nowhere to place the password
        // fragments, so the box is still given but no intel is added beyond the one already
        // present.
        dialog(event, new Market("m", "M", 3));
        event.optionSelected(null, S2);
        assertEquals("[AL_lockbox x1.0]", sector.playerFleet.cargo.stacks.toString());
        assertEquals(1, sector.intelManager.intel.size());
    }

    /**
     * Builds a dialog on a bar entity at the given market and adds the prompt before init; the
     * prompt option must be keyed by the event itself, and init must offer S2.
     */
    private static InteractionDialogAPI dialog(AL_LockBoxBarEvent event, Market market) {
        Entity bar = new Entity();
        bar.market = market;
        InteractionDialogAPI dialog = TestGame.dialog(bar);
        event.addPromptAndOption(dialog);
        assertEquals("Ask the spacer about the box", ((OptionPanel) dialog.getOptionPanel()).get(event).text);
        event.init(dialog);
        assertNotNull(((OptionPanel) dialog.getOptionPanel()).get(S2));
        return dialog;
    }
}
