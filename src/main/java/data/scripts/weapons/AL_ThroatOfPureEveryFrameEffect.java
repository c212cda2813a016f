/*
 * Draws the charge-up visuals of a charging weapon. On each frame where the weapon reports firing,
 * advance passes the current charge level to a shared particle helper. While the charge is
 * climbing it now and then arcs lightning from the muzzle, and at full charge it adds a muzzle
 * flash, a glow and a ripple distortion. The only state is the charge level from the previous
 * frame, which advance stores at its end so that the next call can tell whether the charge is
 * rising.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL_WeaponMethods;

import java.awt.Color;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.combat.entities.AnchoredEntity;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

public class AL_ThroatOfPureEveryFrameEffect implements EveryFrameWeaponEffectPlugin {
	
    private static final Color CHARGEUP_PARTICLE_COLOR = new Color(50, 100,255,255);
    private static final Color CHARGEUP_PARTICLE_COLOR2 = new Color(255, 255,255,255);
    private static final float CHARGEUP_PARTICLE_ANGLE_SPREAD = 360f;
    private static final float CHARGEUP_PARTICLE_BRIGHTNESS = 1f;
    private static final float CHARGEUP_PARTICLE_COUNT_FACTOR = 8f;
    private static final float CHARGEUP_PARTICLE_DISTANCE_MAX = 80f;
    private static final float CHARGEUP_PARTICLE_DISTANCE_MIN = 20f;
    private static final float CHARGEUP_PARTICLE_DURATION = 0.4f;
    private static final float CHARGEUP_PARTICLE_SIZE_MAX = 9f;
    private static final float CHARGEUP_PARTICLE_SIZE_MIN = 4f;
    private static final Color MUZZLE_FLASH_COLOR = new Color(20, 20,255,255);
    private static final float MUZZLE_FLASH_DURATION = .25f;
    private static final float MUZZLE_FLASH_SIZE = 120f;
    /**
     * Distance from the weapon's location to its muzzle, measured along the current aim. The value
     * used depends on whether the slot is a hardpoint or a turret.
     */
    private static final float MUZZLE_OFFSET_HARDPOINT = 30.5f;
    private static final float MUZZLE_OFFSET_TURRET = 25.5f;

	/**
	 * Charge level seen on the previous frame, starting at 0. Comparing it with the current level
	 * shows whether the charge is rising.
	 */
	private float lastchargelevel=0;
	
    @Override
    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
        float chargeLevel = weapon.getChargeLevel();
        Vector2f weaponLocation = weapon.getLocation();
        
        ShipAPI ship = weapon.getShip();
        if(weapon.isFiring()) {
            // The colour is a blend of the two charge colours weighted by chargeLevel. The
            // particle duration shrinks as the charge grows: 0.4 seconds at zero charge, 0.3 at
            // half charge and 0.2 at full charge.
            AL_WeaponMethods.ChargeUpParticle(engine,weapon,chargeLevel, lastchargelevel, CHARGEUP_PARTICLE_ANGLE_SPREAD, CHARGEUP_PARTICLE_BRIGHTNESS, ALMisc.colorBlend(CHARGEUP_PARTICLE_COLOR2 , CHARGEUP_PARTICLE_COLOR, chargeLevel), CHARGEUP_PARTICLE_COUNT_FACTOR, CHARGEUP_PARTICLE_DISTANCE_MAX, CHARGEUP_PARTICLE_DISTANCE_MIN, CHARGEUP_PARTICLE_DURATION * (1f - chargeLevel * 0.5f), CHARGEUP_PARTICLE_SIZE_MAX, CHARGEUP_PARTICLE_SIZE_MIN, MUZZLE_OFFSET_TURRET, MUZZLE_OFFSET_HARDPOINT, false);

            // Arcs appear only on frames where the charge grew, with a per-frame chance of a
            // quarter of the charge. At charge 0.8 that is a 20% chance.
            if (chargeLevel > lastchargelevel && Math.random() < 0.25 * chargeLevel){
                float angle = MathUtils.getRandomNumberInRange(-180f, 180f);
                float distance = MathUtils.getRandomNumberInRange(CHARGEUP_PARTICLE_DISTANCE_MIN, CHARGEUP_PARTICLE_DISTANCE_MAX);
                Vector2f muzzleLocation = MathUtils.getPointOnCircumference(weaponLocation, weapon.getSlot().isHardpoint() ? MUZZLE_OFFSET_HARDPOINT : MUZZLE_OFFSET_TURRET, weapon.getCurrAngle());
                // The arc's free end lands at a random angle, 20 to 80 units from the muzzle.
                Vector2f point1 = MathUtils.getPointOnCircumference(muzzleLocation, distance, angle);
                // The arc's origin is anchored to the ship so it moves with it. Damage and EMP are
                // zero, so the arc is purely visual. Its thickness grows from 3 at zero charge to
                // 6 at full charge.
                engine.spawnEmpArc(ship, muzzleLocation, new AnchoredEntity(ship, muzzleLocation), new SimpleEntity(point1), 
                        DamageType.ENERGY, 
                        0, // damage
                        0, // emp 
                        1000, // max range 
                        null, // impact sound
                        (chargeLevel * 3 + 3), // thickness
                        ALMisc.colorBlend(CHARGEUP_PARTICLE_COLOR2 , CHARGEUP_PARTICLE_COLOR, chargeLevel), // fringe
                        ALMisc.colorBlend(CHARGEUP_PARTICLE_COLOR2 , CHARGEUP_PARTICLE_COLOR, chargeLevel) // core
                );
            }

            // This is an exact equality test, so the flash runs on every firing frame whose charge
            // level is exactly 1, not just once per shot.
            if (chargeLevel == 1f) {
                float weaponFacing = weapon.getCurrAngle();
                Vector2f shipVelocity = ship.getVelocity();
                Vector2f muzzleLocation = MathUtils.getPointOnCircumference(weaponLocation, weapon.getSlot().isHardpoint() ? MUZZLE_OFFSET_HARDPOINT : MUZZLE_OFFSET_TURRET, weaponFacing);
                // Add a glowing muzzle flash effect
                engine.spawnExplosion(muzzleLocation, shipVelocity, MUZZLE_FLASH_COLOR, MUZZLE_FLASH_SIZE, MUZZLE_FLASH_DURATION);
                engine.addSmoothParticle(muzzleLocation, shipVelocity, 360f, 1f, 0.5f, MUZZLE_FLASH_COLOR);
                // The ripple drifts with the ship's velocity and matches the flash size of 120.
                RippleDistortion ripple = new RippleDistortion(muzzleLocation, shipVelocity);
                ripple.setSize(MUZZLE_FLASH_SIZE);
                ripple.setIntensity(12);
                ripple.setFrameRate(120);
                ripple.fadeInSize(0.5f);
                ripple.fadeOutIntensity(0.5f);
                DistortionShader.addDistortion(ripple);
            }
        }
        // The level is stored even on frames that are not firing, so after a pause the
        // rising-charge test compares against the latest level.
        lastchargelevel =chargeLevel;
    }
}
