/*
 * Hull mod that gives a broad set of small boosts, 10% each to weapon damage, range, fire rate,
 * hull, armor and flux stats, plus cheaper upkeep and much faster CR recovery. As soon as a ship
 * carrying it is in the player's fleet, advanceInCampaign removes the AL_plugforboss mod from its
 * variant, so only ships outside that fleet keep these boosts.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;

public class AL_PlugForBoss extends BaseHullMod {
    @Override
    public void advanceInCampaign(FleetMemberAPI member, float amount) {
        if (member.getFleetData() != null && member.getFleetData().getFleet().isPlayerFleet()) {
            member.getVariant().removeMod("AL_plugforboss");
        }
    }

    @Override
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
        // Lowers monthly supplies by 30%, supplies to recover by 15% and CR lost per deployment by
        // 50%.
        stats.getSuppliesPerMonth().modifyPercent(id, -30);
        stats.getSuppliesToRecover().modifyPercent(id, -15);
        stats.getCRPerDeploymentPercent().modifyPercent(id, -50);
        stats.getBaseCRRecoveryRatePercentPerDay().modifyMult(id, 10000);

        stats.getBallisticWeaponDamageMult().modifyMult(id, 1.1f);
        stats.getEnergyWeaponDamageMult().modifyMult(id, 1.1f);
        stats.getMissileWeaponDamageMult().modifyMult(id, 1.1f);

        stats.getHullBonus().modifyPercent(id, 10);
        // Multipliers below 1 cut what is taken: 0.9 means 10% less armor damage, and the next
        // line lowers the shield absorption stat by 10% in the same way.
        stats.getArmorDamageTakenMult().modifyMult(id, 0.9f);
        stats.getShieldAbsorptionMult().modifyMult(id, 0.9f);

        stats.getArmorBonus().modifyPercent(id, 10);
        stats.getFluxCapacity().modifyPercent(id, 10);
        stats.getFluxDissipation().modifyPercent(id, 10);

        stats.getBallisticWeaponRangeBonus().modifyPercent(id, 10);
        stats.getEnergyWeaponRangeBonus().modifyPercent(id, 10);
        stats.getBallisticRoFMult().modifyPercent(id, 10);
        stats.getEnergyRoFMult().modifyPercent(id, 10);
        stats.getMissileRoFMult().modifyPercent(id, 10);
    }
}
