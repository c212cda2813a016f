// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.FleetEncounterContext: the
// record of an encounter, with the data of each side.
package com.fs.starfarer.api.impl.campaign;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.FleetEncounterContextPlugin;
import com.fs.starfarer.api.standin.StandIn;

import java.util.LinkedHashMap;
import java.util.Map;

public class FleetEncounterContext {
    private final Map<CampaignFleetAPI, FleetEncounterContextPlugin.DataForEncounterSide> sides = new LinkedHashMap<>();

    /** The fleet's side of the encounter, made the first time it is asked for. */
    public FleetEncounterContextPlugin.DataForEncounterSide getDataFor(CampaignFleetAPI fleet) {
        return sides.computeIfAbsent(fleet, f -> StandIn.of(FleetEncounterContextPlugin.DataForEncounterSide.class));
    }
}
