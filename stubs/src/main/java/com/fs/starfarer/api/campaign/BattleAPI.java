// Stand-in for the game's API type com.fs.starfarer.api.campaign.BattleAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

import java.util.List;

public interface BattleAPI {
    boolean isPlayerInvolved();

    List<CampaignFleetAPI> getNonPlayerSide();

    boolean isOnPlayerSide(CampaignFleetAPI fleet);
}
