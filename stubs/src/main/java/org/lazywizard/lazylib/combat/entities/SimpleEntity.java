// Stand-in for the LazyLib library class org.lazywizard.lazylib.combat.entities.SimpleEntity: a bare combat
// entity at a point (a copy of the one given): no size, mass, hitpoints or shield, no collisions, owned by no
// side (100).
package org.lazywizard.lazylib.combat.entities;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.ShieldAPI;
import org.lwjgl.util.vector.Vector2f;

public class SimpleEntity implements CombatEntityAPI {

    protected final Vector2f location;
    protected final Vector2f velocity = new Vector2f();
    protected float facing;
    protected float angularVelocity;
    protected CollisionClass collisionClass = CollisionClass.NONE;
    protected float hitpoints;
    protected int owner = 100;

    public SimpleEntity(Vector2f location) {
        this.location = new Vector2f(location);
    }

    @Override
    public Vector2f getLocation() {
        return location;
    }

    @Override
    public Vector2f getVelocity() {
        return velocity;
    }

    @Override
    public float getFacing() {
        return facing;
    }

    @Override
    public void setFacing(float facing) {
        this.facing = facing;
    }

    @Override
    public float getAngularVelocity() {
        return angularVelocity;
    }

    @Override
    public void setAngularVelocity(float angularVelocity) {
        this.angularVelocity = angularVelocity;
    }

    @Override
    public float getCollisionRadius() {
        return 0f;
    }

    @Override
    public CollisionClass getCollisionClass() {
        return collisionClass;
    }

    @Override
    public void setCollisionClass(CollisionClass collisionClass) {
        this.collisionClass = collisionClass;
    }

    @Override
    public float getHitpoints() {
        return hitpoints;
    }

    @Override
    public void setHitpoints(float hitpoints) {
        this.hitpoints = hitpoints;
    }

    @Override
    public float getMaxHitpoints() {
        return 0f;
    }

    @Override
    public int getOwner() {
        return owner;
    }

    @Override
    public void setOwner(int owner) {
        this.owner = owner;
    }

    @Override
    public ShieldAPI getShield() {
        return null;
    }

    @Override
    public float getMass() {
        return 0f;
    }
}
