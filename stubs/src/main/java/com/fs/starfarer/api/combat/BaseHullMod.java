// Stand-in for the game's API type com.fs.starfarer.api.combat.BaseHullMod: a hull mod that keeps its spec
// and otherwise does nothing; subclasses override the callbacks they use.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

public class BaseHullMod {
    protected HullModSpecAPI spec;

    public void init(HullModSpecAPI spec) {
        this.spec = spec;
    }

    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
    }

    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
    }

    public void advanceInCombat(ShipAPI ship, float amount) {
    }

    public void advanceInCampaign(FleetMemberAPI member, float amount) {
    }

    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        return null;
    }

    /** Without its own ship-aware text, a hull mod shows the same parameter as without a ship. */
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize, ShipAPI ship) {
        return getDescriptionParam(index, hullSize);
    }

    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
    }

    public boolean isApplicableToShip(ShipAPI ship) {
        return true;
    }

    public String getUnapplicableReason(ShipAPI ship) {
        return null;
    }

    public boolean affectsOPCosts() {
        return false;
    }
}
