// Stand-in for the game's API type com.fs.starfarer.api.AnimationAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api;

public interface AnimationAPI {
    float getAlphaMult();

    void setAlphaMult(float alphaMult);

    void setFrame(int frame);

    void setFrameRate(float frameRate);

    int getNumFrames();
}
