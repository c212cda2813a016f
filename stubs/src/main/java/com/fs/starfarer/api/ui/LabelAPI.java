// Stand-in for the game's API type com.fs.starfarer.api.ui.LabelAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.ui;

public interface LabelAPI {
}
