// Stand-in for the game's API type com.fs.starfarer.api.loading.FighterWingSpecAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.loading;

public interface FighterWingSpecAPI {
    int getNumFighters();
}
