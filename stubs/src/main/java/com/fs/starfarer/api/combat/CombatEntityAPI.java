// Stand-in for the game's API type com.fs.starfarer.api.combat.CombatEntityAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

public interface CombatEntityAPI {
    Vector2f getLocation();

    Vector2f getVelocity();

    float getFacing();

    void setFacing(float facing);

    float getAngularVelocity();

    void setAngularVelocity(float angularVelocity);

    float getCollisionRadius();

    CollisionClass getCollisionClass();

    void setCollisionClass(CollisionClass collisionClass);

    float getHitpoints();

    void setHitpoints(float hitpoints);

    float getMaxHitpoints();

    int getOwner();

    ShieldAPI getShield();

    void setOwner(int owner);

    float getMass();
}
