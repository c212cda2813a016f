// Stand-in for the game's API type com.fs.starfarer.api.ui.LabelAPI: declarations the mod uses.
package com.fs.starfarer.api.ui;

import java.awt.Color;

public interface LabelAPI {
    void setHighlightColors(Color... colors);
}
