/*
 * Hull mod that raises ballistic and energy weapon range by a percent chosen by hull size and adds
 * a flat 5% to energy weapon damage for every size. It cannot be installed together with the
 * dedicated_targeting_core or targetingunit mods. The tooltip reads the same maps the stat changes
 * use, so editing a map value changes both.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

import java.util.HashMap;
import java.util.Map;

public class AL_GlitterTargetingCore extends AL_BaseHullMod {
    /**
     * Percent range bonus per hull size; only the four listed sizes have entries.
     */
    private static final Map<HullSize, Float> BALLISTIC_RANGE = new HashMap<>();
    /**
     * Energy weapons get a larger bonus than ballistic ones at each size, for example 50% against
     * 30% on a cruiser.
     */
    private static final Map<HullSize, Float> ENERGY_RANGE = new HashMap<>();
    private static final float ENERGY_DAMAGE_PERCENT = 5f;

    static {
        BALLISTIC_RANGE.put(HullSize.FRIGATE, 10f);
        BALLISTIC_RANGE.put(HullSize.DESTROYER, 15f);
        BALLISTIC_RANGE.put(HullSize.CRUISER, 30f);
        BALLISTIC_RANGE.put(HullSize.CAPITAL_SHIP, 45f);

        ENERGY_RANGE.put(HullSize.FRIGATE, 15f);
        ENERGY_RANGE.put(HullSize.DESTROYER, 30f);
        ENERGY_RANGE.put(HullSize.CRUISER, 50f);
        ENERGY_RANGE.put(HullSize.CAPITAL_SHIP, 70f);
    }

    @Override
    public void init(HullModSpecAPI spec) {
        super.init(spec);
        setNotCompatible("dedicated_targeting_core", "targetingunit");
    }

    @Override
    public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
        // These are percent bonuses, so a 600 range ballistic weapon on a capital gets 45% more,
        // 870, before other modifiers.
        stats.getBallisticWeaponRangeBonus().modifyPercent(id, BALLISTIC_RANGE.get(hullSize));
        stats.getEnergyWeaponRangeBonus().modifyPercent(id, ENERGY_RANGE.get(hullSize));
        stats.getEnergyWeaponDamageMult().modifyPercent(id, ENERGY_DAMAGE_PERCENT);
    }

    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        removeBlockedMod(ship);
    }

    @Override
    public String getDescriptionParam(int index, HullSize hullSize) {
        if (index == 0) {
            return getHullSizePercentString(BALLISTIC_RANGE);
        } else if (index == 1) {
            return getHullSizePercentString(ENERGY_RANGE);
        } else if (index == 2) {
            return (int) ENERGY_DAMAGE_PERCENT + "%";
        }
        return null;
    }

    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        addSupposedDescriptionSection(tooltip, ship, false);
    }
}
