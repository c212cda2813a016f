// Stand-in for the game's API type com.fs.starfarer.api.campaign.FleetDataAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;

import java.util.List;

public interface FleetDataAPI {
    CampaignFleetAPI getFleet();

    List<FleetMemberAPI> getMembersListCopy();

    void addFleetMember(FleetMemberAPI member);

    void removeFleetMember(FleetMemberAPI member);

    void addOfficer(PersonAPI person);

    void setFlagship(FleetMemberAPI member);

    void sort();

    void setSyncNeeded();

    void syncIfNeeded();
}
