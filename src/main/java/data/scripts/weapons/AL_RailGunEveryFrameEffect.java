/*
 * Draws a muzzle flash on each frame the weapon fires at exactly full charge. The flash is an
 * explosion plus a larger soft glow at a point ahead of the weapon along its current angle, both
 * moving with the ship. No state is kept, so the flash repeats on every frame that meets the
 * condition.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_RailGunEveryFrameEffect implements EveryFrameWeaponEffectPlugin {

    private static final Color MUZZLE_FLASH_COLOR = new Color(100, 50, 255, 125);
    private static final Color SMOOTH_FLASH_COLOR = new Color(0, 150, 255, 125);
    private static final float MUZZLE_FLASH_DURATION = 0.15f;
    private static final float MUZZLE_FLASH_SIZE = 70.0f;
    /**
     * Hardpoints place the flash 45.5 units out from the weapon location, and turrets place it 31
     * units out.
     */
    private static final float MUZZLE_OFFSET_HARDPOINT = 45.5f;
    private static final float MUZZLE_OFFSET_TURRET = 31f;

    //构造函数
    public AL_RailGunEveryFrameEffect() {
    }

    //每帧调用
    @Override
    public void advance(final float amount, final CombatEngineAPI engine, final WeaponAPI weapon) {

        // Fully charged and firing: generate muzzle flash
        final float chargelevel = weapon.getChargeLevel();
        if (weapon.isFiring() && chargelevel == 1) {
            final Vector2f weaponLocation = weapon.getLocation();
            final ShipAPI ship = weapon.getShip();
            final float weaponFacing = weapon.getCurrAngle();
            final Vector2f shipVelocity = ship.getVelocity();
            final Vector2f muzzleLocation = MathUtils.getPointOnCircumference(weaponLocation,
                    weapon.getSlot().isHardpoint() ? MUZZLE_OFFSET_HARDPOINT : MUZZLE_OFFSET_TURRET, weaponFacing);
            // Radius 35, lasting 0.15 seconds. Passing the ship's velocity keeps the flash with
            // the moving muzzle.
            engine.spawnExplosion(
                    muzzleLocation,
                    shipVelocity,
                    MUZZLE_FLASH_COLOR,
                    MUZZLE_FLASH_SIZE / 2f,
                    MUZZLE_FLASH_DURATION
            );
            // Size 105, brightness 1, duration 0.3: three times the explosion's radius and twice
            // its duration.
            engine.addSmoothParticle(muzzleLocation, shipVelocity, MUZZLE_FLASH_SIZE * 1.5f, 1.0f,
                    MUZZLE_FLASH_DURATION * 2f, SMOOTH_FLASH_COLOR);
        }
    }
}
