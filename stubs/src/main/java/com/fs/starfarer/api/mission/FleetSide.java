// Stand-in for the game's API type com.fs.starfarer.api.mission.FleetSide: declarations the mod uses, nothing more.
package com.fs.starfarer.api.mission;

public enum FleetSide {
    PLAYER, ENEMY
}
