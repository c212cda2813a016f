// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.intel.BaseIntelPlugin: the
// base of intel items: ending (at once or after a delay), importance, updates, and the defaults of
// the intel screen's hooks.
package com.fs.starfarer.api.impl.campaign.intel;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.ui.CustomPanelAPI;
import com.fs.starfarer.api.ui.IntelUIAPI;
import com.fs.starfarer.api.ui.SectorMapAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseIntelPlugin implements IntelInfoPlugin, EveryFrameScript {
    /** Days an intel stays, shown as ending, between endAfterDelay() and its end. */
    protected static final float DAYS_BEFORE_END = 3f;
    protected static final String BULLET = "    - ";

    private boolean important;
    private boolean ending;
    private boolean ended;
    private float endingDaysLeft;
    /** What the update being shown is about; null outside of an update. */
    protected Object listInfoParam;

    // --- life cycle ---

    @Override
    public void advance(float amount) {
        if (ended) return;
        advanceImpl(amount);
        if (ending && !ended) {
            endingDaysLeft -= Global.getSector().getClock().convertToDays(amount);
            if (endingDaysLeft <= 0f) endImmediately();
        }
    }

    protected void advanceImpl(float amount) {
    }

    @Override
    public boolean isDone() {
        return ended;
    }

    @Override
    public boolean runWhilePaused() {
        return false;
    }

    @Override
    public boolean isEnded() {
        return ended;
    }

    public boolean isEnding() {
        return ending && !ended;
    }

    /** Starts ending: the intel ends after DAYS_BEFORE_END days. */
    public void endAfterDelay() {
        if (ending || ended) return;
        ending = true;
        endingDaysLeft = DAYS_BEFORE_END;
    }

    public void endImmediately() {
        if (ended) return;
        ending = true;
        ended = true;
        notifyEnded();
    }

    /** Called once when the intel has ended. */
    protected void notifyEnded() {
    }

    public boolean isImportant() {
        return important;
    }

    public void setImportant(Boolean important) {
        this.important = important != null && important;
    }

    // --- updates ---

    /**
     * Shows an update of the intel about the param: with a text panel, the intel's entry is printed
     * into it; otherwise the update is a campaign message, which the stand-in logs.
     */
    public void sendUpdate(Object listInfoParam, TextPanelAPI textPanel) {
        this.listInfoParam = listInfoParam;
        if (textPanel != null) {
            TooltipMakerAPI info = textPanel.beginTooltip();
            createIntelInfo(info, ListInfoMode.TEXT_PANEL);
            textPanel.addTooltip();
        } else {
            StandIn.log(this, "sendUpdate", listInfoParam);
        }
        this.listInfoParam = null;
    }

    /** Sends the update only if the player has this intel (and, if asked, only if it is important). */
    public void sendUpdateIfPlayerHasIntel(Object listInfoParam, boolean onlyIfImportant) {
        if (!Global.getSector().getIntelManager().hasIntel(this)) return;
        if (onlyIfImportant && !isImportant()) return;
        sendUpdate(listInfoParam, null);
    }

    public Object getListInfoParam() {
        return listInfoParam;
    }

    // --- the intel screen ---

    /** The intel's name; none by default. */
    protected String getName() {
        return "";
    }

    public String getIcon() {
        return null;
    }

    public Set<String> getIntelTags(SectorMapAPI map) {
        Set<String> tags = new LinkedHashSet<>();
        if (isImportant()) tags.add("Important");
        return tags;
    }

    public void createIntelInfo(TooltipMakerAPI info, ListInfoMode mode) {
        info.addPara(getName(), getTitleColor(mode), 0f);
    }

    public String getSmallDescriptionTitle() {
        return getName();
    }

    public void createSmallDescription(TooltipMakerAPI info, float width, float height) {
    }

    public boolean hasLargeDescription() {
        return false;
    }

    public void createLargeDescription(CustomPanelAPI panel, float width, float height) {
    }

    /** A button of the intel was pressed and confirmed: the intel's panel is redrawn. */
    public void buttonPressConfirmed(Object buttonId, IntelUIAPI ui) {
        ui.updateUIForItem(this);
    }

    public void reportPlayerClickedOn() {
    }

    public List<ArrowData> getArrowData(SectorMapAPI map) {
        return null;
    }

    public SectorEntityToken getMapLocation(SectorMapAPI map) {
        return null;
    }

    /** A rule command called the intel (through its memory reference); false: nothing handled. */
    public boolean callEvent(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        return false;
    }

    // --- helpers for subclasses ---

    /** Gray once the intel is ending, the player's colour otherwise. */
    protected Color getTitleColor(ListInfoMode mode) {
        return isEnding() || isEnded() ? Misc.getGrayColor() : Misc.getBasePlayerColor();
    }

    protected Color getBulletColorForMode(ListInfoMode mode) {
        return Misc.getGrayColor();
    }

    public FactionAPI getFactionForUIColors() {
        return Global.getSector().getPlayerFaction();
    }

    /** Following paragraphs are bullet points. */
    protected void bullet(TooltipMakerAPI info) {
        info.setBulletedListMode(BULLET);
    }

    /** Ends the bullet points. */
    protected void unindent(TooltipMakerAPI info) {
        info.setBulletedListMode(null);
    }

    /** A paragraph "N days <after>" with the number highlighted. */
    protected void addDays(TooltipMakerAPI info, String after, float days) {
        int rounded = Math.max(0, Math.round(days));
        String unit = rounded == 1 ? "day" : "days";
        info.addPara("%s " + unit + " " + after, 0f, Misc.getHighlightColor(), String.valueOf(rounded));
    }
}
