/*
 * Opens a cargo picker titled with the ration person's name. It shows the result of createCopy on
 * the ration center's cargo rather than that cargo itself, and AL_RationCargoPicker handles the
 * choice.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.ration.AL_RationCargoPicker;
import data.scripts.campaign.ration.AL_RationCenterManager;
import data.scripts.utils.AL.I18nUtils;

import java.util.List;
import java.util.Map;

public class ALRationShowCargo extends BaseCommandPlugin {
    @Override
    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        dialog.showCargoPickerDialog(AL_RationCenterManager.ration_i18n.get("person_name"),
                I18nUtils.getShort("confirm"), I18nUtils.getShort("cancel"),
                false, 180,
                AL_RationCenterManager.getInstance().getRationCenterCargo().createCopy(),
                new AL_RationCargoPicker(dialog.getTextPanel(), 1, 180));
        return false;
    }
}
