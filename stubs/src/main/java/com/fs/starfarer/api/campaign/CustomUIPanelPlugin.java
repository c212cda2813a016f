// Stand-in for the game's API type com.fs.starfarer.api.campaign.CustomUIPanelPlugin: declarations the mod uses.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.ui.PositionAPI;

/** Draws a custom UI panel; told where the panel is, then asked to render below its contents. */
public interface CustomUIPanelPlugin {
    void positionChanged(PositionAPI position);

    void renderBelow(float alphaMult);
}
