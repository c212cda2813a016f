// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.fleets.FleetFactoryV3: makes
// fleets. The stand-in game has no faction doctrines or ship tables, so a fleet comes from the
// factory empty, and each call is logged with its parameters.
package com.fs.starfarer.api.impl.campaign.fleets;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.standin.StandIn;

import java.util.Random;

public class FleetFactoryV3 {

    public static CampaignFleetAPI createEmptyFleet(String factionId, String fleetType, MarketAPI market) {
        CampaignFleetAPI fleet = Global.getFactory().createEmptyFleet(factionId, fleetType, true);
        StandIn.log(FleetFactoryV3.class, "createEmptyFleet", factionId, fleetType, market);
        return fleet;
    }

    public static CampaignFleetAPI createFleet(FleetParamsV3 params) {
        String factionId = params.factionId;
        if (factionId == null && params.source != null) factionId = params.source.getFactionId();
        CampaignFleetAPI fleet = Global.getFactory().createEmptyFleet(factionId, params.fleetType, true);
        StandIn.log(FleetFactoryV3.class, "createFleet", params);
        return fleet;
    }

    public static void addCommanderAndOfficers(CampaignFleetAPI fleet, FleetParamsV3 params, Random random) {
        // Only logs here; the game's factory adds the fleet's commander and officers.
        StandIn.log(FleetFactoryV3.class, "addCommanderAndOfficers", fleet, params);
    }
}
