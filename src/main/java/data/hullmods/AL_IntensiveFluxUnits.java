/*
 * Combat hull mod that, each frame, grants 10% more flux dissipation while hard flux is below 33%
 * of capacity and raises shield upkeep by 25% while total flux is above 66%. Both effects share
 * one modifier key and are set or removed every frame, so they switch on and off as flux crosses
 * the thresholds without stacking.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.FluxTrackerAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;

public class AL_IntensiveFluxUnits extends BaseHullMod {
    private static final String BUFF_ID = "AL_ifu";
    private static final float HARD_THRESHOLD = 0.33f;
    private static final float SOFT_THRESHOLD = 0.66f;

    private static final float DISSIPATION_BONUS = 10f;
    private static final float KEEP_ADDON = 25f;

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        if (index == 0) {
            return (int) (HARD_THRESHOLD * 100f) + "%";
        } else if (index == 1) {
            return (int) DISSIPATION_BONUS + "%";
        } else if (index == 2) {
            return (int) (SOFT_THRESHOLD * 100f) + "%";
        } else if (index == 3) {
            return (int) KEEP_ADDON + "%";
        }
        return null;
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        if (!ship.isAlive()) return;

        FluxTrackerAPI fluxTracker = ship.getFluxTracker();
        MutableShipStatsAPI stats = ship.getMutableStats();
        // Only the hard flux level is checked here, while the upkeep check below uses total flux;
        // at 20% hard and 70% total flux, both effects apply.
        if (ship.getHardFluxLevel() < HARD_THRESHOLD) {
            stats.getFluxDissipation().modifyPercent(BUFF_ID, DISSIPATION_BONUS);
        } else {
            stats.getFluxDissipation().unmodify(BUFF_ID);
        }

        if (fluxTracker.getFluxLevel() > SOFT_THRESHOLD) {
            stats.getShieldUpkeepMult().modifyPercent(BUFF_ID, KEEP_ADDON);
        } else {
            stats.getShieldUpkeepMult().unmodify(BUFF_ID);
        }
    }
}
