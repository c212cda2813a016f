// Stand-in for the game's API type com.fs.starfarer.api.campaign.econ.MarketAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign.econ;

public interface MarketAPI {
}
