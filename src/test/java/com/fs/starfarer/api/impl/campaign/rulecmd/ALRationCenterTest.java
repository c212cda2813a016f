/*
 * Walks the ration centre rule commands through a dialog whose text panel and option panel keep
 * what was written to them, and checks the effects on credits, cargo, card balance and the
 * exchange quota. setUp starts a sector, gives the player 100,000 credits and registers the three
 * centre options. The first test goes through every step in order: opening a market, getting a
 * card, buying gil and paying for goods. The second test checks when exchange confirmation is
 * offered and the monthly quota reset. The third checks that an unaffordable pick is refused.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.campaign.CampaignEventListener;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoPickerListener;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.SpecialItemData;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.standin.Cargo;
import com.fs.starfarer.api.standin.GameStart;
import com.fs.starfarer.api.standin.Market;
import com.fs.starfarer.api.standin.Memory;
import com.fs.starfarer.api.standin.OptionPanel;
import com.fs.starfarer.api.standin.Sector;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.TextPanel;
import com.fs.starfarer.api.standin.Tooltip;
import com.fs.starfarer.api.util.Misc;
import data.scripts.campaign.ration.AL_RationCenterManager;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

public class ALRationCenterTest {
    private final TextPanel text = new TextPanel();
    private final OptionPanel options = new OptionPanel();
    private final InteractionDialogAPI dialog = StandIn.of(InteractionDialogAPI.class);
    private final Map<String, MemoryAPI> memoryMap = new HashMap<>();
    private final List<Misc.Token> gilVar = Arrays.asList(new Misc.Token("$alrc_gil"));
    private Sector sector;
    private Cargo player;
    private AL_RationCenterManager centre;

    @Before
    public void setUp() throws Exception {
        sector = GameStart.start();
        StandIn.set(dialog, "textPanel", text);
        StandIn.set(dialog, "optionPanel", options);
        memoryMap.put("local", new Memory());
        player = sector.playerFleet.cargo;
        player.credits.add(100000f);
        centre = AL_RationCenterManager.getInstance();
        // These three options hold indices 0 to 2, so the selector added later by
        // ALRationExchangeSelector is at index 3.
        for (String id : new String[]{"alrc_showCenter", "alrc_getCard", "alrc_exchangeGil"}) options.addOption(id, id);
    }

    @Test
    public void walkingTheCentreGetsACardBuysGilAndPaysGoodsFromTheStock() {
        // Market 0 is where the officer appears; the second market is opened as well, to show it
        // gets no officer.
        Market market = (Market) sector.economy.markets.get(0), other = new Market("jangala", "Jangala", 5);
        other.factionId = "hegemony";
        sector.economy.markets.add(other);
        for (CampaignEventListener listener : sector.listeners) {
            listener.reportPlayerOpenedMarket(other);
            listener.reportPlayerOpenedMarket(market);
        }
        assertTrue(other.people.isEmpty());
        PersonAPI officer = centre.getRationCenterPerson();
        assertEquals(Arrays.asList(officer), market.people);
        assertEquals(officer, StandIn.calls("addPerson").get(0).args[0]);

        // no card: only "get card", behind a confirmation
        assertFalse(new ALRationCheckCard().execute("r", dialog, null, memoryMap));
        // Only alrc_getCard is enabled without a card; the other two options stay listed but
        // disabled.
        assertEquals("[alrc_showCenter (disabled), alrc_getCard, alrc_exchangeGil (disabled)]", options.options.toString());
        assertEquals("A ration card costs 50,000 credits. Get one?", options.get("alrc_getCard").confirmation);

        new ALRationGetCard().execute("r", dialog, null, memoryMap);
        // The player starts with 100,000 credits, so after the 50,000 card price 50,000 are left.
        assertEquals(50000f, player.credits.get(), 0f);
        assertEquals(1f, player.stacks.get(0).size, 0f);
        assertEquals(new SpecialItemData("AL_ration_card", null), player.stacks.get(0).data);
        assertEquals("[Lost 50,000\u00a2, Gained 1 x " + player.stacks.get(0).data + "]", text.paragraphs.toString());
        new ALRationCheckCard().execute("r", dialog, null, memoryMap);
        assertEquals("[alrc_showCenter, alrc_getCard (disabled), alrc_exchangeGil]", options.options.toString());

        // exchange: the selector runs 0..quota; its script writes the amount while the dialog is open
        text.clear();
        // gilVar names the memory key, $alrc_gil, that the selector's script writes the chosen
        // amount to.
        new ALRationExchangeSelector().execute("r", dialog, gilVar, memoryMap);
        options.addOption("confirm", "alrc_exchangeConfirm");
        assertEquals("Exchange rate (gil : credits): 1 : 20.0", text.paragraphs.get(0));
        OptionPanel.Option selector = options.options.get(3);
        // The quota is 2,000 gil, so the selector runs from 0 to 2,000.
        assertEquals(2000f, selector.max, 0f);
        // The script only reads the selector while the game is paused and a dialog is showing, so
        // both are set by hand here.
        sector.paused = true;
        StandIn.set(sector.getCampaignUI(), "showingDialog", true);
        selector.value = 100f;
        EveryFrameScript script = sector.transientScripts.get(0);
        script.advance(0.1f);
        assertEquals(100, memoryMap.get("local").get("$alrc_gil"));
        assertTrue(options.get("alrc_exchangeConfirm").enabled);
        // At 20 credits per gil, 100 gil cost 2,000 credits.
        assertEquals("Pay 2,000\u00a2 for 100 gil?", options.get("alrc_exchangeConfirm").confirmation);

        text.clear();
        new ALRationExchangePay().execute("r", dialog, gilVar, memoryMap);
        // 50,000 − 2,000 = 48,000 credits, and 2,000 − 100 = 1,900 gil of quota left.
        assertEquals(48000f, player.credits.get(), 0f);
        assertEquals(100f, centre.getCard().getBalance(), 0f);
        assertEquals(1900, centre.getExchangeBalance());
        assertEquals("[Lost 2,000\u00a2, Ration card gained 100 gil]", text.paragraphs.toString());

        // goods: the picker is shown a copy of the stock; the pick is paid in gil at the card's discount
        text.clear();
        new ALRationShowCargo().execute("r", dialog, null, memoryMap);
        Object[] args = StandIn.calls("showCargoPickerDialog").get(0).args;
        CargoAPI shown = (CargoAPI) args[5];
        // The picker gets a copy, so the centre's stock changes only through pickedCargo.
        assertNotSame(centre.getRationCenterCargo(), shown);
        assertEquals(1000f, shown.getCommodityQuantity("food"), 0f);
        Cargo picked = new Cargo();
        picked.addCommodity("food", 40f);
        ((CargoPickerListener) args[6]).pickedCargo(picked);
        // With the 2.5% discount, 40 food cost 40 × 0.975 = 39 gil, which leaves 61 of the 100.
        assertEquals(100f - 40f * 0.975f, centre.getCard().getBalance(), 0.001f);
        assertEquals(960f, centre.getRationCenterCargo().getCommodityQuantity("food"), 0f);
        assertEquals(40f, player.getCommodityQuantity("food"), 0f);
        assertEquals("[Gained 40 x food, Ration card paid 39 gil]", text.paragraphs.toString());

        // Closing the market takes the officer out of it again; the removal is recorded as a
        // removePerson call.
        for (CampaignEventListener listener : sector.listeners) listener.reportPlayerClosedMarket(market);
        assertTrue(market.people.isEmpty());
        assertEquals(officer, StandIn.calls("removePerson").get(0).args[0]);
    }

    @Test
    public void exchangeConfirmIsOfferedOnlyForAnAffordableNonZeroAmountWithinTheMonthsQuota() {
        // 500 gil of quota are left. The player holds 1,000 credits, which is enough for at most
        // 50 gil at 20 credits each.
        centre.subtractExchange(1500);
        player.credits.subtract(99000f);
        new ALRationExchangeSelector().execute("r", dialog, gilVar, memoryMap);
        options.addOption("confirm", "alrc_exchangeConfirm");
        OptionPanel.Option selector = options.options.get(3), confirm = options.get("alrc_exchangeConfirm");
        assertEquals(500f, selector.max, 0f);
        sector.paused = true;
        StandIn.set(sector.getCampaignUI(), "showingDialog", true);
        EveryFrameScript script = sector.transientScripts.get(0);
        // 51 gil would cost 1,020 credits, more than the player has, so confirm stays off; 50 gil
        // cost exactly 1,000 and are allowed.
        selector.value = 51f;
        script.advance(0f);
        assertEquals(51, memoryMap.get("local").get("$alrc_gil"));
        assertFalse(confirm.enabled);
        selector.value = 50f;
        script.advance(0f);
        assertTrue(confirm.enabled);
        selector.value = 0f;
        script.advance(0f);
        assertFalse(confirm.enabled);
        // Once the game is unpaused the script finishes on its next advance.
        sector.paused = false;
        script.advance(0f);
        assertTrue(script.isDone());

        // Thirty days later the quota is back to the full 2,000.
        sector.clock.advance(30f);
        assertEquals(2000, centre.getExchangeBalance());
    }

    @Test
    public void pickBeyondTheCardBalanceIsRefusedAndChangesNothing() {
        centre.getCard().increase(30f);
        new ALRationShowCargo().execute("r", dialog, null, memoryMap);
        CargoPickerListener picker = (CargoPickerListener) StandIn.calls("showCargoPickerDialog").get(0).args[6];
        Cargo picked = new Cargo();
        picked.addCommodity("supplies", 10f);
        Tooltip panel = new Tooltip();
        // The picker's text panel shows the card's level, discount and balance along with the
        // discounted price of the pick.
        picker.recreateTextPanel(panel, null, null, false, picked);
        assertEquals(Arrays.asList("Level  1", "Discount  2.5%", "Balance  30 gil",
                "With your card's discount these goods cost 39 gil."), panel.lines);

        picker.pickedCargo(picked);
        // A refused pick leaves the card, the centre's stock and the player's cargo untouched.
        assertEquals("[These goods cost 39 gil, more than your ration card holds.]", text.paragraphs.toString());
        assertEquals(30f, centre.getCard().getBalance(), 0f);
        assertEquals(500f, centre.getRationCenterCargo().getCommodityQuantity("supplies"), 0f);
        assertTrue(player.isEmpty());
    }
}
