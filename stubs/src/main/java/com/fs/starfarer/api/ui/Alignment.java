// Stand-in for the game's API type com.fs.starfarer.api.ui.Alignment: declarations the mod uses.
package com.fs.starfarer.api.ui;

public enum Alignment {
    MID, LMID
}
