/*
 * Gives a small general boost to flux and armor stats, and writes a flat bonus into the two chain
 * multiplier stats that `AL_BaseHullMod.getChainFactor` reads. The bonus is raised when any
 * SYSTEM_SET mod is installed, and the per-ship tooltip shows the raised value with the base one
 * in brackets.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

import data.scripts.utils.AL.ALMisc;

public class AL_ChainedMod extends AL_BaseHullMod {
    private static final float CHAINED_FACTOR = 0.2f;
    private static final float GENERAL_FACTOR = 0.025f;


    @Override
    public void init(HullModSpecAPI spec) {
        super.init(spec);
    }

    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
        // Each stat moves by 2.5%: flux capacity, dissipation and armor bonus up, shield and armor
        // damage taken down.
        stats.getFluxCapacity().modifyMult(id, 1 + GENERAL_FACTOR);
        stats.getFluxDissipation().modifyMult(id, 1 + GENERAL_FACTOR);
        stats.getShieldDamageTakenMult().modifyMult(id, 1 - GENERAL_FACTOR);
        stats.getArmorDamageTakenMult().modifyMult(id, 1 - GENERAL_FACTOR);
        stats.getArmorBonus().modifyMult(id, 1 + GENERAL_FACTOR);

        // Starts at 0.2 and gains 0.05 once, however many system-set mods are installed, because
        // of the `break`. The positive stat then gets +0.25 and the negative one -0.25.
        float factor = CHAINED_FACTOR;
        // With no variant the system-set bonus is skipped and the plain 0.2 is used.
        if (stats.getVariant() != null) {
            for (String systemID : MOD_TYPE_SET_MAP.get(ModType.SYSTEM_SET)) {
                if (stats.getVariant().hasHullMod(systemID)) {
                    factor += 0.05f;
                    break;
                }
            }
        }

        stats.getDynamic().getStat(CHAIN_POSITIVE_MULT).modifyFlat(id, factor);
        stats.getDynamic().getStat(CHAIN_NEGATIVE_MULT).modifyFlat(id, -factor);
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        // Index 0 shows 2.5 as a percentage; indices 2 and 3 show (int)(0.2 × 100) = 20%.
        if (index == 0) return ALMisc.getPercentString(GENERAL_FACTOR * 100f);
        if (index == 1) return i18n_get("chain01");
        if (index == 2) return i18n_get("chain02") + (int) (CHAINED_FACTOR * 100) + "%";
        if (index == 3) return i18n_get("chain03") + (int) (CHAINED_FACTOR * 100) + "%";
        if (index == 4) return i18n_get("chain04");
        return null;
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize, ShipAPI ship) {
        if (ship == null) return getDescriptionParam(index, hullSize);

        // Only the two chain-factor lines change with a system-set mod. 0.2 + 0.05 gives "25%",
        // shown with "20%" as the original, under the same chain02/chain03 keys the plain overload
        // uses.
        if (index >= 2 && index <= 3) {
            float factor = CHAINED_FACTOR;
            if (ship.getVariant() != null) {
                for (String systemID : MOD_TYPE_SET_MAP.get(ModType.SYSTEM_SET)) {
                    if (ship.getVariant().hasHullMod(systemID)) {
                        String value;
                        String oldValue = (int)(factor * 100) + "%";
                        factor += 0.05f;
                        value = (int)(factor * 100) + "%";
                        return i18n_get("chain0" + index) + newParam(value,oldValue);
                    }
                }
            }
        }
        return getDescriptionParam(index, hullSize);
    }

    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship,
                                          float width, boolean isForModSpec) {
        // Passes false so the chain notice is not added to this mod's own tooltip.
        addSupposedDescriptionSection(tooltip, ship, false);
    }
}
