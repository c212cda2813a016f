// Stand-in for the game's API type com.fs.starfarer.api.combat.ShipEngineControllerAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

import java.awt.Color;
import java.util.List;

public interface ShipEngineControllerAPI {

    interface ShipEngineAPI {
        Vector2f getLocation();

        Color getEngineColor();

        Color getContrailColor();

        Object getEngineSlot();

        boolean isActive();

        boolean isDisabled();
    }

    List<ShipEngineAPI> getShipEngines();

    void extendFlame(Object source, float extraLengthMult, float extraWidthMult, float extraGlowMult);

    void fadeToOtherColor(Object source, Color color, Color contrailColor, float effectLevel, float maxBlend);

    void setFlameLevel(Object engineSlot, float level);

    boolean isTurningLeft();

    boolean isTurningRight();
}
