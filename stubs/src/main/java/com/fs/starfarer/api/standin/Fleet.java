// Stand-in for the game's campaign fleet (CampaignFleetAPI): members, cargo, commander, assignments and place.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.Script;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.FleetAssignment;
import com.fs.starfarer.api.campaign.FleetAssignmentDataAPI;
import com.fs.starfarer.api.campaign.FleetDataAPI;
import com.fs.starfarer.api.campaign.FleetInflater;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.characters.AbilityPlugin;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.MutableFleetStatsAPI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.util.vector.Vector2f;

/** A fleet is alive until something sets alive to false; it has only the abilities put in abilities. */
public class Fleet extends Entity implements CampaignFleetAPI {

    /** One order given to the fleet. */
    public static class Assignment implements FleetAssignmentDataAPI {
        public final FleetAssignment assignment;
        public final SectorEntityToken target;
        public final float maxDurationInDays;
        public final String actionText;
        public final Script onCompletion;

        public Assignment(FleetAssignment assignment, SectorEntityToken target, float maxDurationInDays, String actionText,
                Script onCompletion) {
            this.assignment = assignment;
            this.target = target;
            this.maxDurationInDays = maxDurationInDays;
            this.actionText = actionText;
            this.onCompletion = onCompletion;
        }

        public FleetAssignment getAssignment() {
            return assignment;
        }

        @Override
        public String toString() {
            return assignment + " " + target + " " + maxDurationInDays + "d";
        }
    }

    public boolean playerFleet;
    public boolean alive = true;
    public boolean noFactionInName;
    public final Cargo cargo = new Cargo();
    public final FleetData fleetData = new FleetData(this);
    public final MutableFleetStatsAPI stats = StandIn.of(MutableFleetStatsAPI.class);
    public PersonAPI commander = new Person();
    public FleetInflater inflater;
    public final Map<String, AbilityPlugin> abilities = new LinkedHashMap<>();
    public final List<Assignment> assignments = new ArrayList<>();

    public void setName(String name) {
        this.name = name;
    }

    /**
     * includeCaptains is ignored here, so only the fleet's own faction changes; the game also
     * moves the captains to the new faction when it is true.
     */
    public void setFaction(String factionId, boolean includeCaptains) {
        setFaction(factionId);
    }

    public void setNoFactionInName(boolean noFactionInName) {
        this.noFactionInName = noFactionInName;
    }

    public boolean isPlayerFleet() {
        return playerFleet;
    }

    /** In a star system, the system's place in hyperspace; elsewhere the fleet's own place. */
    public Vector2f getLocationInHyperspace() {
        return containingLocation instanceof StarSystemAPI ? ((StarSystemAPI) containingLocation).getLocation() : location;
    }

    public boolean isAlive() {
        return alive;
    }

    public CargoAPI getCargo() {
        return cargo;
    }

    public FleetDataAPI getFleetData() {
        return fleetData;
    }

    public List<FleetMemberAPI> getMembersWithFightersCopy() {
        return fleetData.getMembersListCopy();
    }

    public int getFleetPoints() {
        int points = 0;
        for (FleetMemberAPI member : fleetData.members) points += member.getFleetPointCost();
        return points;
    }

    public MutableFleetStatsAPI getStats() {
        return stats;
    }

    public PersonAPI getCommander() {
        return commander;
    }

    public void setCommander(PersonAPI commander) {
        this.commander = commander;
    }

    public void setInflater(FleetInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * Only records the call, while the game brings the fleet's derived state back in line with its
     * members.
     */
    public void forceSync() {
        StandIn.log(this, "forceSync");
    }

    public boolean hasAbility(String id) {
        return abilities.containsKey(id);
    }

    public AbilityPlugin getAbility(String id) {
        return abilities.get(id);
    }

    public void removeAbility(String id) {
        abilities.remove(id);
        StandIn.log(this, "removeAbility", id);
    }

    /**
     * Assignments are only queued here and nothing carries them out, whereas the game's fleet AI
     * acts on the current one and drops it when it is done or its time runs out.
     */
    public void addAssignment(FleetAssignment assignment, SectorEntityToken target, float maxDurationInDays) {
        assignments.add(new Assignment(assignment, target, maxDurationInDays, null, null));
    }

    public void addAssignment(FleetAssignment assignment, SectorEntityToken target, float maxDurationInDays, String actionText) {
        assignments.add(new Assignment(assignment, target, maxDurationInDays, actionText, null));
    }

    public void addAssignmentAtStart(FleetAssignment assignment, SectorEntityToken target, float maxDurationInDays,
            Script onCompletion) {
        assignments.add(0, new Assignment(assignment, target, maxDurationInDays, null, onCompletion));
    }

    public FleetAssignmentDataAPI getCurrentAssignment() {
        return assignments.isEmpty() ? null : assignments.get(0);
    }

    public void clearAssignments() {
        assignments.clear();
    }

    @Override
    public String toString() {
        return "Fleet(" + name + ")";
    }
}
