/*
 * Pulses a weapon's animation as a glow. On the first frame with a live ship, the animation is
 * frozen on frame 1 at half alpha. Each later frame moves the alpha multiplier by amount / 3
 * toward 1 or 0.5, reversing at each bound, so one rise or fall takes 1.5 seconds. When the ship
 * is a hulk, the animation is set back to frame 0.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.AnimationAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

public class AL_DoctorAEveryFrameEffect implements EveryFrameWeaponEffectPlugin {
    private boolean turnon = false;
    /**
     * Direction of the pulse: true while alpha is rising toward 1, false while it is falling
     * toward 0.5.
     */
    private boolean advance = true;

    @Override
    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
        if (engine == null) return;
        if (engine.isPaused()) return;
        ShipAPI ship = weapon.getShip();
        if (ship == null || !ship.isAlive()) {
            if (ship != null && ship.isHulk()) {
                AnimationAPI animation = weapon.getAnimation();
                animation.setFrame(0);
            }
            return;
        }


        AnimationAPI animation = weapon.getAnimation();
        if (!turnon) {
            animation.setFrameRate(0F);
            animation.setFrame(1);
            animation.setAlphaMult(0.5f);
            turnon = true;
        }
        // pulse the glow alpha between 0.5 and 1
        float alpha = animation.getAlphaMult();
        if (advance) {
            alpha = Math.min(1f, alpha + amount / 3f);
            if (alpha >= 1f) advance = false;
        } else {
            alpha = Math.max(0.5f, alpha - amount / 3f);
            if (alpha <= 0.5f) advance = true;
        }
        animation.setAlphaMult(alpha);
    }
}
