/*
 * Lowers the ship's maximum burn level by a flat 3. For a ship that OwnerUtils reports as the
 * player's, it also subtracts 80 from the "electronic_warfare_flat" dynamic stat.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import data.scripts.utils.AL.OwnerUtils;

public class AL_SpaceTimeRejection extends BaseHullMod{
    private static final float ECM_REJECTION = 80f;
    private static final float MAX_BURN_LEVEL_REDUCTION = 3f;
    @Override
    public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
        stats.getMaxBurnLevel().modifyFlat(id, -MAX_BURN_LEVEL_REDUCTION);
    }

    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        // A null ship or a non-player ship keeps only the burn penalty.
        if (ship == null || !OwnerUtils.isPlayerShip(ship)) {
            return;
        }
        MutableShipStatsAPI stats = ship.getMutableStats();
        stats.getDynamic().getMod("electronic_warfare_flat").modifyFlat(id, -ECM_REJECTION);
    }

    public String getDescriptionParam(int index, HullSize hullSize) {
        if (index == 0) {
            // Index 0 shows the electronic warfare value with a percent sign, and index 1 shows
            // the burn reduction.
            return (int) ECM_REJECTION + "%";
        }
        if (index == 1) {
            return (int) MAX_BURN_LEVEL_REDUCTION + "";
        }
        return null;
    }
}
