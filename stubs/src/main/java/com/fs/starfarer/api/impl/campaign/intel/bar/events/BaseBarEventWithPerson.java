// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.intel.bar.events.BaseBarEventWithPerson:
// a bar event around one person, made for the market by regen().
package com.fs.starfarer.api.impl.campaign.intel.bar.events;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.intel.bar.PortsideBarEvent;

import java.util.Random;

public class BaseBarEventWithPerson implements PortsideBarEvent {
    protected MarketAPI market;
    protected PersonAPI person;
    protected InteractionDialogAPI dialog;
    /** The event's conversation is over. */
    protected boolean done;
    /** Set with done when the event closes without handing back to the bar's own options. */
    protected boolean noContinue;

    @Override
    public boolean shouldShowAtMarket(MarketAPI market) {
        return true;
    }

    /** Makes the event's person for the market. */
    public void regen(MarketAPI market) {
        this.market = market;
        person = Global.getFactory().createPerson();
        person.setFaction(getPersonFaction());
        person.setRankId(getPersonRank());
        person.setPostId(getPersonPost());
        String portrait = getPersonPortrait();
        if (portrait != null) person.setPortraitSprite(portrait);
        person.setName(new FullName("", "", getPersonGender()));
    }

    @Override
    public void addPromptAndOption(InteractionDialogAPI dialog) {
    }

    @Override
    public void init(InteractionDialogAPI dialog) {
        this.dialog = dialog;
        done = false;
        noContinue = false;
    }

    @Override
    public void optionSelected(String optionText, Object optionData) {
    }

    /** The person's faction: by default the market's. */
    protected String getPersonFaction() {
        return market == null ? null : market.getFactionId();
    }

    protected String getPersonRank() {
        return null;
    }

    protected String getPersonPost() {
        return null;
    }

    /** The portrait sprite, or null for none chosen. */
    protected String getPersonPortrait() {
        return null;
    }

    /** By default male or female at random. */
    protected FullName.Gender getPersonGender() {
        return new Random().nextBoolean() ? FullName.Gender.MALE : FullName.Gender.FEMALE;
    }
}
