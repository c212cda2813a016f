// Stand-in for the game's API type com.fs.starfarer.api.campaign.FleetAssignmentDataAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

public interface FleetAssignmentDataAPI {
    FleetAssignment getAssignment();
}
