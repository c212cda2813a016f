package data.scripts.weapons;

import com.fs.starfarer.api.AnimationAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

/**
 * Glow of the brain attacker's decorative weapon. On its own it pulses in alpha between 0.5 and 1
 * while the ship lives, and a hulk shows frame 0. Another weapon can lock the glow at a level, as
 * AL_LightsCohesionEveryFrameEffect does with its charge level while firing.
 */
public class AL_BrainGlowEveryFrameEffect implements EveryFrameWeaponEffectPlugin {
    private boolean turnon = false;
    private boolean advance = true;
    private boolean locked = false;
    private float lockedLevel = 0f;

    /**
     * Holds the glow alpha at level until unlockLevel is called.
     */
    public void lockLevel(float level) {
        locked = true;
        lockedLevel = Math.max(0f, Math.min(1f, level));
    }

    /**
     * Lets the glow pulse again, starting from the level it was locked at.
     */
    public void unlockLevel() {
        locked = false;
        advance = true;
    }

    @Override
    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
        if (engine == null) return;
        if (engine.isPaused()) return;
        ShipAPI ship = weapon.getShip();
        AnimationAPI animation = weapon.getAnimation();
        if (ship == null || !ship.isAlive()) {
            if (ship != null && ship.isHulk()) {
                animation.setFrame(0);
            }
            return;
        }

        // First live frame only: stops the animation on the glow frame at half alpha.
        if (!turnon) {
            animation.setFrameRate(0F);
            animation.setFrame(1);
            animation.setAlphaMult(0.5f);
            turnon = true;
        }

        if (locked) {
            animation.setAlphaMult(lockedLevel);
            return;
        }

        // Alpha moves 1/3 per second, so one sweep from 0.5 to 1 takes 1.5 seconds. After an
        // unlock it rises from the locked level, back into the pulse when that was below 0.5.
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
