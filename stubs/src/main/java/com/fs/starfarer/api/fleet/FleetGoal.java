// Stand-in for the game's API type com.fs.starfarer.api.fleet.FleetGoal: declarations the mod uses, nothing more.
package com.fs.starfarer.api.fleet;

public enum FleetGoal {
    ATTACK
}
