// Stand-in for the game's API type com.fs.starfarer.api.combat.DamagingProjectileAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

public interface DamagingProjectileAPI extends CombatEntityAPI {
    ShipAPI getSource();

    void setSource(ShipAPI source);

    WeaponAPI getWeapon();

    String getProjectileSpecId();

    DamageAPI getDamage();

    float getDamageAmount();

    void setDamageAmount(float damageAmount);

    float getEmpAmount();

    DamageType getDamageType();

    CombatEntityAPI getDamageTarget();

    float getElapsed();

    boolean isFading();

    boolean didDamage();
}
