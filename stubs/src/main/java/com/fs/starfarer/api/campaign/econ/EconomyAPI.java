// Stand-in for the game's API type com.fs.starfarer.api.campaign.econ.EconomyAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign.econ;

import java.util.List;

public interface EconomyAPI {
    List<MarketAPI> getMarketsCopy();

    void addMarket(MarketAPI market, boolean withJunkAndChatter);
}
