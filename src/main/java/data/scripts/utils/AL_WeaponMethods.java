/*
 * Helpers for weapon scripts: a fire check, a projectile velocity turn, charge-up particles drawn
 * into an ellipse around the muzzle, burst particles around a point, sounds, and an area EMP arc
 * strike. Each method is static and works only on its arguments and the combat engine it is given
 * or gets from Global.
 */
package data.scripts.utils;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import data.scripts.utils.AL.ALMisc;

import java.awt.Color;
import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lwjgl.util.vector.Vector2f;

/**
 * for weapons
 */
public class AL_WeaponMethods {

    /**
     * True only when the weapon is firing and its charge level is exactly 1.
     */
    public static boolean isWeaponFiredThisFrame(WeaponAPI weapon) {
        return weapon.isFiring() && weapon.getChargeLevel() == 1;
    }

    //折线弹速度调整
    public static void AL_BrokenLineVelSet(DamagingProjectileAPI projectile, float angle, ShipAPI target) {
        // Rotates the velocity by +angle and by −angle, then keeps whichever heading puts a point
        // 100 units ahead closer to the target; a tie keeps +angle.
        Vector2f projL = projectile.getLocation();
        Vector2f projV = projectile.getVelocity();
        Vector2f turnedPlus = (new Vector2f()).set(projV);
        VectorUtils.rotate(turnedPlus, angle, turnedPlus);
        Vector2f turnedMinus = (new Vector2f()).set(projV);
        VectorUtils.rotate(turnedMinus, -angle, turnedMinus);
        float dis1 = MathUtils.getDistance(MathUtils.getPointOnCircumference(projL, 100, VectorUtils.getFacing(turnedPlus)), target.getLocation());
        float dis2 = MathUtils.getDistance(MathUtils.getPointOnCircumference(projL, 100, VectorUtils.getFacing(turnedMinus)), target.getLocation());
        if(dis1 > dis2){
            // Writes into the vector returned by getVelocity() rather than setting a new one.
            projV.set(turnedMinus);
        }
        else {
            projV.set(turnedPlus);
        }

    }

    public static void ChargeUpParticle(CombatEngineAPI engine, WeaponAPI weapon, float chargeLevel, float lastChargeLevel,
                                        float angle, float brightness, Color color, float countFactor,
                                        float maxRange, float minRange, float particleDuration, float particleSizeMax,
                                        float particleSizeMin, float turretOffset, float hardPointOffset, boolean isSmooth) {
        // Passes maxRange for both ellipse axes, so the spawn area is a circle.
        ChargeUpParticle(engine, weapon, chargeLevel, lastChargeLevel, angle, brightness,
                color, countFactor, maxRange, maxRange, minRange, particleDuration,
                particleSizeMax, particleSizeMin, turretOffset, hardPointOffset, isSmooth);
    }

    public static void ChargeUpParticle(CombatEngineAPI engine, WeaponAPI weapon, float chargeLevel, float lastChargeLevel,
                                        float angle, float brightness, Color color, float countFactor,
                                        float rangeA, float rangeB, float minRange, float particleDuration,
                                        float particleSizeMax, float particleSizeMin,
                                        float turretOffset, float hardPointOffset, boolean isSmooth) {
        // Particles spawn only while charge is rising, so holding or falling charge adds none.
        if ((chargeLevel > lastChargeLevel)) {
            Vector2f weaponLocation = weapon.getLocation();
            ShipAPI ship = weapon.getShip();
            float weaponFacing = weapon.getCurrAngle();
            Vector2f shipVelocity = ship.getVelocity();
            Vector2f muzzleLocation = MathUtils.getPointOnCircumference(weaponLocation,
                    weapon.getSlot().isHardpoint() ? hardPointOffset : turretOffset, weaponFacing);//for hardpoint and turret
            // Truncated count: countFactor 20 at charge 0.55 gives 11 particles this frame.
            int particleCount = (int) (countFactor * chargeLevel);
            for (int i = 0; i < particleCount; i++) {
                float size = MathUtils.getRandomNumberInRange(particleSizeMin, particleSizeMax);
                Vector2f spawnLocation = getRandomPointInFan(muzzleLocation, rangeA, rangeB, weaponFacing, minRange);
                float distance = MathUtils.getDistance(spawnLocation, muzzleLocation);
                // Speed is set so a particle covers its distance to the muzzle in exactly its
                // lifetime.
                float speed = distance / particleDuration;
                // Offsets the ship's velocity by speed toward the muzzle, so particles keep up
                // with a moving ship while they converge.
                Vector2f particleVelocity = MathUtils.getPointOnCircumference(shipVelocity, speed, VectorUtils.getAngle(spawnLocation, muzzleLocation));
                if (isSmooth) {
                    engine.addSmoothParticle(spawnLocation, particleVelocity, size, brightness, particleDuration, color);
                } else {
                    engine.addHitParticle(spawnLocation, particleVelocity, size, brightness, particleDuration, color);
                }
            }
        }
    }

    /**
     * all params in world coordinate
     */
    public static class ParticleParams {

        /**
         * position
         */
        public Vector2f point = new Vector2f();
        /**
         * if minDis==maxDis in particleExploder(object); then fixed
         */
        public float minDistance, maxDistance;
        public float minSize = 10f, maxSize = 10f;
        public float minDuration = 1f, maxDuration = 1f;
        public float minBrightness = 1f, maxBrightness = 1f;
        public Color color = Color.white;
        public boolean isSmooth = false;
        /**
         * inward render. by default, particle distance grows away from point. if isFlipped, particle distance shortens toward from point.
         */
        public boolean isFlipped = false;

    }

