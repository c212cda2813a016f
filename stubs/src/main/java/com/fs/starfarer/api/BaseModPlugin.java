// Stand-in for the game's API type com.fs.starfarer.api.BaseModPlugin: declarations the mod uses, nothing more.
package com.fs.starfarer.api;

/** The hooks the game calls on a mod plugin; each does nothing unless the mod overrides it. */
public class BaseModPlugin {
    public void onApplicationLoad() {
    }

    public void onNewGame() {
    }

    public void onNewGameAfterEconomyLoad() {
    }

    public void onGameLoad(boolean newGame) {
    }
}
