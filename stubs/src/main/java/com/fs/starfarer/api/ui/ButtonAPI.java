// Stand-in for the game's API type com.fs.starfarer.api.ui.ButtonAPI: declarations the mod uses.
package com.fs.starfarer.api.ui;

public interface ButtonAPI {
    void setEnabled(boolean enabled);
}
