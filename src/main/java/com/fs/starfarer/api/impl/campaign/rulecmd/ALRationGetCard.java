/*
 * Gives the player one ration card by adding a single special item with id AL_ration_card to the
 * fleet cargo. It then deducts a fixed 50000 credits and prints the credit loss and item gain
 * lines in the dialog.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.SpecialItemData;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.List;
import java.util.Map;

public class ALRationGetCard extends BaseCommandPlugin {

    @Override
    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        CargoAPI cargo = Global.getSector().getPlayerFleet().getCargo();
        SpecialItemData specialItemData = new SpecialItemData("AL_ration_card", null);
        CargoStackAPI stack = Global.getFactory().createCargoStack(CargoAPI.CargoItemType.SPECIAL, specialItemData, null);
        // The gain text reports this stack, so its size of 1 is what the player sees.
        stack.setSize(1);
        cargo.addFromStack(stack);

        // The amount subtracted here and the amount in the loss text on the next line must be kept
        // equal by hand.
        Global.getSector().getPlayerFleet().getCargo().getCredits().subtract(50000f);
        AddRemoveCommodity.addCreditsLossText(50000, dialog.getTextPanel());
        AddRemoveCommodity.addStackGainText(stack, dialog.getTextPanel());
        return false;
    }
}
