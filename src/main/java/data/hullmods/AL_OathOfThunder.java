/*
 * Combat hull mod that trades ammo and fire rate for flux-driven defenses and EMP arcs. Every
 * frame it scales EMP and armor damage resistance with the ship's flux level. Unless the ship is
 * overloaded or venting, it may then fire an arc at a random nearby enemy, with both the chance
 * and the damage growing with flux. A second roll uses the target's own flux level, so arcs land
 * more often on enemies that already carry high flux.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import data.hullmods.common.AL_CommonHullMod;

import java.awt.Color;
import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.combat.AIUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_OathOfThunder extends AL_CommonHullMod {
    private static final String ID = "AL_OathOfThunder";
    private static final float AMMO_DECREASE_PERCENT = 25f;
    private static final float ROF_DECREASE_PERCENT = 25f;

    private static final float EMP_RESISTANCE_PERCENT = 50f;
    private static final float ARMOR_RESISTANCE_PERCENT = 25f;

    private static final float RANGE_FACTOR = 1.5f;
    private static final float BASE_ENERGY_DAMAGE = 50f;
    private static final float BASE_EMP_DAMAGE = 100f;
    private static final int MAX_EMP_COUNT = 9;
    private static final Color COLOR = new Color(150, 215, 255);

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        CombatEngineAPI engine = Global.getCombatEngine();
        float level = ship.getFluxTracker().getFluxLevel();
        MutableShipStatsAPI stats = ship.getMutableStats();
        // At full flux, EMP damage taken is multiplied by 0.5 and armor damage taken by 0.75; at
        // zero flux both are 1. These are set before the overload check, so they keep following
        // flux during overload and venting.
        stats.getEmpDamageTakenMult().modifyMult(ID, 1f - (EMP_RESISTANCE_PERCENT * level * 0.01f));
        stats.getArmorDamageTakenMult().modifyMult(ID, 1f - (ARMOR_RESISTANCE_PERCENT * level * 0.01f));

        if (ship.getFluxTracker().isOverloadedOrVenting()) return;
        // Per-frame chance is amount * level * 9, about 9 tries a second at full flux; at 50% flux
        // and a 1/60 s frame it is 0.075. At zero flux no arc is tried.
        if ((float) Math.random() > amount * level * MAX_EMP_COUNT) return;

        List<ShipAPI> targets = AIUtils.getNearbyEnemies(ship, ship.getCollisionRadius() * RANGE_FACTOR);
        if (targets.isEmpty()) return;

        WeightedRandomPicker<ShipAPI> picker = new WeightedRandomPicker<>();
        for (ShipAPI target : targets) {
            // Every target gets the same weight, so the pick is uniform.
            picker.add(target, level);
        }
        ShipAPI target = picker.pick();
        // Passes with a probability equal to the target's flux level, so a target at full flux is
        // always struck and one with no flux practically never.
        if ((float) Math.random() > target.getFluxTracker().getFluxLevel()) return;

        // The arc starts at a random point within 90% of the collision radius around the ship's
        // center.
        Vector2f point = MathUtils.getRandomPointInCircle(ship.getLocation(), ship.getCollisionRadius() * 0.9f);

        // At full flux the arc deals 50 energy and 100 EMP damage, scaled down linearly with flux;
        // 1000 is its maximum range and 8 its thickness.
        engine.spawnEmpArc(ship,
                point,
                null,
                target,
                DamageType.ENERGY,
                BASE_ENERGY_DAMAGE * level,
                BASE_EMP_DAMAGE * level,
                1000,
                null,
                8f,
                COLOR,
                COLOR);
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
        stats.getEnergyAmmoBonus().modifyPercent(id, -AMMO_DECREASE_PERCENT);
        stats.getBallisticAmmoBonus().modifyPercent(id, -AMMO_DECREASE_PERCENT);
        stats.getMissileAmmoBonus().modifyPercent(id, -AMMO_DECREASE_PERCENT);
        stats.getEnergyRoFMult().modifyPercent(id, -ROF_DECREASE_PERCENT);
        stats.getMissileRoFMult().modifyPercent(id, -ROF_DECREASE_PERCENT);
        stats.getBallisticRoFMult().modifyPercent(id, -ROF_DECREASE_PERCENT);
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        if (index == 0) {
            return (int) AMMO_DECREASE_PERCENT + "%";
        } else if (index == 1) {
            return (int) ROF_DECREASE_PERCENT + "%";
        } else if (index == 2) {
            return (int) EMP_RESISTANCE_PERCENT + "%";
        } else if (index == 3) {
            return (int) ARMOR_RESISTANCE_PERCENT + "%";
        }
        return null;
    }
}
