/*
 * Draws charge-up particles and a one-time muzzle flash for a charging weapon. Each frame the
 * charge level is compared with the previous frame's. Only while the weapon is firing and charging
 * up are particles sent from a point just ahead of the fire point, with color, spread, lifetime
 * and count all derived from the charge. On the frame where charge reaches exactly 1, an
 * explosion, a fast forward glow and a ripple distortion appear at the fire point, all carried
 * along with the ship.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL_WeaponMethods;

import java.awt.Color;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_RodsChopperEveryFrameEffect implements EveryFrameWeaponEffectPlugin {

    private static final Color CHARGEUP_PARTICLE_COLOR = new Color(0, 200, 255, 255);
    private static final float CHARGEUP_PARTICLE_BRIGHTNESS = 1f;
    // Size
    private static final float CHARGEUP_PARTICLE_SIZE_MIN = 4;
    private static final float CHARGEUP_PARTICLE_SIZE_MAX = 9;
    // Distance
    private static final float CHARGEUP_PARTICLE_DISTANCE_MIN = 20;
    private static final float CHARGEUP_PARTICLE_DISTANCE_MAX = 50;

    private static final float CHARGEUP_PARTICLE_DURATION = 0.3f;
    private static final float CHARGEUP_PARTICLE_COUNT_FACTOR = 10;

    private static final float MUZZLE_FLASH_DURATION = 0.25f;
    private static final float MUZZLE_FLASH_SIZE = 250f;

    private static final Color MUZZLE_FLASH_COLOR = new Color(0, 200, 255, 125);

    /**
     * Charge from the previous frame; the rising-charge check depends on this being updated at the
     * end of every frame.
     */
    private float lastchargelevel = 0;
    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
        float chargelevel = weapon.getChargeLevel();

        // Charge that holds steady or falls, as during cooldown, spawns nothing.
        if (weapon.isFiring() && chargelevel > lastchargelevel) {
            // Blend from white to the full particle color as we charge up
            Color particleColor = ALMisc.colorBlend(Color.white, CHARGEUP_PARTICLE_COLOR, chargelevel);

            AL_WeaponMethods.ParticleParams params = new AL_WeaponMethods.ParticleParams();

            Vector2f muzzleLocation = ALMisc.getFirePoint(weapon);
            // Picks a random spot up to 30 units ahead of the fire point along the current facing.
            params.point = MathUtils.getPointOnCircumference(
                    muzzleLocation,
                    ALMisc.RANDOM.nextFloat() * 30f,
                    weapon.getCurrAngle()
            );

            params.minSize = CHARGEUP_PARTICLE_SIZE_MIN;
            params.maxSize = CHARGEUP_PARTICLE_SIZE_MAX;

            params.minDistance = CHARGEUP_PARTICLE_DISTANCE_MIN;
            // The spread narrows as charge rises: 75 at no charge, 50 at full.
            params.maxDistance = CHARGEUP_PARTICLE_DISTANCE_MAX * (1.5f - 0.5f * chargelevel);


            params.minBrightness = 0.5f;
            params.maxBrightness = CHARGEUP_PARTICLE_BRIGHTNESS;

            // The lifetime shortens with charge: 0.6 seconds at 0, 0.15 at full.
            params.minDuration = CHARGEUP_PARTICLE_DURATION * (2f - 1.5f * chargelevel);
            params.maxDuration = CHARGEUP_PARTICLE_DURATION * (2f - 1.5f * chargelevel);

            params.color = particleColor;
            params.isFlipped = true;
            params.isSmooth = true;

            // The particle count factor grows from 0 to 10 with charge.
            AL_WeaponMethods.particleExploder(engine, params, CHARGEUP_PARTICLE_COUNT_FACTOR * chargelevel);

            //  muzzle flash effect
            if (chargelevel == 1) {
                ShipAPI ship = weapon.getShip();
                Vector2f shipVelocity = ship.getVelocity();
                // Ship velocity plus 800 units along the facing, so the glow outruns the ship.
                Vector2f particleVel = MathUtils.getPointOnCircumference(shipVelocity, 800f, weapon.getCurrAngle());
                engine.spawnExplosion(muzzleLocation, shipVelocity, MUZZLE_FLASH_COLOR, MUZZLE_FLASH_SIZE, MUZZLE_FLASH_DURATION);
                engine.addSmoothParticle(muzzleLocation, particleVel, MUZZLE_FLASH_SIZE * 3, 1, MUZZLE_FLASH_DURATION * 2, MUZZLE_FLASH_COLOR);

                RippleDistortion ripple = new RippleDistortion(muzzleLocation, shipVelocity);
                ripple.setSize(MUZZLE_FLASH_SIZE);
                ripple.setIntensity(50f);
                ripple.setFrameRate(160f);
                // The ripple's size fades in and its intensity fades out over 0.375 seconds, 1.5
                // times the flash duration.
                ripple.fadeInSize(MUZZLE_FLASH_DURATION * 1.5f);
                ripple.fadeOutIntensity(MUZZLE_FLASH_DURATION * 1.5f);
                DistortionShader.addDistortion(ripple);

            }
        }

        lastchargelevel = chargelevel;
    }
}
