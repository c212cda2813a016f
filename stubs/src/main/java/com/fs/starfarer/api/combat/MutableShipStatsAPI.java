// Stand-in for the game's API type com.fs.starfarer.api.combat.MutableShipStatsAPI: declarations the mod uses.
// A stat that callers scale and read (getModifiedValue) is a MutableStat; the ...Bonus and ...Mod getters,
// bonuses applied to a base held elsewhere (computeEffective, getBonusMult), are StatBonus.
package com.fs.starfarer.api.combat;

public interface MutableShipStatsAPI {
    MutableStat getAcceleration();

    StatBonus getArmorBonus();

    MutableStat getArmorDamageTakenMult();

    MutableStat getAutofireAimAccuracy();

    StatBonus getBallisticAmmoBonus();

    MutableStat getBallisticRoFMult();

    MutableStat getBallisticWeaponDamageMult();

    StatBonus getBallisticWeaponFluxCostMod();

    StatBonus getBallisticWeaponRangeBonus();

    MutableStat getBaseCRRecoveryRatePercentPerDay();

    MutableStat getBeamDamageTakenMult();

    MutableStat getCRPerDeploymentPercent();

    StatBonus getCargoMod();

    MutableStat getCombatEngineRepairTimeMult();

    MutableStat getCombatWeaponRepairTimeMult();

    MutableStat getCrewLossMult();

    MutableStat getDeceleration();

    DynamicStatsAPI getDynamic();

    StatBonus getEffectiveArmorBonus();

    MutableStat getEmpDamageTakenMult();

    StatBonus getEnergyAmmoBonus();

    MutableStat getEnergyDamageTakenMult();

    MutableStat getEnergyRoFMult();

    MutableStat getEnergyShieldDamageTakenMult();

    MutableStat getEnergyWeaponDamageMult();

    StatBonus getEnergyWeaponFluxCostMod();

    StatBonus getEnergyWeaponRangeBonus();

    CombatEntityAPI getEntity();

    MutableStat getFluxCapacity();

    MutableStat getFluxDissipation();

    StatBonus getFuelMod();

    MutableStat getHardFluxDissipationFraction();

    StatBonus getHullBonus();

    MutableStat getHullDamageTakenMult();

    MutableStat getMaxArmorDamageReduction();

    MutableStat getMaxBurnLevel();

    MutableStat getMaxRecoilMult();

    MutableStat getMaxSpeed();

    MutableStat getMaxTurnRate();

    MutableStat getMinArmorFraction();

    StatBonus getMissileAmmoBonus();

    MutableStat getMissileRoFMult();

    MutableStat getMissileWeaponDamageMult();

    StatBonus getMissileWeaponFluxCostMod();

    MutableStat getNumFighterBays();

    MutableStat getRecoilPerShotMult();

    MutableStat getShieldAbsorptionMult();

    MutableStat getRepairRatePercentPerDay();

    StatBonus getShieldArcBonus();

    MutableStat getShieldDamageTakenMult();

    MutableStat getShieldTurnRateMult();

    MutableStat getShieldUnfoldRateMult();

    MutableStat getShieldUpkeepMult();

    MutableStat getSuppliesPerMonth();

    MutableStat getSuppliesToRecover();

    MutableStat getTimeMult();

    MutableStat getTurnAcceleration();

    ShipVariantAPI getVariant();

    MutableStat getVentRateMult();

    MutableStat getZeroFluxSpeedBoost();
}
