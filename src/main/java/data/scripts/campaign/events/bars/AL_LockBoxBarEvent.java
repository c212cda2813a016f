/*
 * A bar encounter that runs in three steps. The prompt option opens it, and init shows the
 * smuggler and goes straight to the S1 text. S2 gives the player one box, reports the event as
 * used to the bar event manager, and adds the password intel. LEAVE closes the dialog. The event
 * stops being offered at markets once the box data reports it fully unlocked.
 */
package data.scripts.campaign.events.bars;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.OptionPanelAPI;
import com.fs.starfarer.api.campaign.SpecialItemData;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.impl.campaign.ids.Ranks;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BarEventManager;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BaseBarEventWithPerson;
import com.fs.starfarer.api.impl.campaign.rulecmd.AddRemoveCommodity;

import data.scripts.campaign.intel.AL_LockBoxIntel;
import data.scripts.utils.AL.I18nUtils;

/**
 * Bar encounter that starts the lock box chain: a smuggler hands over a locked box, and an
 * AL_LockBoxIntel shows where its two passwords are.
 */
public class AL_LockBoxBarEvent extends BaseBarEventWithPerson {

    private static final I18nUtils.I18nSection I18N = new I18nUtils.I18nSection("Bar", "lb", true);
    /**
     * Special item id of the box handed over in S2.
     */
    private static final String LOCK_BOX_ID = "AL_lockbox";

    @Override
    public boolean shouldShowAtMarket(MarketAPI market) {
        if (!super.shouldShowAtMarket(market)) return false;
        // Once the box is unlocked the chain is over.
        return !AL_LockBoxIntel.LockBoxData.getData().isTotallyUnlocked();
    }

    @Override
    public void regen(MarketAPI market) {
        // Calling it again for the market already set up returns early, so the repeated call from
        // addPromptAndOption keeps the same person.
        if (this.market == market) return;
        super.regen(market);
    }

    @Override
    public void addPromptAndOption(InteractionDialogAPI dialog) {
        super.addPromptAndOption(dialog);
        // Sets the event up for the market being visited, so the person exists before init shows
        // them.
        regen(dialog.getInteractionTarget().getMarket());
        TextPanelAPI text = dialog.getTextPanel();
        text.addPara(I18N.format("s0"));

        dialog.getOptionPanel().addOption(I18N.format("s0_act"), this);
    }

    @Override
    public void init(InteractionDialogAPI dialog) {
        super.init(dialog);
        // The same event object can be opened again after an earlier LEAVE, so done is reset here.
        done = false;

        dialog.getVisualPanel().showPersonInfo(person, true);
        // There is no separate opening step; the first text and options come from S1.
        optionSelected(null, OptionId.S1);
    }

    @Override
    public void optionSelected(String optionText, Object optionData) {
        // The prompt option carries the event itself as its data, so anything other than an
        // OptionId is ignored.
        if (!(optionData instanceof OptionId)) return;

        OptionId option = (OptionId) optionData;

        OptionPanelAPI options = dialog.getOptionPanel();
        TextPanelAPI text = dialog.getTextPanel();
        // Each step replaces every option, so only that step's choices remain.
        options.clearOptions();

        switch (option) {
            case S1:
                text.addPara(I18N.format("s1"));

                options.addOption(I18N.format("s1_act"), OptionId.S2);
                options.addOption(I18N.nm_format("leave"), OptionId.LEAVE);
                break;
            case S2:
                text.addPara(I18N.format("s2"));

                options.addOption(I18N.nm_format("leave"), OptionId.LEAVE);

                CargoAPI cargo = Global.getSector().getPlayerFleet().getCargo();
                SpecialItemData lockBox = new SpecialItemData(LOCK_BOX_ID, null);
                CargoStackAPI stack = Global.getFactory().createCargoStack(CargoAPI.CargoItemType.SPECIAL, lockBox, null);
                // Exactly one box is given per accepted offer.
                stack.setSize(1);
                cargo.addFromStack(stack);
                AddRemoveCommodity.addStackGainText(stack, text);

                // Reports this event as used to the bar event manager before the intel is created.
                BarEventManager.getInstance().notifyWasInteractedWith(this);
                AL_LockBoxIntel intel = new AL_LockBoxIntel();
                // The intel ends itself at once when it could not place the passwords.
                if (!intel.isEnded())
                    Global.getSector().getIntelManager().addIntel(intel, false, text);
                break;
            case LEAVE:
                // Both flags are set so the bar dialog closes the event without a continue step.
                noContinue = true;
                done = true;
                break;
        }
    }

    @Override
    protected String getPersonFaction() {
        return "independent";
    }

    @Override
    protected String getPersonRank() {
        return Ranks.CITIZEN;
    }

    @Override
    protected String getPersonPost() {
        return Ranks.POST_SMUGGLER;
    }

    public enum OptionId {
        S1, S2, LEAVE
    }
}
