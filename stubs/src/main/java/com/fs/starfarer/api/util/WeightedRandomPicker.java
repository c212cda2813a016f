// Stand-in for the game's API type com.fs.starfarer.api.util.WeightedRandomPicker: declarations the mod uses, nothing more.
package com.fs.starfarer.api.util;

public class WeightedRandomPicker<T> {
}
