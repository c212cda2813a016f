// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.procgen.themes.BaseAssignmentAI:
// a fleet script that gives its fleet assignments, again whenever the fleet has none left.
package com.fs.starfarer.api.impl.campaign.procgen.themes;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;

public abstract class BaseAssignmentAI implements EveryFrameScript {
    protected CampaignFleetAPI fleet;

    protected abstract void giveInitialAssignments();

    @Override
    public void advance(float amount) {
        if (fleet != null && fleet.getCurrentAssignment() == null) giveInitialAssignments();
    }
}