    /**
     * spawns particles scattering around a point; a count below 1 is a spawn chance.
     */
    public static void particleExploder(ParticleParams params, float count) {
        particleExploder(Global.getCombatEngine(), params, count);
    }

    public static void particleExploder(CombatEngineAPI engine, ParticleParams params, float count) {
        // A count below 1 is a spawn chance; a count of 1 or more always spawns.
        if (count >= 1f || MathUtils.getRandom().nextFloat() < count) {
            // With a float count the loop runs ceil(count) times: 2.5 spawns 3 particles, and a
            // passed chance of 0.3 spawns 1.
            for (int i = 0; i < count; i++) {
                float size = compareAndRandom(params.minSize, params.maxSize);
                float duration = compareAndRandom(params.minDuration, params.maxDuration);
                float brightness = compareAndRandom(params.minBrightness, params.maxBrightness);
                float distance = compareAndRandom(params.minDistance, params.maxDistance);
                float angle = MathUtils.getRandom().nextFloat() * 360f;
                Vector2f spawnPosition, velocity;
                if (!params.isFlipped) {
                    spawnPosition = params.point;
                    // Outward mode starts every particle at the point and moves it outward so it
                    // covers distance over its duration.
                    velocity = MathUtils.getPointOnCircumference(null, distance / duration, angle);
                } else {
                    // Flipped mode starts at distance from the point and moves toward it, reaching
                    // the centre as it expires.
                    spawnPosition = MathUtils.getPointOnCircumference(params.point, distance, angle);
                    velocity = MathUtils.getPointOnCircumference(null, distance / duration, angle - 180f);
                }
                if (!params.isSmooth) {
                    engine.addHitParticle(spawnPosition, velocity, size, brightness, duration, params.color);
                } else {
                    engine.addSmoothParticle(spawnPosition, velocity, size, brightness, duration, params.color);
                }
            }
        }
    }

    /**
     * Equal bounds return the value without drawing a random number.
     */
    private static float compareAndRandom(float min, float max) {
        if (min == max) {
            return min;
        }
        return MathUtils.getRandomNumberInRange(min, max);
    }

    /**
     * Picks a random direction and a length up to the ellipse radius in that direction, then
     * rotates the result by the weapon facing; despite the name, the area covers the full ellipse.
     */
    private static Vector2f getRandomPointInFan(Vector2f point, float rangeA, float rangeB, float angle, float minRange) {
        float randomAngle = (float) Math.random() * 360;

        //半径 = sqrt( a×a×b×b / (a×a×cos(-弧度)×cos(-弧度) + b×b×sin(-弧度)×sin(-弧度)) ) ← 椭圆上某角度对应半径计算公式
        double radians = randomAngle / 180 * Math.PI;
        // At 0° the radius is rangeB and at 90° it is rangeA, so rangeB lies along the facing;
        // with rangeA 100 and rangeB 50 the ellipse is 50 deep ahead and 100 to each side.
        double maxLength = Math.sqrt(rangeA * rangeA * rangeB * rangeB / (rangeA * rangeA * Math.cos(radians) * Math.cos(radians) + rangeB * rangeB * Math.sin(radians) * Math.sin(radians)));
        float length = (float) (Math.random() * maxLength);
        // Lengths below minRange are rerolled only when minRange fits inside the ellipse at this
        // angle; otherwise the first roll is kept.
        if (minRange <= maxLength) {
            while (minRange > length) {
                length = (float) (Math.random() * maxLength);
            }
        }

        return MathUtils.getPointOnCircumference(point, length, randomAngle + angle);
    }

    /**
     * play sound at 1 pitch, 1 volume
     */
    public static void playOnHitSound(String soundId, Vector2f point) {
        playOnHitSound(soundId, point, 1f);
    }

    /**
     * play sound at 1 pitch
     */
    public static void playOnHitSound(String soundId, Vector2f point, float volumeMult) {
        // Plays at pitch 1 at the given point, with ALMisc.ZERO passed as the velocity.
        Global.getSoundPlayer().playSound(soundId, 1f, volumeMult, point, ALMisc.ZERO);
    }


    // 一堆乱七八糟的方法的混合版


    public static final class DamageMethod {

        /**
         * Arcs from a single point to each hostile ship and missile in range, using the same
         * damage, EMP and colors for every target.
         */
        public static void AL_AoeEmpArc(Vector2f point, ShipAPI source, float range, float damage, float empDamage,
                                        DamageType type, Color fringeColor, Color coreColor, CombatEngineAPI engine) {
            ShipAPI ship = source;
            List<CombatEntityAPI> entities = CombatUtils.getEntitiesWithinRange(point, range);
            for (CombatEntityAPI entity : entities) {
                if (entity instanceof ShipAPI) {
                    ShipAPI target = (ShipAPI) entity;
                    // Skips same-side ships, and the player's allies when the source is on the
                    // player's side. Other entity types, apart from missiles, are ignored.
                    if (target.getOwner() == ship.getOwner() || target.isAlly() && ship.getOwner() == 0) {

                    } else {

                        // The arc's maximum range is ten times the search radius, so a target
                        // found in range is not rejected for distance.
                        engine.spawnEmpArc(ship, point, null, target, type, damage, empDamage, range * 10f,
                                null, 0f, fringeColor, coreColor);
                    }
                } else if (entity instanceof MissileAPI) {
                    MissileAPI target = (MissileAPI) entity;
                    if (target.getOwner() == ship.getOwner()) {

                    } else {

                        engine.spawnEmpArc(ship, point, null, target, type, damage, empDamage, range * 10f,
                                null, 0f, fringeColor, coreColor);
                    }
                }
            }
        }


    }

}
