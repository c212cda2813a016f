/*
 * Supplies only tooltip parameters: a per-hull-size fuel amount, the localized name of the
 * sustained burn ability, and two percentages built from the fuel-use constants.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI;

import data.hullmods.common.AL_CommonHullMod;

import java.util.HashMap;
import java.util.Map;

public class AL_AmRefiningFactory extends AL_CommonHullMod {

    public static final String HULLMOD_ID = "AL_amrefiningfactory";
    
    /**
     * Only the four warship sizes have entries.
     */
    public static final Map<ShipAPI.HullSize, Float> HULL_SIZE_FUEL_MAP = new HashMap<>();

    public static final float FUEL_USE_DECREASE_FACTOR = 0.05f;
    public static final float FUEL_USE_DECREASE_FACTOR_MAX = 0.2f;

    static {
        HULL_SIZE_FUEL_MAP.put(ShipAPI.HullSize.FRIGATE, 1f);
        HULL_SIZE_FUEL_MAP.put(ShipAPI.HullSize.DESTROYER, 2f);
        HULL_SIZE_FUEL_MAP.put(ShipAPI.HullSize.CRUISER, 4f);
        HULL_SIZE_FUEL_MAP.put(ShipAPI.HullSize.CAPITAL_SHIP, 8f);
    }
    
    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        if (index == 0) {
            return this.getHullSizeFlatString(HULL_SIZE_FUEL_MAP);
        }
        if (index == 1) {
            return Global.getSettings().getAbilitySpec("sustained_burn").getName();
        }
        if (index == 2) {
            // The cast truncates, so 0.05f * 100 gives "5%" and 0.2f at index 3 gives "20%".
            return (int)(FUEL_USE_DECREASE_FACTOR * 100) + "%";
        }
        if (index == 3) {
            return (int)(FUEL_USE_DECREASE_FACTOR_MAX * 100) + "%";
        }
        
        return null;
    }
}
