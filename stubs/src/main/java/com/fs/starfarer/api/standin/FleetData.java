// Stand-in for the game's fleet data (FleetDataAPI): the members, officers and flagship of a fleet.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.FleetDataAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** An added member (a generic stand-in) answers getFleetData() with this. */
public class FleetData implements FleetDataAPI {
    public final CampaignFleetAPI fleet;
    public final List<FleetMemberAPI> members = new ArrayList<>();
    public final List<PersonAPI> officers = new ArrayList<>();
    public FleetMemberAPI flagship;

    public FleetData(CampaignFleetAPI fleet) {
        this.fleet = fleet;
    }

    public CampaignFleetAPI getFleet() {
        return fleet;
    }

    public List<FleetMemberAPI> getMembersListCopy() {
        return new ArrayList<>(members);
    }

    public void addFleetMember(FleetMemberAPI member) {
        members.add(member);
        if (Proxy.isProxyClass(member.getClass())) StandIn.set(member, "fleetData", this);
    }

    public void removeFleetMember(FleetMemberAPI member) {
        members.remove(member);
        if (flagship == member) flagship = null;
        if (Proxy.isProxyClass(member.getClass())) StandIn.set(member, "fleetData", null);
    }

    public void addOfficer(PersonAPI person) {
        officers.add(person);
    }

    public void setFlagship(FleetMemberAPI member) {
        flagship = member;
    }

    /**
     * Only records the call and leaves the member order as added, while the game sorts the
     * members.
     */
    public void sort() {
        StandIn.log(this, "sort");
    }

    public void setSyncNeeded() {
        StandIn.log(this, "setSyncNeeded");
    }

    /**
     * Like setSyncNeeded, this only records the call and updates nothing.
     */
    public void syncIfNeeded() {
        StandIn.log(this, "syncIfNeeded");
    }
}
