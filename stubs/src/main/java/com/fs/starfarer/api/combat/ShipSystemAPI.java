// Stand-in for the game's API type com.fs.starfarer.api.combat.ShipSystemAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

public interface ShipSystemAPI {

    enum SystemState {
        IDLE
    }

    SystemState getState();

    boolean isOn();

    boolean isActive();

    boolean isCoolingDown();

    boolean isOutOfAmmo();

    int getAmmo();
}
