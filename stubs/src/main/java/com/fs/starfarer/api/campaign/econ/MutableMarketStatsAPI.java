// Stand-in for the game's API type behind MarketAPI.getStats(): declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign.econ;

import com.fs.starfarer.api.combat.DynamicStatsAPI;

public interface MutableMarketStatsAPI {
    DynamicStatsAPI getDynamic();
}
