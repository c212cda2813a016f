// Stand-in for the game's API type com.fs.starfarer.api.campaign.PlayerMarketTransaction: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.campaign.econ.MarketAPI;

public interface PlayerMarketTransaction {
    MarketAPI getMarket();

    CargoAPI getBought();
}
