// Stand-in for the game's API type com.fs.starfarer.api.combat.BeamAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

import java.awt.Color;

public interface BeamAPI {
    ShipAPI getSource();

    WeaponAPI getWeapon();

    Vector2f getFrom();

    Vector2f getTo();

    CombatEntityAPI getDamageTarget();

    DamageAPI getDamage();

    boolean didDamageThisFrame();

    float getBrightness();

    float getWidth();

    void setWidth(float width);

    Color getCoreColor();

    Color getFringeColor();

    void setFringeColor(Color color);
}
