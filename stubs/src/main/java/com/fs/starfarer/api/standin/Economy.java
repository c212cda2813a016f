// Stand-in for the game's economy (EconomyAPI): the markets in it.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.campaign.econ.EconomyAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;

import java.util.ArrayList;
import java.util.List;

public class Economy implements EconomyAPI {
    public final List<MarketAPI> markets = new ArrayList<>();

    public List<MarketAPI> getMarketsCopy() {
        return new ArrayList<>(markets);
    }

    /**
     * withJunkAndChatter is ignored here, so only the market is added; the game also places junk
     * and comm chatter around the market when it is true.
     */
    public void addMarket(MarketAPI market, boolean withJunkAndChatter) {
        markets.add(market);
    }
}
