// Stand-in for the game's API type com.fs.starfarer.api.Script: declarations the mod uses, nothing more.
package com.fs.starfarer.api;

public interface Script {
    void run();
}
