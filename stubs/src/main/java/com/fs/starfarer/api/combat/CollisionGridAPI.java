// Stand-in for the game's API type com.fs.starfarer.api.combat.CollisionGridAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

import java.util.Iterator;

public interface CollisionGridAPI {
    Iterator<Object> getCheckIterator(Vector2f loc, float checkWidth, float checkHeight);
}
