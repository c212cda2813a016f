// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.ids.Abilities: the ids the mod uses.
package com.fs.starfarer.api.impl.campaign.ids;

public class Abilities {
    public static final String SUSTAINED_BURN = "sustained_burn";
}
