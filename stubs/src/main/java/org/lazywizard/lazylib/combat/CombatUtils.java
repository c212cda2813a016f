// Stand-in for the LazyLib library class org.lazywizard.lazylib.combat.CombatUtils: range queries on the
// combat engine and forces. An entity is within range of a point when any part of its collision circle is.
package org.lazywizard.lazylib.combat;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class CombatUtils {

    static boolean reaches(CombatEntityAPI entity, Vector2f point, float range) {
        return MathUtils.getDistance(entity, point) - entity.getCollisionRadius() <= range;
    }

    static <T extends CombatEntityAPI> List<T> within(List<T> entities, Vector2f point, float range) {
        List<T> result = new ArrayList<>();
        for (T entity : entities) {
            if (reaches(entity, point, range)) result.add(entity);
        }
        return result;
    }

    public static List<ShipAPI> getShipsWithinRange(Vector2f point, float range) {
        return within(Global.getCombatEngine().getShips(), point, range);
    }

    public static List<MissileAPI> getMissilesWithinRange(Vector2f point, float range) {
        return within(Global.getCombatEngine().getMissiles(), point, range);
    }

    public static List<DamagingProjectileAPI> getProjectilesWithinRange(Vector2f point, float range) {
        return within(Global.getCombatEngine().getProjectiles(), point, range);
    }

    /** Ships, projectiles, missiles and asteroids within range, each once. */
    public static List<CombatEntityAPI> getEntitiesWithinRange(Vector2f point, float range) {
        CombatEngineAPI engine = Global.getCombatEngine();
        List<CombatEntityAPI> all = new ArrayList<>();
        all.addAll(engine.getShips());
        all.addAll(engine.getProjectiles());
        all.addAll(engine.getMissiles());
        all.addAll(engine.getAsteroids());
        Set<CombatEntityAPI> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        List<CombatEntityAPI> result = new ArrayList<>();
        for (CombatEntityAPI entity : all) {
            if (seen.add(entity) && reaches(entity, point, range)) result.add(entity);
        }
        return result;
    }

    /**
     * Pushes the entity along the direction: its velocity changes by force / mass (an entity
     * without a positive mass is taken as mass 1).
     */
    public static void applyForce(CombatEntityAPI entity, Vector2f direction, float force) {
        if (direction.lengthSquared() == 0f) return;
        Vector2f push = new Vector2f(direction);
        push.normalise();
        float mass = entity.getMass() > 0f ? entity.getMass() : 1f;
        push.scale(force / mass);
        Vector2f.add(entity.getVelocity(), push, entity.getVelocity());
    }

    /** Pushes the entity toward the angle in degrees; see applyForce(entity, Vector2f, float). */
    public static void applyForce(CombatEntityAPI entity, float angle, float force) {
        applyForce(entity, MathUtils.getPointOnCircumference(null, 1f, angle), force);
    }
}
