// Stand-in for the game's API type com.fs.starfarer.api.util.FlickerUtilV2: declarations the mod uses, nothing more.
package com.fs.starfarer.api.util;

public class FlickerUtilV2 {
}
