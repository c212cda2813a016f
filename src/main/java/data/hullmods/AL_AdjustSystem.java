/*
 * Each combat frame, adds flat and percent flux dissipation (by hull size, times a chain factor
 * from the base class) and raises hard flux while it is under half of current flux. It also sets a
 * fiery-corrosion damage bonus that grows with flux level. Tooltip parameters read the same
 * tables, and the ship-aware overload rescales the dissipation entries by chain factor.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.FluxTrackerAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

import data.scripts.plugins.AL_FieryCorrosionPlugin;

import java.util.EnumMap;
import java.util.Map;

public class AL_AdjustSystem extends AL_BaseHullMod {

    private static final String ID = "AL_AdjustSystem";
    private static final float FIERY_DAMAGE_PERCENT = 20f;
    private static final float HARD_FLUX_THRESHOLD = 0.5f; // 50%
    private static final float HARD_FLUX_LEVEL_INCREASE = 12.5f; // per second
    private static final Map<HullSize, Float> FLUX_DISSIPATION_PERCENT = new EnumMap<>(HullSize.class);
    private static final Map<HullSize, Float> FLUX_DISSIPATION_FLAT = new EnumMap<>(HullSize.class);

    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        addSupposedDescriptionSection(tooltip, ship, true);
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        CombatEngineAPI engine = Global.getCombatEngine();
        if (engine == null || !engine.isEntityInPlay(ship)) {
            return;
        }
        // Skips paused frames and dead ships, so no bonus is refreshed and no hard flux is added
        // while either holds.
        if(engine.isPaused() || !ship.isAlive()) return;
        // Adjust system
        MutableShipStatsAPI stats = ship.getMutableStats();
        FluxTrackerAPI flux = ship.getFluxTracker();
        float fluxLevel = flux.getCurrFlux() / flux.getMaxFlux();
        // One chain factor multiplies both dissipation bonuses, so the flat and percent parts
        // always scale together.
        float chainFactor = getChainFactor(stats, true, true);

        // Reusing the same source ID each frame overwrites the earlier modifier instead of
        // stacking it. Example: a cruiser with chain factor 1 gets +65 flat and +15% dissipation.
        stats.getFluxDissipation().modifyFlat(ID, FLUX_DISSIPATION_FLAT.get(ship.getHullSize()) * chainFactor);
        stats.getFluxDissipation().modifyPercent(ID, FLUX_DISSIPATION_PERCENT.get(ship.getHullSize()) * chainFactor);
        
        // With zero current flux this is 0/0, which is NaN; NaN < 0.5 is false, so the increase
        // below is skipped.
        float hardLevel = flux.getHardFlux() / flux.getCurrFlux();
        if(hardLevel < HARD_FLUX_THRESHOLD){
            // Converts 12.5% of current flux per second into hard flux. Example: 1000 current flux
            // over a 0.1 s frame adds 1000 * 12.5 * 0.01 * 0.1 = 12.5 hard flux.
            flux.setHardFlux(flux.getHardFlux() + flux.getCurrFlux()*HARD_FLUX_LEVEL_INCREASE*0.01f*amount);
        }
        
        // Fiery corrosion damage bonus scales with flux level
        stats.getDynamic().getStat("alfc_damageMult").modifyPercent("alfc_dynamic", FIERY_DAMAGE_PERCENT*fluxLevel);
    }

    @Override
    public String getDescriptionParam(int index, HullSize hullSize) {
        // The literals "50%", "12.5%" and "20%" mirror HARD_FLUX_THRESHOLD,
        // HARD_FLUX_LEVEL_INCREASE and FIERY_DAMAGE_PERCENT, so they must be edited together.
        if (index == 0) {
            return getHullSizePercentString(FLUX_DISSIPATION_PERCENT);
        }
        if (index == 1) {
            return getHullSizeFlatString(FLUX_DISSIPATION_FLAT);
        }
        if (index == 2) {
            return "50%";
        }
        if (index == 3) {
            return "12.5%";
        }
        if (index == 4) {
            return AL_FieryCorrosionPlugin.getEffectName();
        }
        if (index == 5) {
            return "20%";
        }
        return null;
    }
    
    /**
     * Scales the flux dissipation params by the ship's chain factor.
     */
    @Override
    public String getDescriptionParam(int index, HullSize hullSize, ShipAPI ship) {
        // Without a ship there is no chain factor, so the hull-size-only text is used.
        if (ship == null) {
            return getDescriptionParam(index, hullSize);
        }

        if (index == 0) {
            return newParamByChain(ship, true, FLUX_DISSIPATION_PERCENT, 1, true, getDescriptionParam(index, hullSize));
        }
        if (index == 1) {
            return newParamByChain(ship, true, FLUX_DISSIPATION_FLAT, 1, false, getDescriptionParam(index, hullSize));
        }
        
        // Indices other than the two dissipation entries fall through to the base class.
        return super.getDescriptionParam(index, hullSize, ship);
    }

    static {
        // Both tables are keyed by the four warship sizes that advanceInCombat looks up.
        FLUX_DISSIPATION_PERCENT.put(HullSize.FRIGATE, 20f);
        FLUX_DISSIPATION_PERCENT.put(HullSize.DESTROYER, 20f);
        FLUX_DISSIPATION_PERCENT.put(HullSize.CRUISER, 15f);
        FLUX_DISSIPATION_PERCENT.put(HullSize.CAPITAL_SHIP, 10f);

        FLUX_DISSIPATION_FLAT.put(HullSize.FRIGATE, 15f);
        FLUX_DISSIPATION_FLAT.put(HullSize.DESTROYER, 40f);
        FLUX_DISSIPATION_FLAT.put(HullSize.CRUISER, 65f);
        FLUX_DISSIPATION_FLAT.put(HullSize.CAPITAL_SHIP, 100f);
    }
}
