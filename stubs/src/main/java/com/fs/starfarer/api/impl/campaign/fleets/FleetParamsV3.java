// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.fleets.FleetParamsV3: what a
// fleet to be made should be like.
package com.fs.starfarer.api.impl.campaign.fleets;

import com.fs.starfarer.api.campaign.econ.MarketAPI;
import org.lwjgl.util.vector.Vector2f;

public class FleetParamsV3 {
    public MarketAPI source;
    public Vector2f locInHyper;
    public String factionId;
    public Float qualityOverride;
    public String fleetType;
    public float combatPts;
    public float freighterPts;
    public float tankerPts;
    public float transportPts;
    public float linerPts;
    public float utilityPts;
    public float qualityMod;

    public int officerNumberBonus;
    public int officerLevelBonus;
    public float officerNumberMult = 1f;
    public boolean ignoreMarketFleetSizeMult;
    public Long timestamp;

    public FleetParamsV3(MarketAPI source, Vector2f locInHyper, String factionId, Float qualityOverride, String fleetType,
                         float combatPts, float freighterPts, float tankerPts, float transportPts, float linerPts,
                         float utilityPts, float qualityMod) {
        this.source = source;
        this.locInHyper = locInHyper;
        this.factionId = factionId;
        this.qualityOverride = qualityOverride;
        this.fleetType = fleetType;
        this.combatPts = combatPts;
        this.freighterPts = freighterPts;
        this.tankerPts = tankerPts;
        this.transportPts = transportPts;
        this.linerPts = linerPts;
        this.utilityPts = utilityPts;
        this.qualityMod = qualityMod;
    }

    /** A fleet from the market, of the market's faction. */
    public FleetParamsV3(MarketAPI source, String fleetType, float combatPts, float freighterPts, float tankerPts,
                         float transportPts, float linerPts, float utilityPts, float qualityMod) {
        this(source, null, source == null ? null : source.getFactionId(), null, fleetType,
                combatPts, freighterPts, tankerPts, transportPts, linerPts, utilityPts, qualityMod);
    }

    @Override
    public String toString() {
        return "FleetParamsV3[" + factionId + ", " + fleetType + ", combatPts " + combatPts + "]";
    }
}
