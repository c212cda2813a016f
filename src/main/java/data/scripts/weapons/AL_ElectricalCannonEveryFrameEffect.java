/*
 * Charge-up and firing effects for an ammo-using cannon. While firing with ammo left, it emits
 * charge particles whose color shifts from blue toward white and whose spread shrinks as charge
 * rises. At the same time it sometimes sparks short EMP arcs around the muzzle. A shot is detected
 * when ammo falls below last frame's count; the ship then gets recoil opposite the weapon's aim
 * plus a muzzle explosion, glow and ripple. Both previous-frame values are stored at the end of
 * every call.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.utils.AL_WeaponMethods;

import java.awt.Color;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

public class AL_ElectricalCannonEveryFrameEffect implements EveryFrameWeaponEffectPlugin {
    private final static Color CHARGEUP_PARTICLE_COLOR2 = new Color(50, 50, 255, 255);
    private float lastchargelevel = 0;
    /**
     * Starts at 0, so the first frame can never see an ammo drop.
     */
    private int lastWeaponAmmo = 0;

    @Override
    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
        // get charge level (range 0 to 1)
        float chargelevel = weapon.getChargeLevel();

        // get weapon ammo (this will decrease by the number shots fired when the weapon fires)
        int ammo = weapon.getAmmo();


        if (weapon.getAmmo() > 0 && weapon.isFiring()) {
            Color color = Misc.interpolateColor(CHARGEUP_PARTICLE_COLOR2, Color.white, chargelevel);
            // At charge 0.5 this gives duration 0.3, maxRange 100 and count 22.5; every term
            // shrinks as charge grows.
            float duration = (0.4f - 0.2f * chargelevel);
            float maxRange = 150f - 100f * chargelevel;
            float count = (30f - 15f * chargelevel);
            AL_WeaponMethods.ChargeUpParticle(engine, weapon, chargelevel, lastchargelevel,
                    360f, 1f, color, count, maxRange, 20f - 10f * chargelevel, duration,
                    12f - 4f * chargelevel, 6f - 4f * chargelevel, 38F, 59F, false);

            // Arc chance per frame is amount * 45 * chargeLevel, about 0.75 at 60 frames per
            // second and full charge, and arcs spawn only while the charge is rising.
            if (weapon.isFiring() && chargelevel > lastchargelevel && (float) Math.random() < amount * 45f * chargelevel) {
                // The muzzle sits 59 units along the current angle on hardpoints and 38 units
                // otherwise; the same offsets are passed to the particles above.
                Vector2f muzzleLocation = MathUtils.getPointOnCircumference(weapon.getLocation(),
                        (weapon.getSlot().isHardpoint() ? 59F : 38F),
                        weapon.getCurrAngle());

                // Both arc ends fall in a circle whose radius shrinks from 110 at zero charge to
                // 10 at full charge, so the arcs tighten onto the muzzle.
                Vector2f pointa = MathUtils.getRandomPointInCircle(muzzleLocation, 100f * (1f - chargelevel) + 10f);
                Vector2f pointb = MathUtils.getRandomPointInCircle(muzzleLocation, 100f * (1f - chargelevel) + 10f);
                engine.spawnEmpArc(weapon.getShip(), pointa, null, new SimpleEntity(pointb),
                        DamageType.OTHER,
                        0f,
                        0f,
                        10000f,
                        null,
                        (float) Math.random() * 4f + 6f,
                        CHARGEUP_PARTICLE_COLOR2,
                        Color.white
                );
            }
        }
        // a shot was fired: recoil and muzzle effects
        if (ammo < lastWeaponAmmo) {
            float oppositeAngle = weapon.getCurrAngle() - 180f;
            // Wraps a negative result into 0 to 360 degrees.
            if (oppositeAngle < 0) oppositeAngle += 360f;
            Vector2f shipVelocity = weapon.getShip().getVelocity();
            CombatUtils.applyForce(weapon.getShip(), oppositeAngle, 450f);
            Vector2f muzzleLocation = MathUtils.getPointOnCircumference(weapon.getLocation(),
                    (weapon.getSlot().isHardpoint() ? 59F : 38F),
                    weapon.getCurrAngle());
            // The effects take the ship's velocity so they travel with the ship.
            engine.spawnExplosion(muzzleLocation, shipVelocity,
                    CHARGEUP_PARTICLE_COLOR2, 150f, 0.15f
            );
            engine.addSmoothParticle(muzzleLocation, shipVelocity, 450f, 1f, 0.3f, CHARGEUP_PARTICLE_COLOR2);
            RippleDistortion ripple = new RippleDistortion(muzzleLocation, shipVelocity);
            ripple.setSize(150f);
            ripple.setIntensity(15f);
            ripple.setFrameRate(199.99998f);
            ripple.fadeInSize(0.3f);
            ripple.fadeOutIntensity(0.3f);
            DistortionShader.addDistortion(ripple);
        }
        lastchargelevel = chargelevel;
        lastWeaponAmmo = ammo;
    }
}
