// Stand-in for the game's API type com.fs.starfarer.api.ui.PositionAPI: declarations the mod uses.
package com.fs.starfarer.api.ui;

/** Where a UI component is: its size and centre; inTL places it relative to its parent's top left. */
public interface PositionAPI {
    float getWidth();

    float getHeight();

    float getCenterX();

    float getCenterY();

    PositionAPI inTL(float x, float y);
}
