/*
 * Enables or disables the ration-center options depending on whether the player holds a card, and
 * attaches a confirmation to the card request; it always returns false.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.OptionPanelAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.ration.AL_RationCardData;
import data.scripts.campaign.ration.AL_RationCenterManager;
import data.scripts.utils.AL.I18nUtils;

import java.util.List;
import java.util.Map;

public class ALRationCheckCard extends BaseCommandPlugin {
    @Override
    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        boolean hasCard = AL_RationCardData.doesPlayerHasCard();
        final OptionPanelAPI optionPanel = dialog.getOptionPanel();
        // Card holders can open the center and exchange gil, while non-holders can only request a
        // card, so one side of this split is always enabled.
        optionPanel.setEnabled("alrc_showCenter", hasCard);
        optionPanel.setEnabled("alrc_getCard", !hasCard);
        optionPanel.setEnabled("alrc_exchangeGil", hasCard);
        // The confirmation is attached even when the option is disabled, so it only comes into
        // play for a player without a card.
        optionPanel.addOptionConfirmation("alrc_getCard",
                AL_RationCenterManager.ration_i18n.get("card_has"),
                I18nUtils.getShort("confirm"), I18nUtils.getShort("cancel"));
        return false;
    }
}
