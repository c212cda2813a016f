/*
 * While the system is in any state other than OUT, it raises speed, acceleration and turning, cuts
 * beam damage taken to a quarter and EMP damage taken to zero, and deletes enemy projectiles
 * within 260 units. Every 0.1 s it also cuts a fan of parallel rays into each enemy ship within
 * nine collision radii, spreading 400 energy damage over the points hit with distance falloff. OUT
 * removes only the speed and turn-rate caps. unapply removes every modifier set under the id.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL_CollisionUtilsEX;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.AIUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_CrystalShieldStats extends BaseShipSystemScript {

    private static final Color color1 = new Color(138, 230, 255, 255);
    /**
     * Pulse reach is the ship's collision radius times this; a radius of 100 gives 900 units.
     */
    private static final float RADIUS_FACTOR = 9f;
    private static final float DAMAGE_PER_SECOND = 4000f;
    /**
     * Spacing in units between the parallel rays of one pulse.
     */
    private static final float POINT_PER_DAMAGE = 15f;
    /**
     * Fixed 0.1 s interval, giving at most one pulse per interval regardless of frame rate.
     */
    private IntervalUtil pulseInterval = new IntervalUtil(0.1f, 0.1f);

    @Override
    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {

        // Only the speed and turn-rate caps end at OUT; acceleration, damage-taken and EMP
        // modifiers remain until unapply.
        if (state == State.OUT) {
            stats.getMaxSpeed().unmodify(id);
            stats.getMaxTurnRate().unmodify(id);
        } else {
            // The flat speed and turn-rate bonuses are full strength at once, while acceleration
            // and turn acceleration scale with effectLevel.
            stats.getMaxSpeed().modifyFlat(id, 50f);

            stats.getAcceleration().modifyPercent(id, 50f * effectLevel);
            stats.getDeceleration().modifyPercent(id, 50f * effectLevel);

            stats.getTurnAcceleration().modifyFlat(id, 40f * effectLevel);
            stats.getTurnAcceleration().modifyPercent(id, 200f * effectLevel);
            stats.getMaxTurnRate().modifyFlat(id, 15f);
            stats.getMaxTurnRate().modifyPercent(id, 100f);
            stats.getBeamDamageTakenMult().modifyMult(id, 0.25f);
            // A zero multiplier makes the ship take no EMP damage while active.
            stats.getEmpDamageTakenMult().modifyMult(id, 0f);

            CombatEngineAPI engine = Global.getCombatEngine();
            final ShipAPI ship = (ShipAPI) stats.getEntity();

            float amount = Global.getCombatEngine().getElapsedInLastFrame();

            // Any enemy projectile within 260 units is deleted in the same frame, with a burst
            // drawn on the 260-unit ring at its bearing rather than at the projectile itself.
            List<CombatEntityAPI> projs = CombatUtils.getEntitiesWithinRange(ship.getLocation(), 260f);
            for (CombatEntityAPI entity : projs) {
                if (entity instanceof DamagingProjectileAPI) {
                    if (entity.getOwner() != ship.getOwner()) {
                        DamagingProjectileAPI proj = (DamagingProjectileAPI) entity;

                        float angle = VectorUtils.getAngle(ship.getLocation(), proj.getLocation());
                        Vector2f point = MathUtils.getPointOnCircumference(ship.getLocation(), 260f, angle);

                        engine.spawnExplosion(point, ALMisc.ZERO, color1, proj.getCollisionRadius(), 2f);
                        engine.removeEntity(proj);
                    }
                }
            }

            pulseInterval.advance(amount);

            if (pulseInterval.intervalElapsed()) {
                float radius = ship.getCollisionRadius() * RADIUS_FACTOR;
                List<ShipAPI> targets = AIUtils.getNearbyEnemies(ship, radius);
                for (ShipAPI target : targets) {
                    float damage = 400f;
                    float length = 0f;
                    float angle = VectorUtils.getAngle(ship.getLocation(), target.getLocation());

                    if (target.getShield() != null) {
                        // The fan width is 2.5 times the shield radius if the target has a shield,
                        // otherwise 2.5 times its collision radius.
                        length = target.getShield().getRadius() * 2.5f;
                    } else {
                        length = target.getCollisionRadius() * 2.5f;
                    }

                    // Number of rays on each side of centre. For a width of 300: 300 / 15 / 2 =
                    // 10, so i runs −10..10, giving 21 rays 15 units apart.
                    int number = Math.round((length / POINT_PER_DAMAGE) / 2f);

                    List<Vector2f> collisionpoints = new ArrayList<>();
                    for (int i = -number; i <= number; i++) {
                        // Each ray starts offset sideways from the ship's centre, perpendicular to
                        // the target's bearing, and runs one pulse radius toward that bearing.
                        Vector2f point = MathUtils.getPointOnCircumference(ship.getLocation(), i * POINT_PER_DAMAGE, angle + 90f);
                        Vector2f point2 = MathUtils.getPointOnCircumference(point, radius, angle);
                        Vector2f collisionPoint = AL_CollisionUtilsEX.getShipCollisionPoint(point, point2, target);
                        if (collisionPoint != null) {
                            collisionpoints.add(collisionPoint);
                        }
                    }

                    // The 400 is split evenly over the rays that hit. With no hits the loop below
                    // does nothing.
                    damage /= collisionpoints.size();

                    for (Vector2f collisionpoint : collisionpoints) {
                        float distance = MathUtils.getDistance(ship.getLocation(), collisionpoint);
                        // Linear falloff with distance: a point 450 units away in a 900-unit pulse
                        // gets factor 0.5.
                        float factor = 1f - (distance / radius);

                        engine.applyDamage(target, collisionpoint, damage * factor, DamageType.ENERGY, 0f, false, false, ship);

                        // Particles fly outward from the ship at up to 500 units/s scaled by the
                        // same factor, each turned by a random ±30°.
                        Vector2f vel = VectorUtils.getDirectionalVector(ship.getLocation(), collisionpoint);
                        vel.scale(factor * 500f);
                        VectorUtils.rotate(vel, ((float) Math.random() - 0.5f) * 60f, vel);

                        float size = MathUtils.getRandomNumberInRange(15f, 35f) * factor;
                        float brightness = MathUtils.getRandomNumberInRange(0.6f, 1f);
                        float duration = MathUtils.getRandomNumberInRange(0.4f, 0.8f);

                        engine.addSmoothParticle(collisionpoint, vel, size, brightness, duration, color1);
                    }
                }
            }
        }
    }

    @Override
    public void unapply(MutableShipStatsAPI stats, String id) {
        // Clears every modifier under this id, including those OUT left in place.
        stats.getMaxSpeed().unmodify(id);
        stats.getMaxTurnRate().unmodify(id);
        stats.getTurnAcceleration().unmodify(id);
        stats.getAcceleration().unmodify(id);
        stats.getDeceleration().unmodify(id);
        stats.getFluxDissipation().unmodify(id);
        stats.getBeamDamageTakenMult().unmodify(id);
        stats.getEmpDamageTakenMult().unmodify(id);
    }

    @Override
    public StatusData getStatusData(int index, State state, float effectLevel) {
        // Three status lines at indices 0–2; other indices return null.
        if (index == 0) {
            return new StatusData("Immune to EMP damage", false);
        }
        if (index == 1) {
            return new StatusData("Beam weapon damage decrease by 75%", false);
        }
        if (index == 2) {
            return new StatusData("Mobility increase", false);
        }
        return null;
    }
}
