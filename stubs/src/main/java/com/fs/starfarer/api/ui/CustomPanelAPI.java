// Stand-in for the game's API type com.fs.starfarer.api.ui.CustomPanelAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.ui;

public interface CustomPanelAPI {
}
