/*
 * Completes a gil purchase. It reads the amount chosen earlier from the memory variable named by
 * the first rule parameter, adds that gil to the card and lowers the center's exchange balance. It
 * then charges credits at the manager's rate and prints the loss and gain lines.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.ration.AL_RationCardData;
import data.scripts.campaign.ration.AL_RationCenterManager;

import java.util.List;
import java.util.Map;

public class ALRationExchangePay extends BaseCommandPlugin {
    @Override
    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        final Misc.VarAndMemory resultVar = params.get(0).getVarNameAndMemory(memoryMap);
        // Memory holds the amount as a float, and the cast truncates it, so 12.0 becomes 12.
        final int buyGil = (int) resultVar.memory.getFloat(resultVar.name);
        final AL_RationCenterManager manager = AL_RationCenterManager.getInstance();
        // The cost is worked out before the card and the exchange balance change.
        final float payCredits = manager.getCreditsByRate(buyGil);
        manager.getCard().increase(buyGil);
        manager.subtractExchange(buyGil);

        Global.getSector().getPlayerFleet().getCargo().getCredits().subtract(payCredits);

        // The loss text shows the cost truncated to whole credits, while the subtraction uses the
        // full float.
        AddRemoveCommodity.addCreditsLossText((int) payCredits, dialog.getTextPanel());
        AL_RationCardData.addGilGainText(dialog.getTextPanel(), buyGil);

        return false;
    }
}
