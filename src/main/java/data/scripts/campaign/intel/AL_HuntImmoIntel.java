package data.scripts.campaign.intel;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.BaseCampaignEventListener;
import com.fs.starfarer.api.campaign.BattleAPI;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.impl.campaign.intel.BaseIntelPlugin;
import com.fs.starfarer.api.ui.SectorMapAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

import data.scripts.campaign.AL_OriginemManager;
import data.scripts.utils.AL.I18nUtils;
import data.scripts.world.systems.Agustin;

import java.awt.Color;
import java.util.Set;

/**
 * Originem's hunt: the player is to win a battle against an Immortal Light fleet. The intel follows
 * the hunt recorded in AL_OriginemManager, marks it done on such a win and then ends; the reward is
 * claimed from Originem at Unos Station.
 */
public class AL_HuntImmoIntel extends BaseIntelPlugin implements EveryFrameScript {
    private static final I18nUtils.I18nSection SECTION = new I18nUtils.I18nSection("Intel", "hunt", true);
    /**
     * Compared with the faction id of each fleet on the side opposing the player.
     */
    private static final String TARGET_FACTION = "immortallight";

    private final AL_OriginemManager.HuntItemData hunt;
    /**
     * Kept so notifyEnded can remove the same listener it registered.
     */
    private final HuntListener listener;

    /**
     * Battle listener; super(true) registers it with the sector, notifyEnded removes it.
     */
    private final class HuntListener extends BaseCampaignEventListener {
        HuntListener() {
            super(true);
        }

        @Override
        public void reportBattleFinished(CampaignFleetAPI primaryWinner, BattleAPI battle) {
            checkBattle(primaryWinner, battle);
        }
    }

    /**
     * Follows the hunt that was recorded just before the intel is created.
     */
    public AL_HuntImmoIntel() {
        hunt = AL_OriginemManager.getHuntEventData();
        listener = new HuntListener();
        // Registered before a possible endImmediately, so that notifyEnded removes the script and
        // listener again instead of leaving them running.
        Global.getSector().addScript(this);
        // No recorded hunt means there is nothing to follow.
        if (hunt == null) endImmediately();
    }

    private void checkBattle(CampaignFleetAPI primaryWinner, BattleAPI battle) {
        // When hunt is null the intel has already ended, so the isEnded check returns before
        // hunt.isDone() is reached.
        if (isEnded() || isEnding() || hunt.isDone()) return;
        if (battle == null || primaryWinner == null || !battle.isPlayerInvolved()) return;
        // Only a battle that the player's side won counts.
        if (!battle.isOnPlayerSide(primaryWinner)) return;
        // One fleet of the target faction anywhere on the opposing side is enough, even among
        // others; the return stops a second mark.
        for (CampaignFleetAPI fleet : battle.getNonPlayerSide()) {
            if (fleet.getFaction().getId().equals(TARGET_FACTION)) {
                hunt.setDone(true);
                sendUpdateIfPlayerHasIntel(null, false);
                endAfterDelay();
                return;
            }
        }
    }

    @Override
    protected void advanceImpl(float amount) {
        // The hunt was dropped (its reward claimed) while the intel still ran.
        if (!isEnded() && !isEnding() && AL_OriginemManager.getHuntEventData() != hunt) {
            endAfterDelay();
        }
    }

    @Override
    protected void notifyEnded() {
        super.notifyEnded();
        Global.getSector().removeScript(this);
        Global.getSector().removeListener(listener);
    }

    /**
     * Null-checked because the tooltip can still be drawn for an intel that ended at once without
     * a hunt.
     */
    private boolean isAchieved() {
        return hunt != null && hunt.isDone();
    }

    @Override
    public void createIntelInfo(TooltipMakerAPI info, ListInfoMode mode) {
        Color c = getTitleColor(mode);
        info.addPara(getName(), c, 0f);
        addBulletPoints(info, mode);
    }

    protected void addBulletPoints(TooltipMakerAPI info, ListInfoMode mode) {
        float pad = 3f;
        float opad = 10f;

        float initPad = pad;
        // The description view needs more space above the bullets than the list view.
        if (mode == ListInfoMode.IN_DESC) {
            initPad = opad;
        }

        bullet(info);
        if (isAchieved()) {
            info.addPara(SECTION.format("return"), initPad);
        } else {
            info.addPara(SECTION.format("target"), initPad);
        }
        unindent(info);
    }

    @Override
    public String getSmallDescriptionTitle() {
        return getName();
    }

    @Override
    public void createSmallDescription(TooltipMakerAPI info, float width, float height) {
        float pad = 3f;
        float opad = 10f;

        info.addPara(SECTION.format("summary"), pad);
        // hunt is null only when the intel ended at once, and then there is no reward to show.
        if (hunt != null) {
            info.addPara(SECTION.format("reward"), opad);
            hunt.show(info, opad);
        }
        addBulletPoints(info, ListInfoMode.IN_DESC);
    }

    @Override
    public Set<String> getIntelTags(SectorMapAPI map) {
        Set<String> tags = super.getIntelTags(map);
        tags.add("Story");
        tags.add("approlight");
        return tags;
    }

    /**
     * Unos Station once the hunt is achieved, where the reward waits; otherwise the player fleet.
     */
    @Override
    public SectorEntityToken getMapLocation(SectorMapAPI map) {
        // Falls back to the player fleet when the system or the station cannot be found.
        if (isAchieved() && Agustin.getALSystem() != null) {
            SectorEntityToken unos = Agustin.getALSystem().getEntityById("unosStation");
            if (unos != null) return unos;
        }
        return Global.getSector().getPlayerFleet();
    }

    @Override
    public String getIcon() {
        return Global.getSettings().getSpriteName("intel", "AL_huntImmo");
    }

    /**
     * The completed suffix appears once the hunt is achieved.
     */
    public String getName() {
        if (isAchieved()) {
            return SECTION.format("title") + " - " + SECTION.nm_format("short_completed");
        }
        return SECTION.format("title");
    }
}
