// Stand-in for the game's API type com.fs.starfarer.api.combat.CollisionClass: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

public enum CollisionClass {
    NONE, FIGHTER, PROJECTILE_NO_FF
}
