// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.fleets.DefaultFleetInflaterParams:
// how a fleet's loadouts are to be filled in.
package com.fs.starfarer.api.impl.campaign.fleets;

import com.fs.starfarer.api.campaign.FactionAPI;

public class DefaultFleetInflaterParams {
    public float quality;
    public boolean persistent;
    public Long seed;
    public FactionAPI.ShipPickMode mode;
    public Long timestamp;
}
