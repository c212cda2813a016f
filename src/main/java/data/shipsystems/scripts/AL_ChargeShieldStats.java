/*
 * A ship system that, while charging in, fires two EMP arcs from the hull edge that sweep outward
 * from a locked aim direction, damaging enemy ships they cross and enemy missiles near their
 * bearings, while armor and hull damage taken drop to a quarter. The aim is locked once per
 * activation by the toggle flag: the mouse target first, else the nearest enemy missile, else the
 * ship's facing. unapply clears the flag and the damage multipliers, so the next activation aims
 * again. damagedEntities counts hits per target across the frames of one activation, so repeated
 * hits on a ship weaken and missiles stop being hit after a small count.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;

import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL_CollisionUtilsEX;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.AIUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

public class AL_ChargeShieldStats extends BaseShipSystemScript {

    /**
     * Serves both as the nominal arc length, scaled by 0.9–1.05 so endpoints land 900–1050 units
     * out, and as the radius of the entity search.
     */
    public static final float EMP_ARC_RANGE = 1000f;
    private static final Color COLOR1 = new Color(0, 125, 255, 125);
    private static final Color COLOR2 = new Color(182, 155, 255, 150);
    /**
     * Full per-arc damage on a ship's first hit; later hits divide it, and the EMP amount, by the
     * hit count plus one.
     */
    private static final float BASE_DAMAGE_TO_SHIP = 200f;
    public static final float BASE_DAMAGE_TO_MISSILE = 150f;
    private static final float EMP_DAMAGE = 200f;
    /**
     * False until the first apply after unapply; when it flips, the aim is locked and the hit
     * counts are reset.
     */
    private boolean toggle = false;
    /**
     * Aim direction in degrees; both arcs are placed relative to it every frame.
     */
    private float target_angle = 0f;
    /**
     * Maps each enemy ship or missile seen this activation to the number of hits counted on it;
     * new entries start at 0.
     */
    private final Map<CombatEntityAPI, Integer> damagedEntities = new HashMap<>();

    @Override
    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
        CombatEngineAPI engine = Global.getCombatEngine();

        final ShipAPI ship = (ShipAPI) stats.getEntity();
        // Returns before any stat is modified, so a null entity leaves the multipliers untouched.
        if (ship == null) {
            return;
        }

        // Reapplied each frame under the same id, which replaces the modifier rather than stacking
        // it.
        stats.getArmorDamageTakenMult().modifyMult(id, 0.25f);
        stats.getHullDamageTakenMult().modifyMult(id, 0.25f);

        // Set base angle if not already set
        if (!toggle) {
            toggle = true;
            damagedEntities.clear();

            if (ship.getMouseTarget() != null) {
                target_angle = VectorUtils.getAngle(
                        ship.getLocation(),
                        ship.getMouseTarget());
            } else {
                MissileAPI missile = AIUtils.getNearestEnemyMissile(ship);

                if (missile != null) {
                    target_angle = VectorUtils.getAngle(
                            ship.getLocation(),
                            missile.getLocation());
                } else {
                    target_angle = ship.getFacing();
                }
            }
        }

        // Arcs are produced on every frame of the IN state only; the ACTIVE state applies just the
        // damage multipliers.
        if (state == State.IN) {
            ship.setJitterUnder(this, COLOR1, 1f, 20, ship.getCollisionRadius() * 0.2f);

            // The two arcs open symmetrically as effectLevel rises: at 0.5 they sit at aim ±90°,
            // and at 1.0 both reach aim ±180°, directly behind the ship.
            float sectorAngle = 180f * effectLevel;

            float randomFactor = MathUtils.getRandomNumberInRange(0.9f, 1.05f);
            Vector2f point1 = MathUtils.getPointOnCircumference(ship.getLocation(), EMP_ARC_RANGE * randomFactor, target_angle + sectorAngle);

            randomFactor = MathUtils.getRandomNumberInRange(0.9f, 1.05f);
            Vector2f point2 = MathUtils.getPointOnCircumference(ship.getLocation(), EMP_ARC_RANGE * randomFactor, target_angle - sectorAngle);

            float thickness = MathUtils.getRandomNumberInRange(8f, 12f);

            // The start points are where the line from the ship's centre to each endpoint meets
            // the ship's own bounds, so the visible arcs begin at the hull.
            Vector2f spoint1 = CollisionUtils.getCollisionPoint(ship.getLocation(), point1, ship);
            Vector2f spoint2 = CollisionUtils.getCollisionPoint(ship.getLocation(), point2, ship);

            boolean is1hitAnything = false;
            boolean is2hitAnything = false;

            List<CombatEntityAPI> targets = CombatUtils.getEntitiesWithinRange(ship.getLocation(), EMP_ARC_RANGE);

            for (CombatEntityAPI target : targets) {
                // Only ships and missiles other than the ship itself are considered; the owner
                // check next skips allies.
                if ((target instanceof ShipAPI || target instanceof MissileAPI) && target != ship) {
                    if (target.getOwner() == ship.getOwner()) {
                        continue;
                    }

                    int hitAmount = 0;

                    // Unseen targets are stored with a count of 0, so later frames read an
                    // existing entry.
                    if (damagedEntities.containsKey(target)) {
                        hitAmount = damagedEntities.get(target);
                    } else {
                        damagedEntities.put(target, hitAmount);
                    }

                    if (target instanceof ShipAPI) {
                        Vector2f collPoint1;
                        // A ship is hit where it crosses the segment from the arc start to its
                        // endpoint; each of the two arcs is tested separately.
                        if ((collPoint1 = AL_CollisionUtilsEX.getShipCollisionPoint(spoint1, point1, (ShipAPI) target)) != null) {
                            is1hitAnything = true;

                            // The first hit gives factor 1, so 200 damage and 200 EMP. The second
                            // gives 1/2, so 100. The count stops at 3, so the fourth and later
                            // hits stay at 1/4, or 50.
                            float factor = 1f / (hitAmount + 1f);
                            float damage = BASE_DAMAGE_TO_SHIP * factor;
                            float emp = EMP_DAMAGE * factor;
                            float exSize = MathUtils.getRandomNumberInRange(35f, 60f);
                            float exDur = MathUtils.getRandomNumberInRange(0.4f, 0.8f);

                            // This arc carries no damage and only draws the bolt to the collision
                            // point; the scaled damage is applied separately below.
                            engine.spawnEmpArc(ship, spoint1, ship, new SimpleEntity(collPoint1),
                                    DamageType.OTHER,
                                    0f,
                                    0f,
                                    10000f,
                                    null,
                                    thickness,
                                    COLOR1,
                                    COLOR2
                            );

                            engine.applyDamage(
                                    target,
                                    collPoint1,
                                    damage,
                                    DamageType.ENERGY,
                                    emp,
                                    false,
                                    false,
                                    ship,
                                    true);
                            engine.spawnExplosion(collPoint1, ALMisc.ZERO, COLOR2, exSize, exDur);
                        }

                        Vector2f collPoint2;
                        if ((collPoint2 = AL_CollisionUtilsEX.getShipCollisionPoint(spoint2, point2, (ShipAPI) target)) != null) {
                            is2hitAnything = true;

                            float factor = 1f / (hitAmount + 1f);
                            float damage = BASE_DAMAGE_TO_SHIP * factor;
                            float emp = EMP_DAMAGE * factor;
                            float exSize = MathUtils.getRandomNumberInRange(35f, 60f);
                            float exDur = MathUtils.getRandomNumberInRange(0.4f, 0.8f);

                            engine.spawnEmpArc(ship, spoint2, ship, new SimpleEntity(collPoint2),
                                    DamageType.OTHER,
                                    0f,
                                    0f,
                                    10000f,
                                    null,
                                    thickness,
                                    COLOR1,
                                    COLOR2
                            );

                            engine.applyDamage(
                                    target,
                                    collPoint2,
                                    damage,
                                    DamageType.ENERGY,
                                    emp,
                                    false,
                                    false,
                                    ship,
                                    true);

                            engine.spawnExplosion(collPoint2, ALMisc.ZERO, COLOR2, exSize, exDur);
                        }

                        // A frame in which both arcs hit the same ship adds one to its count, not
                        // two, and the count is capped at 3.
                        if (hitAmount < 3 && (collPoint1 != null || collPoint2 != null)) {
                            damagedEntities.put(target, ++hitAmount);
                        }
                    } else if (hitAmount < 2) {
                        float shipToTargetAngle = VectorUtils.getAngle(ship.getLocation(), target.getLocation());

                        // Signed degrees from each arc's angle to the missile's bearing; only the
                        // magnitude is compared.
                        float shortestRotation1 = MathUtils.getShortestRotation(target_angle + sectorAngle, shipToTargetAngle);
                        float shortestRotation2 = MathUtils.getShortestRotation(target_angle - sectorAngle, shipToTargetAngle);

                        if (Math.abs(shortestRotation1) <= 15f || Math.abs(shortestRotation2) <= 15f) {
                            engine.spawnEmpArc(ship, target.getLocation(), null, new SimpleEntity(target.getLocation()),
                                    DamageType.ENERGY,
                                    BASE_DAMAGE_TO_MISSILE,
                                    0f,
                                    0f,
                                    "system_emp_emitter_impact",
                                    10f,
                                    COLOR2,
                                    COLOR1
                            );

                            engine.applyDamage(
                                    target,
                                    target.getLocation(),
                                    BASE_DAMAGE_TO_MISSILE,
                                    DamageType.ENERGY,
                                    0f,
                                    false,
                                    false,
                                    ship,
                                    false);

                            engine.spawnExplosion(target.getLocation(), ALMisc.ZERO, COLOR2, target.getCollisionRadius() * 2f, 2f);

                            // Adds 1 or 2 at random. A missile that gets 2 is skipped from then
                            // on. One that gets 1 can be hit once more, which always takes it to 2
                            // or 3.
                            hitAmount += MathUtils.getRandomNumberInRange(1, 2);
                            damagedEntities.put(target, hitAmount);
                        }
                    }
                }
            }

            // If no ship was crossed, the arc is drawn out to its full endpoint; otherwise each
            // hit already drew an arc ending at its collision point.
            if (!is1hitAnything) {
                engine.spawnEmpArc(ship, spoint1, ship, new SimpleEntity(point1),
                        DamageType.OTHER,
                        0f,
                        0f,
                        10000f,
                        null,
                        thickness,
                        COLOR1,
                        COLOR2
                );
            }

            if (!is2hitAnything) {
                engine.spawnEmpArc(ship, spoint2, ship, new SimpleEntity(point2),
                        DamageType.OTHER,
                        0f,
                        0f,
                        10000f,
                        null,
                        thickness,
                        COLOR1,
                        COLOR2
                );
            }
        } else if (state == State.OUT) {
            // During OUT the jitter intensity and copy count fade with effectLevel, at half the IN
            // range.
            ship.setJitterUnder(this, COLOR1, effectLevel, (int) (20f * effectLevel), ship.getCollisionRadius() * 0.1f);
        }
    }

    @Override
    public void unapply(MutableShipStatsAPI stats, String id) {
        // Clearing the flag makes the next activation pick a new aim and start fresh hit counts.
        toggle = false;
        stats.getArmorDamageTakenMult().unmodify(id);
        stats.getHullDamageTakenMult().unmodify(id);
    }

    @Override
    public StatusData getStatusData(int index, State state, float effectLevel) {
        // Only one status line is reported; every other index returns null.
        if (index == 0) {
            return new StatusData("Bilibili!", false);
        }
        return null;
    }
}
