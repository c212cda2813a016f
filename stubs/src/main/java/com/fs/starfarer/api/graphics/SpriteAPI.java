// Stand-in for the game's API type com.fs.starfarer.api.graphics.SpriteAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.graphics;

public interface SpriteAPI {
}
