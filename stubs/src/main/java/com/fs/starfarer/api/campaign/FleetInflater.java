// Stand-in for the game's API type com.fs.starfarer.api.campaign.FleetInflater: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

public interface FleetInflater {
    void inflate(CampaignFleetAPI fleet);
}
