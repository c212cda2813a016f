/*
 * Lowers the flux cost of energy, ballistic and missile weapons by splitting one reduction pool
 * among the three types in proportion to the weighted weapons fitted. checkCostMod counts eligible
 * fitted weapons by size and type into TypeRecords, turns them into weighted scores and writes
 * each type's share into a CostRecord. applyEffectsAfterShipCreation applies those shares as
 * negative percent flux cost modifiers, and the tooltip reruns the same calculation to display
 * them. The pool is TOTAL_REDUCTION scaled by the inherited getChainFactor.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.loading.WeaponSlotAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.utils.AL.ALMisc;

public class AL_ShadowBluePrint extends AL_BaseHullMod {
    /**
     * This is a 20% pool before the chain factor is applied; the three shares always add up to the
     * scaled pool whenever any eligible weapon is fitted.
     */
    private static final float TOTAL_REDUCTION = 0.2f;
    private static final String FACTION_APPRO = "AL_";
    private static final String ID = "AL_shadowblueprint";

    /**
     * s, m and l count the weapons of this type that fall under the SMALL, MEDIUM and LARGE cases
     * of checkCostMod.
     */
    private static class TypeRecord {
        public WeaponAPI.WeaponType type;
        public int s = 0;
        public int m = 0;
        public int l = 0;
        public TypeRecord(WeaponAPI.WeaponType type) {
            this.type = type;
        }
    }

    /**
     * These fields hold fractions, not percents: 0.1 means a 10% cut. They stay 0 when nothing is
     * counted.
     */
    private static class CostRecord {
        public float energyCostMod;
        public float ballisticCostMod;
        public float missileCostMod;
    }

    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        // Live shares are shown only for a concrete ship, not for the generic mod view; each
        // fraction is multiplied by 100 to display a percent.
        if (!isForModSpec && ship != null) {
            CostRecord record = new CostRecord();
            this.checkCostMod(ship, record);
            tooltip.addPara(i18n_get("sbp_ps0"), 0f, Misc.getHighlightColor(), new String[]{ALMisc.getDigitValue(record.energyCostMod * 100f) + "%", ALMisc.getDigitValue(record.ballisticCostMod * 100f) + "%", ALMisc.getDigitValue(record.missileCostMod * 100f) + "%"});
        }

        this.addSupposedDescriptionSection(tooltip, ship, true);
    }

    @Override
    public boolean affectsOPCosts() {
        return true;
    }

    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        super.applyEffectsAfterShipCreation(ship, id);
        MutableShipStatsAPI stats = ship.getMutableStats();
        CostRecord record = new CostRecord();
        // The modifiers are applied only when a variant exists. With no eligible weapons the
        // record keeps zeros, so the modifiers are added at -0%.
        if (this.checkCostMod(ship, record)) {
            // A share of 0.109 becomes a -10.9% modifier on that type's flux cost.
            stats.getEnergyWeaponFluxCostMod().modifyPercent(id, -record.energyCostMod*100f);
            stats.getBallisticWeaponFluxCostMod().modifyPercent(id, -record.ballisticCostMod*100f);
            stats.getMissileWeaponFluxCostMod().modifyPercent(id, -record.missileCostMod*100f);
        }
    }

    private boolean checkCostMod(ShipAPI ship, CostRecord record) {
        MutableShipStatsAPI stats = ship.getMutableStats();
        if (stats.getVariant() != null) {
            ShipVariantAPI variant = stats.getVariant();
            TypeRecord energyRecord = new TypeRecord(WeaponAPI.WeaponType.ENERGY);
            TypeRecord ballisticRecord = new TypeRecord(WeaponAPI.WeaponType.BALLISTIC);
            TypeRecord missileRecord = new TypeRecord(WeaponAPI.WeaponType.MISSILE);
            for (String slotId : variant.getFittedWeaponSlots()) {
                WeaponSlotAPI slot = variant.getSlot(slotId);
                // Built-in, station module, decorative and system slots are excluded, so only
                // ordinary mounts count toward the split.
                if (!slot.isBuiltIn() && !slot.isStationModule() && !slot.isDecorative() && !slot.isSystemSlot()) {
                    WeaponSpecAPI weaponSpec = variant.getWeaponSpec(slotId);
                    // Weapons of any type other than the three named ones, or of a size other than
                    // the three cases, add to no count.
                    switch (weaponSpec.getSize()) {
                        case SMALL:
                            if (weaponSpec.getType() == WeaponAPI.WeaponType.ENERGY) {
                                ++energyRecord.s;
                            } else if (weaponSpec.getType() == WeaponAPI.WeaponType.BALLISTIC) {
                                ++ballisticRecord.s;
                            } else if (weaponSpec.getType() == WeaponAPI.WeaponType.MISSILE) {
                                ++missileRecord.s;
                            }
                            break;
                        case MEDIUM:
                            if (weaponSpec.getType() == WeaponAPI.WeaponType.ENERGY) {
                                ++energyRecord.m;
                            } else if (weaponSpec.getType() == WeaponAPI.WeaponType.BALLISTIC) {
                                ++ballisticRecord.m;
                            } else if (weaponSpec.getType() == WeaponAPI.WeaponType.MISSILE) {
                                ++missileRecord.m;
                            }
                            break;
                        case LARGE:
                            if (weaponSpec.getType() == WeaponAPI.WeaponType.ENERGY) {
                                ++energyRecord.l;
                            } else if (weaponSpec.getType() == WeaponAPI.WeaponType.BALLISTIC) {
                                ++ballisticRecord.l;
                            } else if (weaponSpec.getType() == WeaponAPI.WeaponType.MISSILE) {
                                ++missileRecord.l;
                            }
                            break;
                        default:
                            break;

                    }
                }
            }
            // Each size weighs twice the one below it, and energy is weighted heaviest. For
            // example, two medium energy weapons (12), one large ballistic (8) and two small
            // missiles (2) give a total of 22. With a chain factor of 1 the pool is 0.2, so energy
            // gets 12/22*0.2≈0.109, ballistic 8/22*0.2≈0.073 and missile 2/22*0.2≈0.018.
            int energyCount = energyRecord.s*3+energyRecord.m*6+energyRecord.l*12;
            int ballisticCount = ballisticRecord.s*2+ballisticRecord.m*4+ballisticRecord.l*8;
            int missileCount = missileRecord.s*1+missileRecord.m*2+missileRecord.l*4;
            int totalCount = energyCount+ballisticCount+missileCount;
            // A zero total skips the division and leaves every share at 0, yet the method still
            // returns true because a variant was present.
            if (totalCount != 0) {
                float totalReduction = TOTAL_REDUCTION*getChainFactor(ship, true);
                record.energyCostMod = (float)energyCount/totalCount*totalReduction;
                record.ballisticCostMod = (float)ballisticCount/totalCount*totalReduction;
                record.missileCostMod = (float)missileCount/totalCount*totalReduction;
            }
            return true;
        }
        return false;
    }

    @Override
    public String getDescriptionParam(int index, HullSize hullSize) {
        // Index 0 shows the unscaled pool, and indices 1 to 3 show the size weights for energy,
        // ballistic and missile in that order.
        if (index == 0) {
            return ((int)(TOTAL_REDUCTION*100f))+"%";
        }
        if (index == 1) {
            return "3/6/12";
        }
        if (index == 2) {
            return "2/4/8";
        }
        if (index == 3) {
            return "1/2/4";
        }
        return null;
    }

    @Override
    public String getDescriptionParam(int index, HullSize hullSize, ShipAPI ship) {
        if (index == 0) {
            // The ship-aware overload sends index 0 through the inherited newParamByChain, passing
            // the pool percent and the static text as its fallback. Every other index is handled
            // by the parent.
            return newParamByChain(ship, true, TOTAL_REDUCTION*100, 1, true, getDescriptionParam(index, hullSize));
        }
        return super.getDescriptionParam(index, hullSize, ship);
    }
}
