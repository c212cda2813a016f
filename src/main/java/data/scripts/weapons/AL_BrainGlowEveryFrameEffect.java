package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

/**
 * Glow of the brain attacker's decorative weapon: it pulses like AL_DoctorAEveryFrameEffect, and
 * another weapon can lock it at a level, as AL_LightsCohesionEveryFrameEffect does with its charge
 * level while firing.
 */
public class AL_BrainGlowEveryFrameEffect extends AL_DoctorAEveryFrameEffect {
    /**
     * While this is set, advance overrides the pulse's alpha with lockedLevel.
     */
    private boolean locked = false;
    private float lockedLevel = 0f;

    /**
     * Holds the glow alpha at level until unlockLevel is called.
     */
    public void lockLevel(float level) {
        locked = true;
        // Clamped to 0..1, as an alpha multiplier.
        lockedLevel = Math.max(0f, Math.min(1f, level));
    }

    /**
     * Lets the glow pulse again, starting from the level it was locked at.
     */
    public void unlockLevel() {
        // lockedLevel is kept but no longer applied. The next pulse frame takes over from the
        // alpha the lock left.
        locked = false;
    }

    @Override
    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
        // The pulse runs first, so when locked, the lock overwrites its alpha in the same frame.
        super.advance(amount, engine, weapon);
        ShipAPI ship = weapon.getShip();
        // A weapon without a ship, or on a dead ship, is left to the pulse alone.
        if (locked && ship != null && ship.isAlive()) {
            weapon.getAnimation().setAlphaMult(lockedLevel);
        }
    }
}
