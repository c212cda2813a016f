// Stand-in for the game's API type com.fs.starfarer.api.GameState: declarations the mod uses, nothing more.
package com.fs.starfarer.api;

public enum GameState {
    CAMPAIGN, COMBAT
}
