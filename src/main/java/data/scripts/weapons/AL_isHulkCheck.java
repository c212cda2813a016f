package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

/**
 * Hides the weapon's animation once its ship becomes a hulk or a piece.
 */
public class AL_isHulkCheck implements EveryFrameWeaponEffectPlugin {
	/**
	 * Never set to true here, so the check runs every unpaused frame.
	 */
	boolean stop = false;
	
	public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
		if (engine == null || engine.isPaused() || stop) return;

		ShipAPI ship = weapon.getShip();
		if (ship == null) return;

		// hide the weapon's animation once the ship is a hulk or a piece
		if (ship.isHulk() || ship.isPiece()) {
			// Only the alpha is zeroed; the weapon itself is left as it is.
			weapon.getAnimation().setAlphaMult(0f);
		}
	}
}
