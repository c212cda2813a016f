// Stand-in for the game's API type com.fs.starfarer.api.ui.ValueDisplayMode: declarations the mod uses.
package com.fs.starfarer.api.ui;

public enum ValueDisplayMode {
    VALUE
}
