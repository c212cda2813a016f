// Stand-in for the game's API type com.fs.starfarer.api.combat.ArmorGridAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

public interface ArmorGridAPI {
    float[][] getGrid();

    float getArmorValue(int cellX, int cellY);

    void setArmorValue(int cellX, int cellY, float value);

    float getMaxArmorInCell();

    float getCellSize();

    int[] getCellAtLocation(Vector2f location);
}
