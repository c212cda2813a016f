// Stand-in for the game's API type com.fs.starfarer.api.campaign.FleetAssignment: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

public enum FleetAssignment {
    ORBIT_AGGRESSIVE, ORBIT_PASSIVE, PATROL_SYSTEM, GO_TO_LOCATION_AND_DESPAWN
}
