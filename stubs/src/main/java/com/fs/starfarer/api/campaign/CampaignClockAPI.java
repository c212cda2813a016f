// Stand-in for the game's API type com.fs.starfarer.api.campaign.CampaignClockAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

public interface CampaignClockAPI {
    float convertToDays(float realSeconds);

    int getCycle();

    int getMonth();

    int getDay();
}
