// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.fleets.DefaultFleetInflater:
// fills in the loadouts of a fleet's ships. The stand-in game has no weapon tables; the call is logged.
package com.fs.starfarer.api.impl.campaign.fleets;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.FleetInflater;
import com.fs.starfarer.api.standin.StandIn;

public class DefaultFleetInflater implements FleetInflater {
    protected DefaultFleetInflaterParams p;

    public DefaultFleetInflater(DefaultFleetInflaterParams p) {
        this.p = p;
    }

    @Override
    public void inflate(CampaignFleetAPI fleet) {
        StandIn.log(this, "inflate", fleet);
    }
}
