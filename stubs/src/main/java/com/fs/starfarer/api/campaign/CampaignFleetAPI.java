// Stand-in for the game's API type com.fs.starfarer.api.campaign.CampaignFleetAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.Script;
import com.fs.starfarer.api.characters.AbilityPlugin;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.MutableFleetStatsAPI;

import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public interface CampaignFleetAPI extends SectorEntityToken {
    void setName(String name);

    void setFaction(String factionId, boolean includeCaptains);

    void setNoFactionInName(boolean noFactionInName);

    boolean isPlayerFleet();

    Vector2f getLocationInHyperspace();

    boolean isAlive();

    CargoAPI getCargo();

    FleetDataAPI getFleetData();

    List<FleetMemberAPI> getMembersWithFightersCopy();

    int getFleetPoints();

    MutableFleetStatsAPI getStats();

    PersonAPI getCommander();

    void setCommander(PersonAPI commander);

    void setInflater(FleetInflater inflater);

    void forceSync();

    boolean hasAbility(String id);

    AbilityPlugin getAbility(String id);

    void removeAbility(String id);

    void addAssignment(FleetAssignment assignment, SectorEntityToken target, float maxDurationInDays);

    void addAssignment(FleetAssignment assignment, SectorEntityToken target, float maxDurationInDays, String actionText);

    void addAssignmentAtStart(FleetAssignment assignment, SectorEntityToken target, float maxDurationInDays, Script onCompletion);

    FleetAssignmentDataAPI getCurrentAssignment();

    void clearAssignments();
}
