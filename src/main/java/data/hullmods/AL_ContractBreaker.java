/*
 * Adds one fighter bay, and each combat frame adjusts every bay's extra deployments. A wing counts
 * as full at its spec size plus one. A wing exactly one fighter short of full gets one extra
 * deployment, with a replacement time that depends on wing size. A full wing has its extra
 * deployment cleared.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.FighterLaunchBayAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.loading.FighterWingSpecAPI;

import java.util.List;

public class AL_ContractBreaker extends BaseHullMod {
    private static final int EXTRA_WING = 1;
    private static final float EXTRA_WING_DURATION = 45f;

    /**
     * Adds one extra fighter bay, before creation so that the ship is built with it.
     */
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
        stats.getNumFighterBays().modifyFlat(id, EXTRA_WING);
    }

    public void applyEffectsAfterShipCreation(final ShipAPI ship, String id) {
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        // Durations are literals matching the 15, 30 and 45 seconds used in `advanceInCombat`.
        if (index == 0) return "" + EXTRA_WING;
        if (index == 1) return "15";
        if (index == 2) return "30";
        if (index == 3) return "45";
        return null;
    }

    public void advanceInCombat(ShipAPI ship, float amount) {
        // The list is a copy, but the setters below act on the bay objects themselves.
        List<FighterLaunchBayAPI> baysCopy = ship.getLaunchBaysCopy();
        int bayNumber = 0;
        for (FighterLaunchBayAPI bay : baysCopy) {
            bayNumber += 1;
            if (bay.getWing() != null) {
                FighterWingSpecAPI spec = bay.getWing().getSpec();
                int addForWing = EXTRA_WING;
                int maxTotal = spec.getNumFighters() + addForWing;
                int fighterNum = bay.getWing().getWingMembers().size();
                float duration = EXTRA_WING_DURATION;
                // A wing already at spec size plus one needs no extra deployment, so it is
                // cleared.
                if (fighterNum == maxTotal) {
                    bay.setExtraDeployments(0);
                    continue;
                }
                // Only a wing exactly one fighter short is given the extra deployment; wings short
                // by more are left as they are this frame. Example: a 3-fighter spec has a maximum
                // of 4, so at 3 members it gets 1 extra, a limit of 4, and the default 45 seconds.
                if (maxTotal - fighterNum == addForWing) {
                    // Smaller wings get their extra fighter back sooner.
                    switch (spec.getNumFighters()) {
                        case 1:
                            duration = 15f;
                            break;
                        case 2:
                            duration = 30f;
                            break;
                    }
                    bay.setExtraDeployments(addForWing);
                    bay.setExtraDeploymentLimit(maxTotal);
                    bay.setExtraDuration(duration);
                }
            }
        }
    }
}
