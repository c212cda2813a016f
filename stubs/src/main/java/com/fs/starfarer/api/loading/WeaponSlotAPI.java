// Stand-in for the game's API type com.fs.starfarer.api.loading.WeaponSlotAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.loading;

public interface WeaponSlotAPI {
    boolean isHardpoint();

    boolean isBuiltIn();

    boolean isDecorative();

    boolean isStationModule();

    boolean isSystemSlot();
}
