/*
 * A special item whose tooltip, right-click result and removal all depend on the shared lock-box
 * progress read from AL_LockBoxIntel.LockBoxData.getData(). While the box is not fully unlocked,
 * the tooltip shows how many steps remain and right-click does nothing, so the box stays in cargo.
 * That progress is advanced by right-clicking the companion AL_LockBoxPWItemPlugin item. Once
 * unlocked, right-click rolls seeded blueprint salvage, adds a fixed blueprint and puts both into
 * the player fleet cargo, after which the box is removed.
 */
package data.scripts.campaign.items;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.campaign.CargoTransferHandlerAPI;
import com.fs.starfarer.api.campaign.SpecialItemData;
import com.fs.starfarer.api.campaign.impl.items.BaseSpecialItemPlugin;
import com.fs.starfarer.api.impl.campaign.procgen.SalvageEntityGenDataSpec;
import com.fs.starfarer.api.impl.campaign.rulecmd.salvage.SalvageEntity;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.intel.AL_LockBoxIntel;
import data.scripts.utils.AL.CampaignUtils;
import data.scripts.utils.AL.I18nUtils;
import data.scripts.utils.AL_RandomData;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AL_LockBoxItemPlugin extends BaseSpecialItemPlugin {
    private static I18nUtils.I18nSection section = new I18nUtils.I18nSection("Item","lb",true);
    private Random random;
    @Override
    public void init(CargoStackAPI stack) {
        super.init(stack);
        random = new Random();
    }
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
            // Remaining steps are shown as MAX_PROGRESS minus unlockProcess, so progress 0 shows
            // "2" and progress 1 shows "1".
            tooltip.addPara(section.format("locked",AL_LockBoxIntel.LockBoxData.MAX_PROGRESS-data.unlockProcess+""), grayColor,opad);
        }else {
            tooltip.addPara(section.format("couldUnlock"), highlightColor, opad);
        }
    }

    @Override
    public boolean shouldRemoveOnRightClickAction() {

        AL_LockBoxIntel.LockBoxData data = AL_LockBoxIntel.LockBoxData.getData();
        // Removal follows the unlock state, so right-clicking a locked box leaves it in cargo.
        return data.isTotallyUnlocked();
    }

    @Override
    public void performRightClickAction() {
        AL_LockBoxIntel.LockBoxData data = AL_LockBoxIntel.LockBoxData.getData();
        if(data.isTotallyUnlocked()){
            // Builds a one-entry random-drop list, the "ship_bp" group with chances 6, which
            // generateSalvage rolls against below.
            List<SalvageEntityGenDataSpec.DropData> dropRandomList = new ArrayList<>();
            SalvageEntityGenDataSpec.DropData drop = new SalvageEntityGenDataSpec.DropData();
            drop.group = "ship_bp";
            drop.chances = 6;
            dropRandomList.add(drop);


            // A local Random seeded from AL_RandomData.getSeed("lockBox") is used here, not the
            // field, so the same seed yields the same roll.
            Random random = new Random(AL_RandomData.getSeed("lockBox"));
            CargoAPI extra = SalvageEntity.generateSalvage(random, 1,1,1,null,dropRandomList);
            // The "AL_doctor" blueprint is always added on top of whatever the roll produced.
            extra.addSpecial(new SpecialItemData("ship_bp","AL_doctor"),1);
            CampaignUtils.tweakSpecialItem(extra);

            CargoAPI cargo = Global.getSector().getPlayerFleet().getCargo();
            // Everything gathered in the temporary cargo is merged into the player fleet cargo in
            // one call.
            cargo.addAll(extra);
        }

    }

    @Override
    public boolean hasRightClickAction() {
        // Always true, so the right-click option shows even while locked, when
        // performRightClickAction has nothing to do.
        return true;
    }

}
