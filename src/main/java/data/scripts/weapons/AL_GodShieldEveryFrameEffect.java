/*
 * On its first live frame it stops frame playback, shows frame 1 and makes it fully transparent;
 * on each later frame it spins the weapon at 30 degrees per second. Opacity moves 1.2 per second
 * toward 1 while the ship system is on and toward 0 otherwise, so a full fade takes about 0.83
 * seconds. When opacity reaches 0 it switches to frame 0 instead, and a hulked ship is left on
 * frame 0.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.AnimationAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

/**
 * Rotating shield overlay that fades in while the ship system is active
 * and fades out otherwise.
 */
public class AL_GodShieldEveryFrameEffect implements EveryFrameWeaponEffectPlugin {

	/**
	 * Stays false until the first frame with a living ship, so the setup branch runs once per
	 * instance.
	 */
	private boolean turnon = false;
	private float angle = 0;
	private static final float SHIELD_RADIUS = 260f;

	@Override
	public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
		if (engine == null || engine.isPaused()) return;

		ShipAPI ship = weapon.getShip();
		if (ship == null || !ship.isAlive()) {
			if (ship != null && ship.isHulk()) {
				AnimationAPI anime = weapon.getAnimation();
				anime.setFrame(0);
			}
			return;
		}

		AnimationAPI anim = weapon.getAnimation();
		if(!turnon) {
			anim.setFrameRate(0f);
			anim.setFrame(1);
			anim.setAlphaMult(0);
			turnon = true;
			angle = 0;
		} else {
			// The angle keeps growing with no wrap, 30 degrees per second of combat time.
			angle += amount * 30f;
			weapon.setCurrAngle(angle);
		}
		float brightness = anim.getAlphaMult();
		if(ship.getSystem().isOn()) brightness += amount * 1.2f;
		else brightness -= amount * 1.2f;
		brightness = Math.min(1f, brightness);
		brightness = Math.max(0f, brightness);
		// A fully faded overlay drops to frame 0 rather than drawing at zero alpha.
		if (brightness != 0) {
			anim.setFrame(1);
			anim.setAlphaMult(brightness);
		} else {
			anim.setFrame(0);
		}

		//sprite size is twice the shield radius
		float spriteSize = 520f;
		// The sprite is resized to 520 by 520 on every frame.
		weapon.getSprite().setWidth(spriteSize);
		weapon.getSprite().setHeight(spriteSize);
	}
}
