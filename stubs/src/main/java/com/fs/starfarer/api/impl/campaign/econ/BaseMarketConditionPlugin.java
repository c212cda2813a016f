// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.econ.BaseMarketConditionPlugin: declarations the mod uses, nothing more.
package com.fs.starfarer.api.impl.campaign.econ;

public class BaseMarketConditionPlugin {
}
