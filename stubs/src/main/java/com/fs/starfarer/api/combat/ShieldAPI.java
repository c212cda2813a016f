// Stand-in for the game's API type com.fs.starfarer.api.combat.ShieldAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

import java.awt.Color;

public interface ShieldAPI {
    boolean isOn();

    boolean isOff();

    void toggleOff();

    boolean isWithinArc(Vector2f point);

    float getRadius();

    void setRadius(float radius, String innerSpriteName, String outerSpriteName);

    float getFluxPerPointOfDamage();

    Color getInnerColor();
}
