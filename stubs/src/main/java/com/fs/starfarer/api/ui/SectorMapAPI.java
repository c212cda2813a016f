// Stand-in for the game's API type com.fs.starfarer.api.ui.SectorMapAPI: declarations the mod uses.
package com.fs.starfarer.api.ui;

public interface SectorMapAPI {
}
