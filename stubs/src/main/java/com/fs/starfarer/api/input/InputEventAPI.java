// Stand-in for the game's API type com.fs.starfarer.api.input.InputEventAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.input;

public interface InputEventAPI {
}
