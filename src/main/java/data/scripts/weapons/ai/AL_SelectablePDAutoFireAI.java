/*
 * Autofire AI that only reports stored state: shouldFire starts false and forceOff resets it, and
 * the target, target ship and weapon getters return their fields as held. getTargetMissile always
 * returns null, so the weapon never receives a missile target from this plugin.
 */
package data.scripts.weapons.ai;

import com.fs.starfarer.api.combat.AutofireAIPlugin;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import org.lwjgl.util.vector.Vector2f;

public class AL_SelectablePDAutoFireAI implements AutofireAIPlugin {
	private boolean shouldFire = false;
	private Vector2f theTarget;
	private ShipAPI theTargetShip;
	private WeaponAPI weapon;

	private IntervalUtil checkInterval = new IntervalUtil(0.2f, 0.5f);
	
	@Override
	public void advance(float amount) {
		
	}

	@Override
	public boolean shouldFire() {
		return shouldFire;
	}

	@Override
	public void forceOff() {
		shouldFire = false;
	}

	@Override
	public Vector2f getTarget() {
		return theTarget;
	}

	@Override
	public ShipAPI getTargetShip() {
		return theTargetShip;
	}

	@Override
	public WeaponAPI getWeapon() {
		return weapon;
	}

	@Override
	public MissileAPI getTargetMissile() {
		return null;
	}
}
