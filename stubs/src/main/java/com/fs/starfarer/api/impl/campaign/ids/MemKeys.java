// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.ids.MemKeys: the ids the mod uses.
package com.fs.starfarer.api.impl.campaign.ids;

public class MemKeys {
    public static final String LOCAL = "local";
}
