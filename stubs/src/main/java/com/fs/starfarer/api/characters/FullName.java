// Stand-in for the game's API type com.fs.starfarer.api.characters.FullName: declarations the mod uses, nothing more.
package com.fs.starfarer.api.characters;

public class FullName {
}
