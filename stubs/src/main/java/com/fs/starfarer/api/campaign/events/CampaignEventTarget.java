// Stand-in for the game's API type com.fs.starfarer.api.campaign.events.CampaignEventTarget: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign.events;

import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;

/** The entity an event is about. */
public class CampaignEventTarget {
    private final SectorEntityToken entity;

    public CampaignEventTarget(SectorEntityToken entity) {
        this.entity = entity;
    }

    public FactionAPI getFaction() {
        return entity.getFaction();
    }
}
