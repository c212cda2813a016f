/*
 * A companion hull mod that puts AL_DeuStove's buffer system in automatic mode. It stores its
 * display name at init for AL_DeuStove's descriptions and applies only alongside AL_DeuStove.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.loading.HullModSpecAPI;

public class AL_DeuStoveAuto extends BaseHullMod{
    protected static final String HULLMOD_ID = "AL_deustove_auto";
    protected static String HULLMOD_NAME = "";
    @Override
    public void init(HullModSpecAPI spec) {
        super.init(spec);
        HULLMOD_NAME = spec.getDisplayName();
    }

    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        // It removes itself from the variant when AL_DeuStove is absent, so it never stays on a
        // ship alone.
        if (!ship.getVariant().hasHullMod("AL_DeuStove")) ship.getVariant().removeMod(HULLMOD_ID);
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        if (index == 0) return AL_DeuStove.getBufferSystemName();
        if (index == 1) return (int)((1f - AL_DeuStove.AUTO_ACTIVATE_BORDER) * 100f) + "%";
        return super.getDescriptionParam(index, hullSize);
    }

    @Override
    public boolean isApplicableToShip(ShipAPI ship) {
        return ship.getVariant().hasHullMod("AL_DeuStove");
    }
}
