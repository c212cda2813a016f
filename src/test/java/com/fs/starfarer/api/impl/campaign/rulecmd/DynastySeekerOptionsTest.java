/*
 * Tests DynastySeekerOptions command by command through one shared dialog, text panel, option
 * panel and local memory. The player starts with two prime cores and one prime material, and four
 * trade entries are added to the manager's trade data. "print" lists the prime parts in cargo and
 * one option per listable entry. "checkOption" tells a trade choice from the cancel choice.
 * "access" carries out the chosen trade. "isSeeker" checks whether the active person is the
 * manager's seeker.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.standin.Cargo;
import com.fs.starfarer.api.standin.Entity;
import com.fs.starfarer.api.standin.GameStart;
import com.fs.starfarer.api.standin.Memory;
import com.fs.starfarer.api.standin.OptionPanel;
import com.fs.starfarer.api.standin.Person;
import com.fs.starfarer.api.standin.Sector;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.TextPanel;
import com.fs.starfarer.api.standin.Tooltip;
import com.fs.starfarer.api.util.Misc;
import data.scripts.campaign.dynastyseeker.AL_DynastySeekerManager;
import data.scripts.campaign.dynastyseeker.AL_DynastySeekerTradeData.TradeEntry;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

public class DynastySeekerOptionsTest {
    /**
     * These fields carry state across run calls, so the options built by print are the ones
     * checkOption and access act on.
     */
    private final TextPanel text = new TextPanel();
    private final OptionPanel options = new OptionPanel();
    private final Entity target = new Entity();
    private final InteractionDialogAPI dialog = StandIn.of(InteractionDialogAPI.class);
    /**
     * Only the "local" entry is filled, and checkOption reads $option from it.
     */
    private final Map<String, MemoryAPI> memoryMap = new HashMap<>();

    @Test
    public void seekerListsTradesAndTradesPrimePartsForTheChosenEntry() throws Exception {
        Sector sector = GameStart.start();
        StandIn.set(dialog, "textPanel", text);
        StandIn.set(dialog, "optionPanel", options);
        StandIn.set(dialog, "interactionTarget", target);
        memoryMap.put("local", new Memory());
        // Option labels and the Lost line use these spec names, while the cargo tooltip lists raw
        // commodity ids.
        StandIn.set(Global.getSettings().getCommoditySpec("AL_primecore"), "name", "Prime Core");
        StandIn.set(Global.getSettings().getCommoditySpec("AL_primematerial"), "name", "Prime Material");
        Cargo player = sector.playerFleet.cargo;
        player.addCommodity("AL_primecore", 2f);
        player.addCommodity("AL_primematerial", 1f);
        AL_DynastySeekerManager manager = AL_DynastySeekerManager.getInstance();
        List<TradeEntry> entries = manager.getTradeData().getEntryList();
        entries.add(entry(1, 0, "AL_primecore", 2, "alpha_core", 5));
        entries.add(entry(2, 1, "AL_primematerial", 3, "beta_core", 8));
        entries.add(entry(3, 2, "AL_primecore", 1, "alpha_core", 2));
        // The third entry is completed up front, so its option is shown disabled.
        entries.get(2).isCompleted = true;
        // A sell quantity of 0 leaves an empty sell cargo after removeEmptyStacks, and this entry
        // gets no option.
        entries.add(entry(1, 3, "AL_primecore", 1, "alpha_core", 0));
        // Leave is added before print and is missing from the asserted list afterwards.
        options.addOption("Leave", "leave");

        assertFalse(run("print"));
        assertEquals(Arrays.asList("Prime parts in your cargo:", "AL_primecore x2", "AL_primematerial x1"),
                ((Tooltip) text.tooltips.get(0)).lines);
        // Each label reads spec name, "x", buy quantity, ":", sell id, "x", sell quantity. "Never
        // mind" closes the list.
        assertEquals("[Prime Corex2:alpha_corex5, Prime Materialx3:beta_corex8 (disabled), "
                + "Prime Corex1:alpha_corex2 (disabled), Never mind]", options.options.toString());
        // Option ids are "ds_tier<tier>:<index>". Entry two wants 3 prime material but the cargo
        // holds only 1.
        assertEquals("Not enough prime parts.", options.get("ds_tier2:1").tooltip);
        assertEquals("Already traded.", options.get("ds_tier3:2").tooltip);
        assertEquals("Make this trade?", options.get("ds_tier1:0").confirmation);
        // The cancel option's data sits at position 3, after the three trades.
        assertEquals("alds_cancel", options.options.get(3).data);

        // checkOption reads the choice from $option: the cancel data gives false and a trade id
        // gives true.
        memoryMap.get("local").set("$option", "alds_cancel");
        assertFalse(run("checkOption"));
        memoryMap.get("local").set("$option", "ds_tier1:0");
        assertTrue(run("checkOption"));
        // Cleared so paragraphs hold only the lines the trade prints.
        text.clear();
        run("access");
        // Trading tier 1, index 0 takes 2 cores (2 to 0) and gives 5 alpha_core. It marks the
        // entry completed and leaves the seeker's relation at 0.05.
        assertEquals(0f, player.getCommodityQuantity("AL_primecore"), 0f);
        assertEquals(5f, player.getCommodityQuantity("alpha_core"), 0f);
        assertEquals("[Lost 2 x Prime Core, Gained 5 x alpha_core]", text.paragraphs.toString());
        assertTrue(entries.get(0).isCompleted);
        assertEquals(0.05f, manager.getSeekerPerson().getRelToPlayer().getRel(), 1e-6f);

        // isSeeker holds only for the manager's seeker person, not for a new Person.
        target.activePerson = manager.getSeekerPerson();
        assertTrue(run("isSeeker"));
        target.activePerson = new Person();
        assertFalse(run("isSeeker"));
    }

    /**
     * The player gives buyQuantity of buyId and receives the sell cargo, as the Lost and Gained
     * lines show.
     */
    private static TradeEntry entry(int tier, int index, String buyId, int buyQuantity, String sellId, int sellQuantity) {
        TradeEntry entry = new TradeEntry(tier, index);
        entry.buyID = buyId;
        entry.buyQuantity = buyQuantity;
        entry.sellCargo = new Cargo();
        entry.sellCargo.addCommodity(sellId, sellQuantity);
        entry.sellCargo.removeEmptyStacks();
        return entry;
    }

    /**
     * A new command object per call, with a single token naming the command.
     */
    private boolean run(String command) {
        return new DynastySeekerOptions().execute("r", dialog, Arrays.asList(new Misc.Token(command)), memoryMap);
    }
}
