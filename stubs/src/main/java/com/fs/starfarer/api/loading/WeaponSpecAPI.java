// Stand-in for the game's API type com.fs.starfarer.api.loading.WeaponSpecAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.loading;

import com.fs.starfarer.api.combat.WeaponAPI;
import org.lwjgl.util.vector.Vector2f;

import java.util.List;

public interface WeaponSpecAPI {
    WeaponAPI.WeaponType getType();

    WeaponAPI.WeaponSize getSize();

    List<Vector2f> getTurretFireOffsets();

    List<Vector2f> getHardpointFireOffsets();
}
