// Stand-in for the game's API type com.fs.starfarer.api.SoundAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api;

public interface SoundAPI {
    void stop();
}
