// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.econ.BaseMarketConditionPlugin:
// the base of a market condition; the game inits it with its market, then applies and unapplies it.
package com.fs.starfarer.api.impl.campaign.econ;

import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

public class BaseMarketConditionPlugin {
    protected MarketAPI market;
    private String name = "";

    /** Ties the condition to its market; name is the condition's display name. */
    public void init(MarketAPI market, String name) {
        this.market = market;
        this.name = name;
    }

    /** The condition's display name, the description of the modifiers it makes. */
    public String getName() {
        return name;
    }

    public void apply(String id) {
    }

    public void unapply(String id) {
    }

    public void createTooltipAfterDescription(TooltipMakerAPI tooltip, boolean expanded) {
    }
}
