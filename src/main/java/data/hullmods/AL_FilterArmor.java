/*
 * Hull mod that zeroes cargo and fuel capacity, raises the cap on armor damage reduction, halves
 * combat weapon repair time and EMP damage taken, and in combat scales an armor damage cut with
 * flux level. The combat part rewrites one fixed-key modifier each frame and shows its current
 * value as a status line on the player's ship.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

import data.scripts.utils.AL.ALMisc;

public class AL_FilterArmor extends AL_BaseHullMod {
    private static final String SPRITE_PATH = "graphics/icons/hullsys/AL_FilterArmor_System.png";
    private static final float ARMOR_DAMAGE_TAKEN_BONUS = 20f;
    private static final float MAX_ARMOR_DAMAGE_REDUCTION = 0.05f;
    private static final float EMP_REPAIR_TIME_DECREASE_PERCENT = 50f;

    @Override
    public void init(HullModSpecAPI spec) {
        super.init(spec);
        setNotCompatible("autorepair");
    }

    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        addSupposedDescriptionSection(tooltip, ship, false);
    }

    @Override
    public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
        // A multiplier of 0 leaves the ship with no cargo or fuel capacity.
        stats.getCargoMod().modifyMult(id, 0f);
        stats.getFuelMod().modifyMult(id, 0f);
        stats.getMaxArmorDamageReduction().modifyFlat(id, MAX_ARMOR_DAMAGE_REDUCTION);
        stats.getCombatWeaponRepairTimeMult().modifyMult(id, 0.5f);
        stats.getEmpDamageTakenMult().modifyPercent(id, -50f);
    }

    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        removeBlockedMod(ship);
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        CombatEngineAPI engine = Global.getCombatEngine();
        if (engine == null || engine.isPaused()) return;
        if (!ship.isAlive()) return;

        float fluxLevel = ship.getFluxLevel();
        // Scales linearly with flux: 20 at full flux and 10 at half flux, so armor damage taken is
        // multiplied by 0.8 or 0.9.
        float effect = fluxLevel * ARMOR_DAMAGE_TAKEN_BONUS;
        // Uses a fixed key, so each frame replaces the previous value instead of stacking a new
        // one.
        ship.getMutableStats().getArmorDamageTakenMult().modifyMult("AL_FilterArmor", 1f - effect / 100f);

        // The status line is shown only when this ship is the player's ship; the armor effect
        // applies to every ship with the mod.
        if (engine.getPlayerShip() == ship) {
            engine.maintainStatusForPlayerShip("AL_FilterArmor", SPRITE_PATH, i18n_get("fes_statsName"), String.format(i18n_get("fes_statsActive"), ALMisc.getDigitValue(effect) + "%"), false);
        }
    }

    @Override
    public String getDescriptionParam(int index, HullSize hullSize) {
        if (index == 0) {
            return "5%";
        } else if (index == 1) {
            return (int) EMP_REPAIR_TIME_DECREASE_PERCENT + "%";
        } else if (index == 2) {
            return "50%";
        } else if (index == 3) {
            return (int) ARMOR_DAMAGE_TAKEN_BONUS + "%";
        }
        return null;
    }
}
