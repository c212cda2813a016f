/*
 * Runs a timed story mission around one contact person who is checked out of the important-people
 * registry when the intel is created. While in WAIT, advanceImpl adds up game days, and once more
 * than 180 have passed it picks a market: an approlight one if any exists, otherwise an
 * independent one. It then lists the contact in that market's comm directory and flags the contact
 * for rules. Rules reach the intel through the contact's EVENT_REF memory entry and call
 * callEvent, which grants a mothballed ship and moves to END. END and FAILED both end the intel
 * after a delay, and cleanContact undoes the contact setup exactly once.
 */
package data.scripts.campaign.intel;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.ImportantPeopleAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.impl.campaign.intel.BaseIntelPlugin;
import com.fs.starfarer.api.impl.campaign.rulecmd.AddRemoveCommodity;
import com.fs.starfarer.api.ui.SectorMapAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import data.scripts.utils.AL.References;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AL_LaplaceIntel extends BaseIntelPlugin implements EveryFrameScript {

    /**
     * WAIT counts days, SUCCESS means the contact is posted at targetMarket, END is set only by
     * callEvent, and FAILED means no market could be found.
     */
    public enum State {
        WAIT,
        SUCCESS,
        END,
        FAILED
    }

    /**
     * Game days to wait. It is also reused as the expiry passed with the $missionImportant flag
     * when the contact is posted.
     */
    private static final float NEED_DAYS = 180f;
    /**
     * The same reason string must be used to check the person out and to return them, so that this
     * intel's checkout is the one released.
     */
    private static final String CHECK_REASON = "AL_LaplaceIntel";
    private static final String EVENT_REF = "$AL_laplaceRef";

    private MarketAPI targetMarket;
    private PersonAPI contactPerson;

    private State state = State.WAIT;
    /**
     * Game days accumulated while in WAIT; the WAIT bullet shows NEED_DAYS minus this value.
     */
    private float elapsed = 0f;

    public AL_LaplaceIntel(PersonAPI person) {
        contactPerson = person;
        Global.getSector().getImportantPeople().addPerson(contactPerson);
        // This checkout keeps the person reserved until cleanContact returns them under the same
        // reason.
        Global.getSector().getImportantPeople().checkOutPerson(contactPerson, CHECK_REASON);
        // The intel is registered as a sector script only if it has not already ended.
        if (isDone()) return;
        Global.getSector().addScript(this);

    }

    @Override
    protected void notifyEnded() {
        super.notifyEnded();
        Global.getSector().removeScript(this);
        // Completion already cleaned up in callEvent.
        if (state != State.END) cleanContact();
    }

    /**
     * Reverses everything advanceImpl set on the contact: the flag reason, both memory keys, the
     * wants-to-contact count and the checkout. It is called from callEvent on completion, or from
     * notifyEnded in any other state.
     */
    private void cleanContact() {
        if (contactPerson != null) {
            Misc.setFlagWithReason(contactPerson.getMemoryWithoutUpdate(), "$missionImportant", "al_lap", false, 0);
            contactPerson.getMemoryWithoutUpdate().unset(EVENT_REF);
            contactPerson.getMemoryWithoutUpdate().unset("$AL_laplace");
            // Balances the incrWantsToContactReasons call made when a market is picked.
            if (targetMarket != null) contactPerson.decrWantsToContactReasons();
            ImportantPeopleAPI ip = Global.getSector().getImportantPeople();
            ip.returnPerson(contactPerson, CHECK_REASON);
            // no market was ever picked when the mission failed
            if (targetMarket != null && !ip.isCheckedOutForAnything(contactPerson)) {
                targetMarket.getCommDirectory().removePerson(contactPerson);
            }
        }
    }

    @Override
    protected void advanceImpl(float amount) {
        // Terminal states end on the first advance after they are set. The isEnded and isEnding
        // guard stops endAfterDelay from being requested again on later frames.
        if (!isEnded() && !isEnding() && (state == State.END || state == State.FAILED)) {
            endAfterDelay();
            return;
        }

        if (state == State.WAIT) {
            // The frame's amount is converted to game days by the sector clock. For example,
            // elapsed 179.9 plus 0.2 gives 180.1, which is above 180, so the state becomes
            // SUCCESS.
            float days = Global.getSector().getClock().convertToDays(amount);
            elapsed += days;
            if (elapsed > NEED_DAYS) {
                state = State.SUCCESS;
                // pickMarket leaves targetMarket null when no eligible market exists, which sends
                // the state to FAILED below.
                pickMarket();
                if (targetMarket != null) {
                    targetMarket.getCommDirectory().addPerson(contactPerson);
                    contactPerson.incrWantsToContactReasons();
                    // The flag is added under the reason "al_lap", which cleanContact later
                    // clears.
                    Misc.setFlagWithReason(contactPerson.getMemoryWithoutUpdate(), "$missionImportant", "al_lap", true, NEED_DAYS);
                    contactPerson.getMemoryWithoutUpdate().set(EVENT_REF, this);
                    contactPerson.getMemoryWithoutUpdate().set("$AL_laplace", true);
                    setImportant(true);
                } else {
                    state = State.FAILED;
                }
                // Sent once, for whichever transition happened, SUCCESS or FAILED.
                sendUpdateIfPlayerHasIntel(null, false);
            }
        }

        // A SUCCESS state with no market is never kept; it falls to FAILED, and the next advance
        // then ends the intel.
        if (state == State.SUCCESS && targetMarket == null) {
            state = State.FAILED;
            sendUpdateIfPlayerHasIntel(null, false);
        }
    }

    /**
     * Picks in two passes, skipping hidden and player-owned markets. Each approlight market is
     * added with the picker's default weight. Independent markets are tried only if no approlight
     * market qualified.
     */
    private void pickMarket() {
        WeightedRandomPicker<MarketAPI> picker = new WeightedRandomPicker<>();
        for (MarketAPI market : Global.getSector().getEconomy().getMarketsCopy()) {
            if (market.isHidden() || market.isPlayerOwned()) {
                continue;
            }
            if (market.getFactionId().contentEquals("approlight")) {
                picker.add(market);
            }
        }
        if (picker.isEmpty()) {
            for (MarketAPI market : Global.getSector().getEconomy().getMarketsCopy()) {
                if (market.isHidden() || market.isPlayerOwned()) {
                    continue;
                }
                if (market.getFactionId().contentEquals("independent")) {
                    picker.add(market);
                }
            }
        }
        if (picker.isEmpty()) {
            targetMarket = null;
        } else {
            targetMarket = picker.pick();
        }
    }

    @Override
    public boolean callEvent(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        // The first rule parameter chooses the reward. Any value other than Complete or Complete2
        // changes nothing, and the method always returns false.
        String action = params.get(0).getString(memoryMap);
        if (action.equals("Complete")) {
            CampaignFleetAPI playerFleet = Global.getSector().getPlayerFleet();
            // Complete grants the standard variant and Complete2 the ether variant; the steps are
            // otherwise identical.
            FleetMemberAPI laplace = Global.getFactory().createFleetMember(FleetMemberType.SHIP, "AL_laplace_Standard");
            laplace.getRepairTracker().setCR(1f);
            // The ship arrives at full CR but mothballed.
            laplace.getRepairTracker().setMothballed(true);
            playerFleet.getFleetData().addFleetMember(laplace);
            AddRemoveCommodity.addFleetMemberGainText(laplace, dialog.getTextPanel());
            // END is set before cleanContact so that notifyEnded later skips a second cleanup.
            state = State.END;
            cleanContact();
            sendUpdate(null, dialog.getTextPanel());
        }
        if (action.equals("Complete2")) {
            CampaignFleetAPI playerFleet = Global.getSector().getPlayerFleet();
            FleetMemberAPI laplace = Global.getFactory().createFleetMember(FleetMemberType.SHIP, "AL_laplace_ether_Standard");
            laplace.getRepairTracker().setCR(1f);
            laplace.getRepairTracker().setMothballed(true);
            playerFleet.getFleetData().addFleetMember(laplace);
            AddRemoveCommodity.addFleetMemberGainText(laplace, dialog.getTextPanel());
            state = State.END;
            cleanContact();
            sendUpdate(null, dialog.getTextPanel());
        }
        return false;
    }

    @Override
    public void createIntelInfo(TooltipMakerAPI info, ListInfoMode mode) {

        Color h = Misc.getHighlightColor();
        Color g = Misc.getGrayColor();
        Color c = getTitleColor(mode);
        float pad = 3f;
        float opad = 10f;

        info.addPara(getName(), c, 0f);
        addBulletPoints(info, mode);
    }

    protected void addBulletPoints(TooltipMakerAPI info, ListInfoMode mode) {
        Color h = Misc.getHighlightColor();
        Color g = Misc.getGrayColor();
        float pad = 3f;
        float opad = 10f;

        float initPad = pad;
        if (mode == ListInfoMode.IN_DESC) {
            initPad = opad;
        }

        Color tc = getBulletColorForMode(mode);

        bullet(info);
        // END and FAILED add no line here; their status appears only as the title suffix.
        switch (state) {
            case WAIT:
                // For example, with elapsed at 30 this shows 150 days remaining.
                addDays(info, References.intel_i18n.get("short_remain"), NEED_DAYS - elapsed);
                break;
            case SUCCESS:
                info.addPara(References.intel_i18n.get("lap_success"), pad);
                break;
        }
        unindent(info);
    }

    /**
     * Only END and FAILED add a suffix; WAIT and SUCCESS show the bare title.
     */
    public String getName() {
        String baseName = References.intel_i18n.get("lap_title");
        String suffix = "";
        switch (state) {
            case END:
                suffix = References.intel_i18n.get("short_completed");
                break;
            case FAILED:
                suffix = References.intel_i18n.get("short_failed");
        }
        if (!suffix.isEmpty()) {
            return baseName + " - " + suffix;
        }
        return baseName;
    }

    @Override
    public String getSmallDescriptionTitle() {
        return getName();
    }

    @Override
    public void createSmallDescription(TooltipMakerAPI info, float width, float height) {
        Color h = Misc.getHighlightColor();
        Color g = Misc.getGrayColor();
        Color tc = Misc.getTextColor();
        float pad = 3f;
        float opad = 10f;

        switch (state) {
            case WAIT:
                info.addPara(References.intel_i18n.get("lap_summary"), pad);
                break;
            case SUCCESS:
            case END:
                // SUCCESS and END share one text, with the star system and market names
                // highlighted.
                info.addPara(References.intel_i18n.get("lap_summary2"), pad, h, targetMarket.getStarSystem().getBaseName(), targetMarket.getName());
                break;
            case FAILED:
                info.addPara(References.intel_i18n.get("lap_summary3"), pad);
                break;
        }
        addBulletPoints(info, ListInfoMode.IN_DESC);
    }

    @Override
    public Set<String> getIntelTags(SectorMapAPI map) {
        Set<String> tags = super.getIntelTags(map);
        tags.add("Story");
        tags.add("diableavionics");
        tags.add("approlight");
        return tags;
    }

    @Override
    public List<ArrowData> getArrowData(SectorMapAPI map) {
        // The arrow and the map location point to the market only during SUCCESS, the only state
        // in which targetMarket is guaranteed to be set.
        if (state == State.SUCCESS) {
            List<ArrowData> datas = new ArrayList<>();
            CampaignFleetAPI playerFleet = Global.getSector().getPlayerFleet();
            ArrowData arrow = new ArrowData(playerFleet, targetMarket.getPrimaryEntity());
            arrow.color = getFactionForUIColors().getBaseUIColor();
            datas.add(arrow);
            return datas;
        } else {
            return null;
        }
    }

    @Override
    public SectorEntityToken getMapLocation(SectorMapAPI map) {
        if (state == State.SUCCESS) {
            return targetMarket.getPrimaryEntity();
        } else {
            return Global.getSector().getPlayerFleet();
        }
    }

    @Override
    public String getIcon() {
        return Global.getSettings().getSpriteName("intel", "AL_laplace");
    }
}
