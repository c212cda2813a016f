// Stand-in for the game's API type com.fs.starfarer.api.util.Misc: declarations the mod uses, nothing more.
package com.fs.starfarer.api.util;

public class Misc {
}
