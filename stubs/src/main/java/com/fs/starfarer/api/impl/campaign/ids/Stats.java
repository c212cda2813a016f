// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.ids.Stats: the ids the mod uses.
package com.fs.starfarer.api.impl.campaign.ids;

public class Stats {
    public static final String COMBAT_FLEET_SIZE_MULT = "combat_fleet_size_mult";
}
