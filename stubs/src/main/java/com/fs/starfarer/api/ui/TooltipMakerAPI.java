// Stand-in for the game's API type com.fs.starfarer.api.ui.TooltipMakerAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.ui;

public interface TooltipMakerAPI {
}
