// Stand-in for the game's API type com.fs.starfarer.api.ui.UIComponentAPI: declarations the mod uses.
package com.fs.starfarer.api.ui;

public interface UIComponentAPI {
}
