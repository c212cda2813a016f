/*
 * Every 0.2 to 0.3 seconds, decides whether to use the system from the charges left, the total
 * flux level and the soft share of flux (flux level minus hard flux level). With shields off it
 * fires on total flux. With shields on, or with no shield at all, it fires on soft flux, and when
 * flux is high but mostly hard it can first drop shields and back off.
 */
package data.shipsystems.scripts.ai;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAIScript;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.combat.ShipwideAIFlags.AIFlags;
import com.fs.starfarer.api.util.IntervalUtil;

import org.lazywizard.lazylib.combat.AIUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_approlightfluxAI implements ShipSystemAIScript {
	private ShipAPI ship;
	private ShieldAPI shield;
	private CombatEngineAPI engine;
	private ShipwideAIFlags flags;
	private ShipSystemAPI system;
	private IntervalUtil tracker = new IntervalUtil(0.2f, 0.3f);

	public void init(ShipAPI ship, ShipSystemAPI system, ShipwideAIFlags flags, CombatEngineAPI engine) {
		this.ship = ship;
		// The shield is stored once here. If the hull has none it stays null, and every decision
		// then takes the shields-up branch.
		this.shield = ship.getShield();
		this.flags = flags;
		this.engine = engine;
		this.system = system;
	}

	@Override
	public void advance(float amount, Vector2f missileDangerDir, Vector2f collisionDangerDir, ShipAPI target) {
		if (engine == null) {
			return;
		}
		if (engine.isPaused()) {
			return;
		}
		tracker.advance(amount);
		if(!tracker.intervalElapsed()||!AIUtils.canUseSystemThisFrame(this.ship))return;

		int ammo = this.system.getAmmo();
		float fluxLevel = this.ship.getFluxTracker().getFluxLevel();
		float hardFluxLevel = this.ship.getHardFluxLevel();
		boolean useSystem = false;

		//If shields are off, go for it as normal
		if (this.shield != null && this.shield.isOff()) {
			// With a spare charge the threshold is 20% flux, and with the last charge it is 40%.
			if (ammo > 1) {
				if (fluxLevel > 0.2F) {
					useSystem = true;
				}
			} else if (fluxLevel > 0.4F) {
				useSystem = true;
			}
		} else {
			//If shields are up try to find a perfect opening to push the button
				if (ammo > 0 && fluxLevel > 0.8f && fluxLevel - hardFluxLevel <= 0.18f
						&& flags.hasFlag(AIFlags.IN_ATTACK_RUN)
						&& !flags.hasFlag(AIFlags.HAS_INCOMING_DAMAGE)) {
					// This is reached only above 80% flux with at most 18% of it soft, during an
					// attack run and with no incoming damage. Shields are switched off and held
					// off, and back-off is set, each with a flag duration of 1.
					if (this.shield != null) {
						this.shield.toggleOff();
						flags.setFlag(AIFlags.DO_NOT_USE_SHIELDS, 1f);
					}
					flags.setFlag(AIFlags.BACK_OFF, 1f);
					useSystem = true;
				}

			// Example: flux 0.6 with hard flux 0.4 leaves 0.2 soft. That is enough with two or
			// more charges (above 0.18) but not with one (which needs above 0.25).
			if (ammo > 1) {
				if (fluxLevel - hardFluxLevel > 0.18f) {
					useSystem = true;
				}
			} else if (fluxLevel - hardFluxLevel > 0.25f) {
				useSystem = true;
			}
		}

		if (useSystem) {
			this.ship.useSystem();
		}
	}
}
