package data.shipsystems.scripts.ai;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAIScript;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.combat.ShipwideAIFlags.AIFlags;
import com.fs.starfarer.api.util.IntervalUtil;

import java.util.ArrayList;
import java.util.List;

import org.lazywizard.lazylib.CollectionUtils;
import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.AIUtils;
import org.lwjgl.util.vector.Vector2f;

/**
 * Toggles the jammer. It is turned on while the projectile threat stays above a hull-based
 * threshold, and off once it drops.
 */
public class AL_GlowFluxJammerAI implements ShipSystemAIScript
{
	// Higher values make the Glow Flux Jammer AI more cautious.
	private static final float SECONDS_TO_LOOK_AHEAD = 2f;

	// Various private tools
	private final IntervalUtil tracker = new IntervalUtil(0.2f, 0.3f);
	private ShipAPI ship;

	/**
	 * Reads ship when called, so it depends on init having run. Projectiles must be inside the
	 * widened radius on their next two seconds of path and facing within 90 degrees of the ship.
	 */
	private final CollectionUtils.CollectionFilter<DamagingProjectileAPI> filterMisses = new CollectionUtils.CollectionFilter<DamagingProjectileAPI>() {
		@Override
		public boolean accept(DamagingProjectileAPI proj) {
			// Ignore friendly projectiles, except fizzling missiles
			if ((proj.getOwner() != ship.getOwner() || proj instanceof MissileAPI && ((MissileAPI) proj).isFizzling())) {
				// Projectile is counted as a threat if its path over the next SECONDS_TO_LOOK_AHEAD seconds
				// passes within 50 units of the ship's collision radius
				if (CollisionUtils.getCollides(proj.getLocation(), Vector2f.add(proj.getLocation(), (Vector2f) new Vector2f(proj.getVelocity()).scale(SECONDS_TO_LOOK_AHEAD), null), ship.getLocation(), ship.getCollisionRadius() + 50f)) {
					// Check that the projectile is actually heading toward the ship
					return Math.abs(MathUtils.getShortestRotation(proj.getFacing(), VectorUtils.getAngle(proj.getLocation(), ship.getLocation()))) <= 90f;
				}
			}
			return false;
		}
	};
	private ShipwideAIFlags flags;
	private CombatEngineAPI engine;
	private ShipSystemAPI system;

	@Override
	public void init(ShipAPI ship, ShipSystemAPI system, ShipwideAIFlags flags, CombatEngineAPI engine)
	{
		this.ship = ship;
		this.flags = flags;
		this.engine = engine;
		this.system = system;
	}

	@Override
	public void advance(float amount, Vector2f missileDangerDir, Vector2f collisionDangerDir, ShipAPI target)
	{
		if (engine == null) {
			return;
		}
		if (engine.isPaused()) {
			return;
		}

		tracker.advance(amount);
		Vector2f shipLoc = ship.getLocation();
		if (tracker.intervalElapsed()) {
			// Can't use the system if it's disabled or jammed
			if (!AIUtils.canUseSystemThisFrame(ship)) {
				return;
			}
			boolean shouldUseSystem = false;

			// The capacity is only a sizing hint of a quarter of all projectiles.
			List<DamagingProjectileAPI> nearbyThreats = new ArrayList<>(Global.getCombatEngine().getProjectiles().size() / 4);

			// Find any projectiles that might hit the ship soon
			for (DamagingProjectileAPI proj : Global.getCombatEngine().getProjectiles()) {
				// A cheap distance cut of five collision radii, applied before the path test in
				// the filter.
				if (MathUtils.isWithinRange(proj.getLocation(), shipLoc, ship.getCollisionRadius() * 5)) {
					nearbyThreats.add(proj);
				}
			}

			nearbyThreats = CollectionUtils.filter(nearbyThreats, filterMisses);

			// Nearby enemy missiles that are actively turning also count as threats
			List<MissileAPI> nearbyMissiles = AIUtils.getNearbyEnemyMissiles(ship, ship.getCollisionRadius() * 2.5f);
			for (MissileAPI missile : nearbyMissiles) {
				if ((missile.getEngineController().isTurningLeft() || missile.getEngineController().isTurningRight())) {
					// Turning missiles skip the path test. One already kept by the filter is added
					// again and its damage counts twice.
					nearbyThreats.add(missile);
				}
			}

			// Finds damage potential of the threats.
			float decisionLevel = 0f;
			for (DamagingProjectileAPI threat : nearbyThreats) {
					// The exponent weighs big hits more than proportionally: 100 damage gives 1,
					// 200 gives about 2.46.
					decisionLevel += Math.pow(threat.getDamageAmount()/100f, 1.3f);
			}

			// Takes into account our current flux and avaible flux. If have enough soft flux to fit in more hardflux, we can ignore the threats
			decisionLevel *= (ship.getFluxTracker().getCurrFlux() - 2f * ship.getFluxTracker().getHardFlux()) / ship.getFluxTracker().getMaxFlux() + 1f;
			// Less eager while pursuing, more eager while backing off
			if (flags.hasFlag(AIFlags.PURSUING)) {
				// The flux factor applied above is 1 + (flux − 2 × hard flux) / max flux. For
				// example, 500 flux with 200 hard out of 1000 gives 1.1, and full hard flux gives
				// 0.
				decisionLevel *= 0.5f;
			}
			if (flags.hasFlag(AIFlags.BACK_OFF)) {
				decisionLevel *= 1.25;
			}
			if (!flags.hasFlag(AIFlags.HAS_INCOMING_DAMAGE)) {
				decisionLevel *= 0.75f;
			}

			//We don't wanna overblow the system if we are close to venting.
			if (ship.getFluxTracker().getCurrFlux() / ship.getFluxTracker().getMaxFlux() > 0.85f) {
				decisionLevel *= 0.3f;
			}

			// Only activate if the danger level is high
			if (decisionLevel >= (float) Math.sqrt(ship.getMaxHitpoints() / 55f)) {
				// The bar rises with hull size: 8800 max hitpoints needs about 12.6.
				shouldUseSystem = true;
			}

			// Activates/deactivates as necessary
			if (ship.getSystem().isActive() ^ shouldUseSystem) {
				// XOR calls useSystem only when the current state differs from the wanted one, so
				// this also switches the system off.
				ship.useSystem();
			}
		}
	}
}
