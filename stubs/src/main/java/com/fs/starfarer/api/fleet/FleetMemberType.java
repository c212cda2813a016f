// Stand-in for the game's API type com.fs.starfarer.api.fleet.FleetMemberType: declarations the mod uses, nothing more.
package com.fs.starfarer.api.fleet;

public enum FleetMemberType {
    SHIP, FIGHTER_WING
}
