/*
 * Adds muzzle flashes and a charge-driven sprite animation to a weapon each frame. A one-shot flag
 * makes the flashes spawn only on the first frame of each firing spell, re-armed once the weapon
 * stops firing, while the animation frame is set from the charge level on every frame that charge
 * is above zero.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.WeaponAPI;

import data.scripts.utils.AL.ALMisc;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_WildFireLHCEveryFrameEffect implements EveryFrameWeaponEffectPlugin {
    private static final Color FIRE_COLOR = new Color(100, 200, 255);
    private boolean fired = false;

    @Override
    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {

        if (weapon.isFiring()) {
            if (!fired) {
                fired = true;
                Vector2f firePoint = ALMisc.getFirePoint(weapon);
                Vector2f firePointForward = MathUtils.getPointOnCircumference(firePoint, 10f, weapon.getCurrAngle());
                //two muzzle explosions: a small one ahead of the barrel and a larger one at the fire point
                float size = MathUtils.getRandomNumberInRange(20f, 40f) ;
                float duration = MathUtils.getRandomNumberInRange(.2f, .4f);
                // Both explosions take the ship's velocity so they travel along with it.
                engine.spawnExplosion(firePointForward,weapon.getShip().getVelocity(),FIRE_COLOR,size,duration);
                size = MathUtils.getRandomNumberInRange(50f,80f);
                duration = MathUtils.getRandomNumberInRange(.1f, .2f);
                engine.spawnExplosion(firePoint,weapon.getShip().getVelocity(),FIRE_COLOR,size,duration);
            }
        } else {
            fired = false;
        }
        float chargeLevel = weapon.getChargeLevel();
        // At zero charge the frame is left where it was.
        if (chargeLevel > 0f && weapon.getAnimation() != null) {
            float animeLevel = 1f - chargeLevel;
            // Frames run backwards as charge rises: with 8 frames, charge 0.25 gives (int)(8 ×
            // 0.75) = frame 6, and full charge gives frame 0.
            weapon.getAnimation().setFrame((int)(weapon.getAnimation().getNumFrames() * animeLevel));
        }
    }
}
