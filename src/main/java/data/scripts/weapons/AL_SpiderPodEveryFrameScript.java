/*
 * Runs charge-up particles and a firing ripple for a limited-ammo weapon. Ammo and charge are
 * remembered between frames. Particles are driven each frame while ammo remains. A drop in ammo
 * since the last frame is taken as a shot and adds a ripple distortion at the muzzle that moves
 * with the ship.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import data.scripts.utils.AL_WeaponMethods;

import java.awt.Color;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_SpiderPodEveryFrameScript implements EveryFrameWeaponEffectPlugin {

    private float lastchargelevel = 0;
    /**
     * Starts at 0, so the first frame never reads as a shot.
     */
    private int lastWeaponAmmo = 0;

    private static final Color PARTICLE_COLOR = new Color(50, 200, 255, 255);

    private static final float MUZZLE_FLASH_DURATION = 0.2f;
    private static final float MUZZLE_FLASH_SIZE = 100f;

    // Offset from the weapon to spawn our muzzle flash at the muzzle
    private static final float MUZZLE_OFFSET_HARDPOINT = 23f; // Hardpoint
    private static final float MUZZLE_OFFSET_TURRET = 17f; // Turret

    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {

        float chargelevel = weapon.getChargeLevel();
        int weaponammo = weapon.getAmmo();
        // The final round is let through too, so its shot still gets the ripple.
        if (weapon.getAmmo() > 0 || weaponammo < lastWeaponAmmo) {
            // Two particle arguments shrink as charge c rises: 20 + 40 * (1 - c) runs from 60 at
            // no charge to 20 at full, and 0.2 + 0.8 * (1 - c) runs from 1.0 to 0.2.
            float invertedChargeLevel = 1f - chargelevel;
            AL_WeaponMethods.ChargeUpParticle(engine, weapon, chargelevel, lastchargelevel, 360f, 1f, PARTICLE_COLOR, 8f , 20f + 40f * invertedChargeLevel, 10f, 0.2f + 0.8f * invertedChargeLevel, 8f, 4f, MUZZLE_OFFSET_TURRET, MUZZLE_OFFSET_HARDPOINT, true);


            // Ammo fell since the last frame, which means a round left on this frame.
            if (weaponammo < lastWeaponAmmo) {

                // Grab a few values so we don't need to call as many methods
                Vector2f weaponLocation = weapon.getLocation();
                ShipAPI ship = weapon.getShip();
                float weaponFacing = weapon.getCurrAngle();
                Vector2f shipVelocity = ship.getVelocity();

                // The offset depends on if we're using a hardpoint or a turret
                Vector2f muzzleLocation = (MathUtils.getPointOnCircumference(
                        weaponLocation,
                        weapon.getSlot().isHardpoint() ? MUZZLE_OFFSET_HARDPOINT : MUZZLE_OFFSET_TURRET,
                        weaponFacing
                ));

                RippleDistortion ripple = new RippleDistortion(muzzleLocation, shipVelocity);
                ripple.setSize(100f);
                ripple.setIntensity(10f);
                ripple.setFrameRate(199.99998f);
                // The ripple's size fades in and its intensity fades out over 0.3 seconds.
                ripple.fadeInSize(MUZZLE_FLASH_DURATION * 1.5f);
                ripple.fadeOutIntensity(MUZZLE_FLASH_DURATION * 1.5f);
                DistortionShader.addDistortion(ripple);



            }

        }

        lastchargelevel = weapon.getChargeLevel();
        // Stored last so the next frame's drop check compares against this frame.
        lastWeaponAmmo = weaponammo;
    }
}
