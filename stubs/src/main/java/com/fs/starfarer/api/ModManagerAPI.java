// Stand-in for the game's API type com.fs.starfarer.api.ModManagerAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api;

public interface ModManagerAPI {
    boolean isModEnabled(String modId);
}
