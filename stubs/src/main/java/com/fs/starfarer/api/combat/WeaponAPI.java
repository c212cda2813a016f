// Stand-in for the game's API type com.fs.starfarer.api.combat.WeaponAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.AnimationAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.loading.WeaponSlotAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import org.lwjgl.util.vector.Vector2f;

public interface WeaponAPI {

    /**
     * This stub has only three weapon types, but the game's enum has more, such as UNIVERSAL,
     * HYBRID, SYNERGY and BUILT_IN, so code that switches on it meets fewer cases here.
     */
    enum WeaponType {
        BALLISTIC, ENERGY, MISSILE
    }

    enum WeaponSize {
        SMALL, MEDIUM, LARGE
    }

    /** The weapon's stats as derived for its ship. */
    interface DerivedWeaponStatsAPI {
        float getDamagePerShot();
    }

    String getId();

    ShipAPI getShip();

    WeaponSpecAPI getSpec();

    void ensureClonedSpec();

    WeaponSlotAPI getSlot();

    DerivedWeaponStatsAPI getDerivedStats();

    DamageAPI getDamage();

    EveryFrameWeaponEffectPlugin getEffectPlugin();

    Vector2f getLocation();

    float getCurrAngle();

    void setCurrAngle(float angle);

    float getArcFacing();

    float getRange();

    float getProjectileSpeed();

    float getChargeLevel();

    float getCooldownRemaining();

    int getAmmo();

    boolean isFiring();

    void disable();

    AnimationAPI getAnimation();

    SpriteAPI getSprite();

    SpriteAPI getBarrelSpriteAPI();

    SpriteAPI getUnderSpriteAPI();

    boolean isRenderBarrelBelow();
}
