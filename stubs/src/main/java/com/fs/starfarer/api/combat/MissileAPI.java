// Stand-in for the game's API type com.fs.starfarer.api.combat.MissileAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

public interface MissileAPI extends DamagingProjectileAPI {
    ShipEngineControllerAPI getEngineController();

    boolean isFizzling();

    void flameOut();
}
