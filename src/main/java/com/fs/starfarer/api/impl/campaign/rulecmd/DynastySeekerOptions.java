/*
 * Rule command that acts on its first parameter. "print" lists the prime parts the player holds
 * and adds one option for each valid trade entry. "checkOption" tests whether the option in local
 * $option belongs to a trade entry, and "access" completes that entry against the player's cargo.
 * "isSeeker" tests whether the active person is the manager's seeker. Trade entries come from
 * AL_DynastySeekerManager, and doesCommandAddOptions returns true because "print" builds the
 * option list.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.OptionPanelAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.ids.MemKeys;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.dynastyseeker.AL_DynastySeekerManager;
import data.scripts.campaign.dynastyseeker.AL_DynastySeekerTradeData;
import data.scripts.utils.AL.I18nUtils;

import java.awt.Color;
import java.util.List;
import java.util.Map;

public class DynastySeekerOptions extends BaseCommandPlugin {
    private static final I18nUtils.I18nSection lang = new I18nUtils.I18nSection("DynastySeeker", "seekerRule");
    private static final String DS_KEY = "alds";

    /**
     * Returns the memory stored under alds, creating and inserting an empty one on first use so
     * later calls get the same instance.
     */
    private MemoryAPI getDSMemory(Map<String, MemoryAPI> memoryMap) {
        if (memoryMap.containsKey(DS_KEY)) {
            return memoryMap.get(DS_KEY);
        }
        MemoryAPI memory = Global.getFactory().createMemory();
        memoryMap.put(DS_KEY, memory);
        return memory;
    }

    @Override
    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        String command = params.get(0).getString(memoryMap);
        // Called only for its side effect of making sure the alds memory exists in the map.
        getDSMemory(memoryMap);
        MemoryAPI local = memoryMap.get(MemKeys.LOCAL);
        switch (command) {
            case "print":
                addPrimeOptions(dialog);
                break;
            case "checkOption":
                String optionID = local.getString("$option");
                // A non-null entry means the clicked option is a trade option; any other option
                // falls through to false.
                AL_DynastySeekerTradeData.TradeEntry entry = AL_DynastySeekerManager.getInstance().getTradeData().getEntryByOptionID(optionID);
                if (entry != null) {
                    return true;
                }
                break;
            case "access":
                // Relies on $option naming a trade entry, which checkOption confirms.
                optionID = local.getString("$option");
                entry = AL_DynastySeekerManager.getInstance().getTradeData().getEntryByOptionID(optionID);
                CargoAPI playerCargo = Global.getSector().getPlayerFleet().getCargo();
                entry.complete(playerCargo, dialog.getTextPanel());
                break;
            case "isSeeker":
                PersonAPI person = dialog.getInteractionTarget().getActivePerson();
                if (person == null) return false;
                // A mismatch falls through to default and returns false.
                if (person == AL_DynastySeekerManager.getInstance().getSeekerPerson()) {
                    return true;
                }
            default:
                break;
        }
        return false;
    }

    private void addPrimeOptions(InteractionDialogAPI dialog) {
        OptionPanelAPI optionPanel = dialog.getOptionPanel();
        // Clears earlier options so that each print rebuilds the whole list.
        optionPanel.clearOptions();

        float pad = 10f;
        TooltipMakerAPI tooltipMaker = dialog.getTextPanel().beginTooltip();
        tooltipMaker.addPara(lang.get("showParts"), Misc.getPositiveHighlightColor(), 0f);
        // get player prime parts
        CargoAPI primeCargo = Global.getFactory().createCargo(true);
        CargoAPI playerCargo = Global.getSector().getPlayerFleet().getCargo();
        List<String> primeParts = AL_DynastySeekerTradeData.getPrimePartsList();

        // Copies only the prime parts the player holds into a display-only cargo; with 3 of one
        // part and 0 of another, only the 3 are shown.
        for (String primeID : primeParts) {
            if (playerCargo.getCommodityQuantity(primeID) > 0) {
                primeCargo.addCommodity(primeID, playerCargo.getCommodityQuantity(primeID));
            }
        }
        primeCargo.removeEmptyStacks();
        // With no parts held, the notEnough line is shown instead of an empty cargo grid.
        if (primeCargo.isEmpty()) {
            tooltipMaker.addPara(lang.get("notEnough"), Misc.getNegativeHighlightColor(), pad);
        } else {
            tooltipMaker.showCargo(primeCargo, 3, false, pad);
        }
        dialog.getTextPanel().addTooltip();

        AL_DynastySeekerTradeData tradeData = AL_DynastySeekerManager.getInstance().getTradeData();
        List<AL_DynastySeekerTradeData.TradeEntry> entries = tradeData.getEntryList();
        for (AL_DynastySeekerTradeData.TradeEntry entry : entries) {
            if (!entry.isValid()) continue;
            // add entry buy option
            CargoAPI toSell = entry.sellCargo;
            // Only the first stack of the sell cargo is used for the label, so sellCargo must hold
            // at least one stack.
            CargoStackAPI stack = toSell.getStacksCopy().get(0);
            // Builds the label as buy name, "x", quantity, ":", sold name, "x", whole size, for
            // example "Ax2:Bx1".
            String text = Global.getSettings().getCommoditySpec(entry.buyID).getName() + "x" + entry.buyQuantity
                    + ":" + stack.getDisplayName() + "x" + (int) stack.getSize();
            optionPanel.addOption(text, entry.optionID);
            boolean isCompleted = entry.isCompleted;
            boolean couldBuy = entry.couldBuy(playerCargo);
            // Enabled only when the entry is not completed and the player can buy it; if
            // completed, the completed tooltip wins over notEnough.
            optionPanel.setEnabled(entry.optionID, !isCompleted && couldBuy);
            if (isCompleted) {
                String tooltip = lang.get("completed");
                optionPanel.setTooltip(entry.optionID, tooltip);
                optionPanel.setTooltipHighlights(entry.optionID, tooltip);
                optionPanel.setTooltipHighlightColors(entry.optionID, Misc.getPositiveHighlightColor());
            } else if (!couldBuy) {
                String tooltip = lang.get("notEnough");
                optionPanel.setTooltip(entry.optionID, tooltip);
                optionPanel.setTooltipHighlights(entry.optionID, tooltip);
                optionPanel.setTooltipHighlightColors(entry.optionID, Misc.getNegativeHighlightColor());
            }
            // Every listed trade option gets a confirmation, disabled ones included.
            optionPanel.addOptionConfirmation(entry.optionID, lang.get("confirm"), lang.get("yes"), lang.get("no"));
        }

        // Added after the loop, so cancel sits below every trade option.
        optionPanel.addOption(lang.get("cancel"), "alds_cancel");
    }

    @Override
    public boolean doesCommandAddOptions() {
        return true;
    }
}
