// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.intel.bar.PortsideBarEvent:
// an encounter offered in a market's bar.
package com.fs.starfarer.api.impl.campaign.intel.bar;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;

public interface PortsideBarEvent {
    boolean shouldShowAtMarket(MarketAPI market);

    /** Writes the event's prompt and its option into the bar dialog. */
    void addPromptAndOption(InteractionDialogAPI dialog);

    /** The player chose the event's option: the event takes over the dialog. */
    void init(InteractionDialogAPI dialog);

    void optionSelected(String optionText, Object optionData);
}
