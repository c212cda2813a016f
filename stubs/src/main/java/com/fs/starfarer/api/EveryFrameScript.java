// Stand-in for the game's API type com.fs.starfarer.api.EveryFrameScript: declarations the mod uses, nothing more.
package com.fs.starfarer.api;

public interface EveryFrameScript {
    boolean isDone();

    boolean runWhilePaused();

    void advance(float amount);
}
