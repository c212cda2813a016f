// Stand-in for the game's API type com.fs.starfarer.api.campaign.FleetEncounterContextPlugin: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.fleet.FleetMemberAPI;

import java.util.List;

public interface FleetEncounterContextPlugin {
    enum Status {
        DESTROYED, DISABLED
    }

    interface FleetMemberData {
        Status getStatus();

        FleetMemberAPI getMember();
    }

    interface DataForEncounterSide {
        List<FleetMemberData> getOwnCasualties();
    }

    BattleAPI getBattle();

    CampaignFleetAPI getWinner();

    CampaignFleetAPI getLoser();

    DataForEncounterSide getLoserData();
}
