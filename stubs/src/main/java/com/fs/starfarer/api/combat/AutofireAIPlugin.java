// Stand-in for the game's API type com.fs.starfarer.api.combat.AutofireAIPlugin: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

public interface AutofireAIPlugin {
    void advance(float amount);

    boolean shouldFire();

    void forceOff();

    Vector2f getTarget();

    ShipAPI getTargetShip();

    WeaponAPI getWeapon();

    MissileAPI getTargetMissile();
}
