// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.ids.Commodities: the ids the mod uses.
package com.fs.starfarer.api.impl.campaign.ids;

public class Commodities {
    public static final String ALPHA_CORE = "alpha_core";
    public static final String BETA_CORE = "beta_core";
}
