/*
 * Hull mod for hulls whose base id starts with AL_granary that trades 1000 cargo capacity for 1000
 * fuel capacity. It also switches the ship to a sprite id built from the base hull id plus _fuel,
 * passed to AL_GranaryCargoModule.changeSprite.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

public class AL_GranaryFuelModule extends BaseHullMod {
    private static final float FUEL_CARGO_MODIFICATION = 1000f;

    @Override
    public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
        stats.getCargoMod().modifyFlat(id, -FUEL_CARGO_MODIFICATION);
        stats.getFuelMod().modifyFlat(id, FUEL_CARGO_MODIFICATION);
    }

    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        String spriteId = ship.getHullSpec().getBaseHullId() + "_fuel";
        AL_GranaryCargoModule.changeSprite(ship, spriteId);
    }

    @Override
    public String getDescriptionParam(int index, HullSize hullSize) {
        // Both tooltip slots show the same 1000, the amount taken from cargo and given to fuel.
        if (index == 0 || index == 1) {
            return (int) FUEL_CARGO_MODIFICATION + "";
        }
        return null;
    }

    @Override
    public boolean isApplicableToShip(ShipAPI ship) {
        return ship.getHullSpec().getBaseHullId().startsWith("AL_granary");
    }
}
