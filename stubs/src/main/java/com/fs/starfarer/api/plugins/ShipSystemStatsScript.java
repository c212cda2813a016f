// Stand-in for the game's API type com.fs.starfarer.api.plugins.ShipSystemStatsScript: declarations the mod uses, nothing more.
package com.fs.starfarer.api.plugins;

public interface ShipSystemStatsScript {
}
