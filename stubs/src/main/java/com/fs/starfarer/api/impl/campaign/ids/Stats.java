// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.ids.Stats: declarations the mod uses, nothing more.
package com.fs.starfarer.api.impl.campaign.ids;

public class Stats {
}
