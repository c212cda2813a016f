/*
 * Drives the charge-up of a charged weapon each frame. While the weapon fires and its charge level
 * rises, it grows a wave distortion at the weapon and spawns charge particles, EMP arcs and homing
 * trails that converge on it. Once charge reaches 1, it fades that distortion, adds a ripple and
 * pushes the ship backward. A charge can start only when cooldown is over, the charge is rising,
 * no distortion exists and the five-second gate set by the previous start has elapsed. While
 * charging, turn rate is cut by 75% and vent rate is multiplied by zero; both are lifted when
 * firing stops.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.plugins.AL_AimingTrailPlugin;
import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL_WeaponMethods;

import java.awt.Color;
import java.util.Random;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.dark.shaders.distortion.WaveDistortion;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

public class AL_DeityGunEveryFrameEffect implements EveryFrameWeaponEffectPlugin {
    private final static Color COLOR1 = new Color(182, 112, 255, 255);
    private final static Color COLOR2 = new Color(207, 163, 255, 255);
    private final static float CHARGE_SCALE_LARGE = 300F;
    private final static float CHARGE_SCALE_SMALL = 100F;
    private final static float MIN_RANGE = 30F;
    private final static float MAX_SIZE = 12F;
    private final static float MIN_SIZE = 4F;
    private final static Vector2f ZERO = new Vector2f();
    private static final String ID = "AL_DeityGunEveryFrameEffect";
    /**
     * Five-second gate, advanced only while isFirstDone is set, so it times the lockout after each
     * charge start.
     */
    private final IntervalUtil iter = new IntervalUtil(5f, 5f);
    /**
     * Non-null from a charge start until the first frame the weapon is no longer firing; the rest
     * of advance treats it as the marker of an active charge.
     */
    private WaveDistortion distortion;
    /**
     * Set once the full-charge effects have run, so they happen once per charge; each charge start
     * resets it.
     */
    private boolean distortionFadeToggle = false;
    private boolean isFirstDone = false;
    /**
     * Charge level from the previous frame; comparing against it detects a rising charge, so
     * visuals grow only during charge-up and not as the level falls.
     */
    private float lastChargeLevel = 0;
    private float duration = 0F;

    @Override
    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
        if (engine.isPaused()) {
            return;
        }

        // get charge level (range 0 to 1)
        float chargeLevel = weapon.getChargeLevel();
        ShipAPI ship = weapon.getShip();

        final Random rand = new Random();

        // false once this frame's share of the charge flux would fill the flux capacity
        boolean canToggle = ship.getFluxTracker().getCurrFlux() + 4000f * amount < ship.getFluxTracker().getMaxFlux();

        // a new charge can only start once the interval after the previous one has elapsed
        if (isFirstDone) {
            iter.advance(amount);
            if (iter.intervalElapsed()) {
                isFirstDone = false;
            }
        }
        // Cleanup when firing ends removes the distortion from the shader and lifts both stat
        // modifiers, which are keyed by ID so other modifiers on the same stats stay.
        if (distortion != null && !weapon.isFiring()) {
            DistortionShader.removeDistortion(distortion);
            distortion = null;
            // disable the weapon for overloading
            if (ship.getFluxTracker().isOverloadedOrVenting())
                weapon.disable();
            ship.getMutableStats().getVentRateMult().unmodify(ID);
            ship.getMutableStats().getMaxTurnRate().unmodify(ID);
        }

        // ======================================== //
        // add distortion, sound and flash at charge
        // ======================================== //

        if (!canToggle && weapon.isFiring()) {
            // Overflowing flux while firing turns the charge into a five-second overload of the
            // ship.
            weapon.disable();
            ship.getFluxTracker().beginOverloadWithTotalBaseDuration(5F);
            ship.getFluxTracker().showOverloadFloatyIfNeeded(Global.getSettings().getString("Weapon", "deitygun_overload"), Color.white, 5F, false);
            // Stored before returning so the next frame still compares against this frame's level;
            // the distortion stays until the cleanup block sees isFiring false.
            lastChargeLevel = chargeLevel;

            return;
        }
        if (weapon.getCooldownRemaining() <= 0 && chargeLevel > lastChargeLevel && weapon.isFiring() && distortion == null && !isFirstDone) {
            distortion = new WaveDistortion(weapon.getLocation(), ZERO);
            distortion.flip(true);
            distortionFadeToggle = false;
            Global.getSoundPlayer().playSound("AL_deitygun_charge", 1f, 1f, weapon.getLocation(), ZERO);
            DistortionShader.addDistortion(distortion);
            duration = 0f;
            isFirstDone = true;
            ship.getMutableStats().getMaxTurnRate().modifyPercent(ID, -75);
            // A multiplier of 0 stops venting for the whole charge.
            ship.getMutableStats().getVentRateMult().modifyMult(ID, 0f);
        }
        // No active charge: record the level and skip all visuals.
        if (distortion == null) {
            lastChargeLevel = chargeLevel;
            return;
        }

        // Fetch weapon location
        Vector2f weaponLocation = weapon.getLocation();

        // ======================================== //
        // update distortion size
        // ======================================== //

        Color color = ALMisc.colorBlend(COLOR1, COLOR2, chargeLevel);
        // keep increasing the distortion's size as the charge level increases
        if (chargeLevel > lastChargeLevel && weapon.isFiring()) {
            // Size and intensity track charge linearly: at 0.5 they are 300 and 30, at full charge
            // 600 and 60.
            distortion.setSize(chargeLevel * CHARGE_SCALE_LARGE * 2.0F);
            distortion.setIntensity(chargeLevel * CHARGE_SCALE_LARGE * 0.2F);
            distortion.setLocation(weaponLocation);
            // Every scaled argument follows chargeLevel; for example, 15 + 30 * chargeLevel gives
            // 30 at half charge and 45 at full.
            AL_WeaponMethods.ChargeUpParticle(engine, weapon, chargeLevel, lastChargeLevel,
                    360, 1, color,
                    15 + 30 * chargeLevel,
                    CHARGE_SCALE_LARGE * chargeLevel * 1.5f + 150, CHARGE_SCALE_SMALL * chargeLevel * 2f + 50, MIN_RANGE, 0.3f + (1f - chargeLevel) * 0.8f,
                    MAX_SIZE + chargeLevel * 3.0f, MIN_SIZE + chargeLevel * 3.0f,
                    0, 0, true
            );
            // Per-frame chance of an arc plus trail is 0.8 * chargeLevel, so 40% at half charge
            // and 80% at full.
            if (rand.nextFloat() < chargeLevel * 0.8) {
                // At charge 0.5 the factor is 0.6, so the arc starts 48 to 96 units from the
                // weapon.
                float range = MathUtils.getRandomNumberInRange(80, 160) * ((0.4f + 0.4f * chargeLevel));
                Vector2f spawnlightpoint = MathUtils.getRandomPointOnCircumference(weaponLocation, range);
                engine.spawnEmpArc(ship, spawnlightpoint, null, new SimpleEntity(weaponLocation), DamageType.ENERGY, 0f, 0f, 1000f, null, 10f + (float) Math.random() * 5f, COLOR1, COLOR2);

                // Trails start anywhere within 300 + 450 * chargeLevel units and are aimed at the
                // weapon.
                Vector2f startPoint = MathUtils.getRandomPointInCircle(weaponLocation, 450 * chargeLevel + 300);
                Vector2f endPoint = weaponLocation;
                SpriteAPI trailSprite = Global.getSettings().getSprite("AL_trail", "trail_zappy");
                float speed = MathUtils.getRandomNumberInRange(300, 600) + 1200 * chargeLevel;
                float turnRate = MathUtils.getRandomNumberInRange(270, 360);
                // The trail leaves up to 90 degrees off the direct line, so it has to turn to
                // reach the weapon.
                float spawnAngle = VectorUtils.getAngle(startPoint, endPoint) + MathUtils.getRandomNumberInRange(-90, 90);
                AL_AimingTrailPlugin.AimingTrail aimingTrail = new AL_AimingTrailPlugin.AimingTrail(null, startPoint, endPoint,
                        speed, turnRate, spawnAngle, trailSprite, 0f, chargeLevel * MathUtils.getRandomNumberInRange(0.5f, 1f),
                        MathUtils.getRandomNumberInRange(0.3f, 0.6f), MathUtils.getRandomNumberInRange(20, 60),
                        MathUtils.getRandomNumberInRange(10f, 20f), ALMisc.colorBlend(COLOR2, COLOR1, rand.nextFloat()),
                        ALMisc.colorBlend(COLOR1, Color.white, rand.nextFloat()));
                aimingTrail.setRemoveChecker(new AL_AimingTrailPlugin.AimingTrailChecker() {
                    @Override
                    public boolean shouldRemove(AL_AimingTrailPlugin.AimingTrail trail) {
                        // A trail is removed once its entity is farther from the start than the
                        // endpoint is, meaning it has passed the weapon.
                        return MathUtils.getDistance(trail.getStartPoint(), trail.getEndPoint()) <
                                MathUtils.getDistance(trail.getStartPoint(), trail.getTrailEntity().getLocation());
                    }
                });
                AL_AimingTrailPlugin.AddAimingTrail(aimingTrail);
            }
        }

        // ======================================== //
        // add a ripple and recoil once fully charged
        // ======================================== //

        if (chargeLevel > 0.5f && !distortionFadeToggle && weapon.isFiring() && chargeLevel >= 1f) {
            // The wave distortion fades within about 0.1 seconds but stays referenced until the
            // cleanup block removes it.
            distortion.setLifetime(0.1f);
            distortion.setAutoFadeIntensityTime(0.1f);
            distortion.setAutoFadeSizeTime(0.1f);

            RippleDistortion ripple = new RippleDistortion(weaponLocation, ZERO);
            ripple.setSize(CHARGE_SCALE_LARGE * 2.0F * chargeLevel);
            ripple.setIntensity(CHARGE_SCALE_LARGE * 0.5F * chargeLevel);
            ripple.fadeInSize(0.5f);
            ripple.fadeInIntensity(0.5f);
            ripple.setFrameRate(60f * 2);
            DistortionShader.addDistortion(ripple);
            // Recoil of 1000 force is applied opposite the ship's facing, not the weapon's aim.
            CombatUtils.applyForce(ship, ship.getFacing() - 180, 1000f);
            // On hulls whose id starts with "AL_doctor", each other weapon is disabled with a 50%
            // chance.
            if (ship.getHullSpec().getHullId().startsWith("AL_doctor")) {
                for (WeaponAPI otherWeapon : ship.getAllWeapons()) {
                    if (otherWeapon != weapon) {
                        if ((float) Math.random() < 0.5f) otherWeapon.disable();
                    }
                }
            }
            distortionFadeToggle = true;
        }
        lastChargeLevel = chargeLevel;
    }
}
