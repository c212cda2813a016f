/*
 * A companion item to the lock box: each right-click advances the shared LockBoxData progress by
 * one step while the box is not fully unlocked. The item is consumed on each use that advances
 * progress. Once progress is complete, right-clicking does nothing and the item is kept. The
 * tooltip reads the same shared data to show either the next step number or a "known" line.
 */
package data.scripts.campaign.items;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoTransferHandlerAPI;
import com.fs.starfarer.api.campaign.impl.items.BaseSpecialItemPlugin;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.intel.AL_LockBoxIntel;
import data.scripts.utils.AL.I18nUtils;

import java.awt.Color;

public class AL_LockBoxPWItemPlugin extends BaseSpecialItemPlugin {
    private static I18nUtils.I18nSection section = new I18nUtils.I18nSection("Item","lbpw",true);
    @Override
    public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, CargoTransferHandlerAPI transferHandler, Object stackSource)
    {
        super.createTooltip(tooltip, expanded, transferHandler, stackSource);

        float pad = 3f;
        float opad = 10f;
        float small = 5f;

        final Color h = Misc.getHighlightColor();

        Color grayColor = Misc.getGrayColor();
        Color highlightColor = Misc.getButtonTextColor();

        highlightColor = Misc.getPositiveHighlightColor();

        addCostLabel(tooltip, opad, transferHandler, stackSource);

        AL_LockBoxIntel.LockBoxData data = AL_LockBoxIntel.LockBoxData.getData();
        boolean isUnlocked = data.isTotallyUnlocked();
        if(!isUnlocked){
            // Shows the step this use would perform: with unlockProcess 0 the text gets "1" and
            // "2", with 1 it gets "2" and "2".
            tooltip.addPara(section.format("unknown",(data.unlockProcess+1)+"","2"), highlightColor,opad);
        }else {
            tooltip.addPara(section.format("known"), grayColor, opad);
        }

    }

    @Override
    public boolean shouldRemoveOnRightClickAction() {

        AL_LockBoxIntel.LockBoxData data = AL_LockBoxIntel.LockBoxData.getData();
        // The inverse of the lock box's rule: the item is consumed only while there is still
        // progress to make.
        return !data.isTotallyUnlocked();
    }

    @Override
    public void performRightClickAction() {
        AL_LockBoxIntel.LockBoxData data = AL_LockBoxIntel.LockBoxData.getData();
        if(!data.isTotallyUnlocked()){
            Global.getSoundPlayer().playUISound("ui_acquired_blueprint", 1f,1f);

            // Progress is advanced before the message is built, so the message reports the steps
            // left after this use; for example, going from 0 to 1 reports MAX_PROGRESS minus 1.
            data.advanceProgress();
            Global.getSector().getCampaignUI().getMessageDisplay().addMessage(
                    section.format("unlockMessage", AL_LockBoxIntel.LockBoxData.MAX_PROGRESS-data.unlockProcess+""));
        }
    }

    @Override
    public boolean hasRightClickAction() {
        return true;
    }

}
