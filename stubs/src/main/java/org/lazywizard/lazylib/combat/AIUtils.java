// Stand-in for the LazyLib library class org.lazywizard.lazylib.combat.AIUtils: enemies near an entity and
// ship-system readiness. Enemies are of another side than the entity and not neutral (owner 100) or hulks;
// an enemy is near when the gap between the two collision circles is at most the range.
package org.lazywizard.lazylib.combat;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import org.lazywizard.lazylib.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class AIUtils {

    private static final int NEUTRAL = 100;

    private static boolean isEnemy(CombatEntityAPI entity, CombatEntityAPI other) {
        return other != entity && other.getOwner() != NEUTRAL && other.getOwner() != entity.getOwner();
    }

    private static boolean isNear(CombatEntityAPI entity, CombatEntityAPI other, float range) {
        return MathUtils.getDistance(entity, other) - entity.getCollisionRadius() - other.getCollisionRadius() <= range;
    }

    public static List<ShipAPI> getNearbyEnemies(CombatEntityAPI entity, float range) {
        List<ShipAPI> result = new ArrayList<>();
        for (ShipAPI ship : Global.getCombatEngine().getShips()) {
            if (!ship.isHulk() && isEnemy(entity, ship) && isNear(entity, ship, range)) result.add(ship);
        }
        return result;
    }

    public static List<MissileAPI> getNearbyEnemyMissiles(CombatEntityAPI entity, float range) {
        List<MissileAPI> result = new ArrayList<>();
        for (MissileAPI missile : Global.getCombatEngine().getMissiles()) {
            if (isEnemy(entity, missile) && isNear(entity, missile, range)) result.add(missile);
        }
        return result;
    }

    /** The enemy missile whose center is closest to the entity's, or null if there is none. */
    public static MissileAPI getNearestEnemyMissile(CombatEntityAPI entity) {
        MissileAPI nearest = null;
        float best = Float.MAX_VALUE;
        for (MissileAPI missile : Global.getCombatEngine().getMissiles()) {
            if (!isEnemy(entity, missile)) continue;
            float distance = MathUtils.getDistance(entity, missile);
            if (distance < best) {
                best = distance;
                nearest = missile;
            }
        }
        return nearest;
    }

    /**
     * Whether the ship has a system that is not cooling down or charging down (active but no longer on), has
     * charges, and the ship is not overloaded or venting. A toggle that is on can be used, to switch it off.
     */
    public static boolean canUseSystemThisFrame(ShipAPI ship) {
        ShipSystemAPI system = ship.getSystem();
        if (system == null) return false;
        return !(system.isActive() && !system.isOn()) && !system.isCoolingDown() && !system.isOutOfAmmo()
                && !ship.getFluxTracker().isOverloadedOrVenting();
    }
}
