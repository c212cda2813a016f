// Stand-in for the game's API type com.fs.starfarer.api.campaign.econ.CommoditySpecAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign.econ;

public interface CommoditySpecAPI {
    String getName();

    float getBasePrice();
}
