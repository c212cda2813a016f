// Stand-in for the game's API type com.fs.starfarer.api.ui.CutStyle: declarations the mod uses.
package com.fs.starfarer.api.ui;

public enum CutStyle {
    C2_MENU
}
