/*
 * Shows the current gil exchange rate and a slider that runs from 0 to the center's exchange
 * balance. It then registers a transient per-frame script that copies the rounded slider value
 * into the memory variable named by the first parameter. Each time the value changes, the script
 * enables alrc_exchangeConfirm only if the player can afford that amount, and refreshes the
 * option's confirmation text. The script ends once the slider is gone, the game unpauses or the
 * dialog closes. ALRationExchangePay later reads the same variable to make the purchase.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.OptionPanelAPI;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.ui.ValueDisplayMode;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.ration.AL_RationCenterManager;
import data.scripts.utils.AL.I18nUtils;

import java.awt.Color;
import java.util.List;
import java.util.Map;

public class ALRationExchangeSelector extends BaseCommandPlugin {

    @Override
    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        final AL_RationCenterManager manager = AL_RationCenterManager.getInstance();
        // A fresh unique id on each call keeps this slider apart from earlier ones and lets the
        // script notice when it has been removed.
        final String id = Misc.genUID();
        final OptionPanelAPI options = dialog.getOptionPanel();
        final Misc.VarAndMemory resultVar = params.get(0).getVarNameAndMemory(memoryMap);

        Color color = Misc.getBasePlayerColor();
        float min = 0, max = manager.getExchangeBalance();
        // Shows the price of one gil to one decimal, so a rate of 12.345 credits is displayed as
        // "1 : 12.3".
        final String rateStr = "1 : " + String.format("%.1f", manager.getCreditsByRate(1));
        TextPanelAPI textPanel = dialog.getTextPanel();
        textPanel.addPara(AL_RationCenterManager.ration_i18n.format("exchange_rate", rateStr));
        textPanel.highlightFirstInLastPara(rateStr, Misc.getHighlightColor());

        options.addSelector(AL_RationCenterManager.ration_i18n.get("exchange_selector"), id, color, 250, 50, min, max, ValueDisplayMode.VALUE, null);

        Global.getSector().addTransientScript(new EveryFrameScript() {
            // Must run while paused, because advance ends the script as soon as the sector is not
            // paused.
            public boolean runWhilePaused() {
                return true;
            }

            private boolean done = false;

            public boolean isDone() {
                return done;
            }

            // Starts at 0, so nothing is written and the confirm option is left untouched until
            // the slider moves off 0.
            private int gil;

            public void advance(float amount) {
                // Any one of these ends the script for good, because done never resets and isDone
                // then reports it finished.
                if (done || !options.hasSelector(id) || !Global.getSector().isPaused() || !Global.getSector().getCampaignUI().isShowingDialog()) {
                    done = true;
                    return;
                }

                // The slider value is a float and is rounded here, so 7.6 becomes 8.
                int curGil = Math.round(options.getSelectorValue(id));
                if (gil != curGil) {
                    resultVar.memory.set(resultVar.name, curGil, 0f);
                    gil = curGil;
                    float curCredits = Global.getSector().getPlayerFleet().getCargo().getCredits().get();
                    // Confirmation needs a non-zero amount the player can pay for; at a rate of
                    // 10, buying 5 gil needs at least 50 credits.
                    if (curCredits >= manager.getCreditsByRate(gil) && curGil != 0) {
                        //add option
                        String costCreditsString = Misc.getDGSCredits(manager.getCreditsByRate(gil));
                        String gilString = AL_RationCenterManager.getGilString(gil);
                        options.setEnabled("alrc_exchangeConfirm", true);
                        // The confirmation is rebuilt on every change so it quotes the current
                        // cost and gil amount.
                        options.addOptionConfirmation("alrc_exchangeConfirm",
                                AL_RationCenterManager.ration_i18n.format("exchange_confirm", costCreditsString, gilString),
                                I18nUtils.getShort("confirm"), I18nUtils.getShort("cancel"));
                    } else {
                        options.setEnabled("alrc_exchangeConfirm", false);
                    }
                }
            }
        });

        return false;
    }
}
