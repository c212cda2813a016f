/*
 * Bar event that can appear only at markets of the "diableavionics" faction when the mod check
 * passes, or at any market in dev mode, and then steps the player through option stages S1 to S3.
 * Each option carries an OptionId value that comes back into optionSelected, which clears the
 * panel and adds the next stage's text and options. Reaching S3 charges the credit cost, removes
 * one fleet member whose hull id starts with the pandemonium prefix, tells the bar manager the
 * event was used, and registers an AL_LaplaceIntel built from the bar person.
 */
package data.scripts.campaign.events.bars;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.OptionPanelAPI;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.campaign.ids.Ranks;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BarEventManager;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BaseBarEventWithPerson;
import com.fs.starfarer.api.impl.campaign.rulecmd.AddRemoveCommodity;

import data.scripts.ApproLightModPlugin;
import data.scripts.campaign.intel.AL_LaplaceIntel;
import data.scripts.utils.AL.I18nUtils;

import java.awt.Color;

public class AL_LaplaceBarEvent extends BaseBarEventWithPerson {

    private static final I18nUtils.I18nSection I18N = new I18nUtils.I18nSection("Bar", "lap", true);
    /**
     * Credits charged at S3. S2 enables the S3 option only when the balance is strictly above this
     * amount.
     */
    private static final int NEED_CREDITS = 800000;
    /**
     * Matched as a prefix, so any hull id that begins with this string counts.
     */
    private static final String PANDEMONIUM_ID = "diableavionics_pandemonium";

    @Override
    public boolean shouldShowAtMarket(MarketAPI market) {
        if (!super.shouldShowAtMarket(market)) return false;

        if (Global.getSettings().isDevMode()) return true;

        if (!ApproLightModPlugin.isDiableExists()) return false;
        if (!market.getFactionId().equals("diableavionics")) return false;

        return true;
    }

    @Override
    public void regen(MarketAPI market) {
        // Skips regeneration when the market is unchanged, so whatever the base regen built for
        // this market is kept across repeated prompts there.
        if (this.market == market) return;
        super.regen(market);
    }

    @Override
    public void addPromptAndOption(InteractionDialogAPI dialog) {
        super.addPromptAndOption(dialog);
        // Regenerates before the prompt text is added, so the person exists by the time init shows
        // them.
        regen(dialog.getInteractionTarget().getMarket());
        TextPanelAPI text = dialog.getTextPanel();
        text.addPara(I18N.format("s0"));

        Color c = Global.getSector().getFaction("diableavionics").getColor();

        // The prompt option carries this event as its data, unlike the inner options, which carry
        // OptionId values.
        dialog.getOptionPanel().addOption(I18N.format("s0_act"), this, c, null);
    }

    @Override
    public void init(InteractionDialogAPI dialog) {
        super.init(dialog);
        done = false;

        dialog.getVisualPanel().showPersonInfo(person, true);
        // Opens the dialog straight at stage S1, with no option text.
        optionSelected(null, OptionId.S1);
    }

    @Override
    public void optionSelected(String optionText, Object optionData) {
        // Ignores any data that is not an OptionId, such as the event object used by the prompt
        // option.
        if (!(optionData instanceof OptionId)) return;

        OptionId option = (OptionId) optionData;

        OptionPanelAPI options = dialog.getOptionPanel();
        TextPanelAPI text = dialog.getTextPanel();
        options.clearOptions();

        CampaignFleetAPI playerFleet = Global.getSector().getPlayerFleet();
        final CargoAPI cargo = playerFleet.getCargo();

        switch (option) {
            case S1:
                text.addPara(I18N.format("s1"));

                options.addOption(I18N.format("s1_act"), OptionId.S2);
                options.addOption(I18N.nm_format("leave"), OptionId.LEAVE);
                break;
            case S2:
                text.addPara(I18N.format("s2"));

                boolean isEnough = false;
                // Example: with exactly 800000 credits the check fails because it is strictly
                // greater. With 800001 credits and a matching hull in the fleet, S3 is enabled.
                if (cargo.getCredits().get() > NEED_CREDITS) {
                    for (FleetMemberAPI member : playerFleet.getMembersWithFightersCopy()) {
                        if (member.getHullId().startsWith(PANDEMONIUM_ID)) {
                            isEnough = true;
                            break;
                        }
                    }
                }

                options.addOption(I18N.format("s2_act"), OptionId.S3);
                // S3 stays visible but is disabled unless both the credit and hull conditions
                // held.
                options.setEnabled(OptionId.S3, isEnough);
                options.addOption(I18N.nm_format("leave"), OptionId.LEAVE);
                break;
            case S3:
                text.addPara(I18N.format("s3"));

                options.addOption(I18N.nm_format("leave"), OptionId.LEAVE);

                // S3 can only be reached through the option that S2 enabled, so the credit and
                // hull conditions are taken as already met here.
                AddRemoveCommodity.addCreditsLossText(NEED_CREDITS, text);
                cargo.getCredits().subtract(NEED_CREDITS);

                FleetMemberAPI toRemove = null;
                // Only the first matching member in iteration order is removed, even if the fleet
                // holds several.
                for (FleetMemberAPI member : playerFleet.getMembersWithFightersCopy()) {
                    if (member.getHullId().startsWith(PANDEMONIUM_ID)) {
                        toRemove = member;
                        break;
                    }
                }
                if (toRemove != null) playerFleet.getFleetData().removeFleetMember(toRemove);

                BarEventManager.getInstance().notifyWasInteractedWith(this);
                AL_LaplaceIntel intel = new AL_LaplaceIntel(person);
                // The intel is added only if it does not report itself done right after
                // construction.
                if (!intel.isDone())
                    Global.getSector().getIntelManager().addIntel(intel, false, text);

                break;
            case LEAVE:
                // Setting both flags ends the event on the leave choice.
                noContinue = true;
                done = true;
                break;
        }
    }

    @Override
    protected String getPersonFaction() {
        return "approlight";
    }

    @Override
    protected String getPersonRank() {
        return Ranks.CITIZEN;
    }

    @Override
    protected String getPersonPost() {
        return Ranks.POST_AGENT;
    }

    @Override
    protected String getPersonPortrait() {
        return null;
    }

    @Override
    protected FullName.Gender getPersonGender() {
        return FullName.Gender.MALE;
    }

    public enum OptionId {
        S1, S2, S3, S4, LEAVE
    }
}
