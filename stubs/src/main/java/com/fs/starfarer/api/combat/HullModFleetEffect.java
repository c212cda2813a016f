// Stand-in for the game's API type com.fs.starfarer.api.combat.HullModFleetEffect: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;

public interface HullModFleetEffect {
    void advanceInCampaign(CampaignFleetAPI fleet);

    void onFleetSync(CampaignFleetAPI fleet);
}
