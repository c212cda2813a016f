/*
 * A weapon effect that turns its ship's flux into a charge-and-release cycle. Each unpaused frame
 * it sets the weapon sprite's opacity from the flux level. Enemy beams that strike the ship may
 * arc back at their source. Near-full flux forces an overload, which plays a 1.5-second build-up.
 * The build-up ends in a burst that vents flux, repairs hull, clears projectiles and strikes
 * hostile ships and missiles, and this can happen seven times per ship.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.AnimationAPI;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.FluxTrackerAPI;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.utils.AL.ALMisc;

import java.awt.Color;
import java.util.List;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.dark.shaders.distortion.WaveDistortion;
import org.dark.shaders.light.LightShader;
import org.dark.shaders.light.StandardLight;
import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

public class AL_TorchEveryFrameEffect implements EveryFrameWeaponEffectPlugin {

	private static final Color COLOR1 = new Color(185, 9, 153, 255);
	private static final Color COLOR2 = new Color(255, 255, 255);
	private static final Color COLOR3 = new Color(100, 0, 255, 255);
	private static final Color PARTICLE_COLOR = new Color(255, 255, 255, 255);

	/**
	 * Fixed 1.5-second timer. It advances only while the ship is overloaded with releases left, so
	 * it measures the build-up before each burst.
	 */
	private final IntervalUtil interval = new IntervalUtil(1.5f, 1.5f);
	/**
	 * Releases remaining. At zero, neither the forced overload nor the build-up runs again, and
	 * the weapon keeps only the sprite opacity and beam arcs.
	 */
	private int overloadsLeft = 7;
	/**
	 * Set on the first overloaded frame so the wave distortion is added once per build-up. It is
	 * cleared when the burst fires.
	 */
	private boolean effectOn = false;

	@Override
	public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
		if (engine.isPaused()) {
			return;
		}

		ShipAPI ship = weapon.getShip();
		// A dead ship gets its sprite hidden and reset, and none of the flux, arc or burst logic
		// runs.
		if (!ship.isAlive()) {
			weapon.getAnimation().setAlphaMult(0);
			weapon.getAnimation().setFrame(0);
			return;
		}

		AnimationAPI animation = weapon.getAnimation();
		// Frame rate 0 with frame 1 holds one fixed sprite frame. Only its opacity varies, so at
		// 60% flux the sprite is drawn at alpha 0.6.
		animation.setFrameRate(0);
		animation.setFrame(1);
		FluxTrackerAPI fluxtracker = ship.getFluxTracker();
		// This single ratio drives the sprite alpha, the beam-arc chance and the 0.95 overload
		// threshold.
		float fluxFraction = fluxtracker.getCurrFlux() / fluxtracker.getMaxFlux();
		animation.setAlphaMult(fluxFraction);

		List<BeamAPI> beams = engine.getBeams();
		for (BeamAPI beam : beams) {
			// Each beam that damaged this ship this frame, with its end point inside the ship's
			// bounds, has a fluxFraction chance to throw an arc at the beam's source for a tenth of
			// the beam's damage.
			if (beam.didDamageThisFrame() && beam.getDamageTarget() == ship && (float) Math.random() < fluxFraction && (CollisionUtils.isPointWithinBounds(beam.getTo(), ship))) {
				engine.spawnEmpArc(ship, beam.getTo(), null, beam.getSource(), DamageType.ENERGY,
						beam.getWeapon().getDamage().getDamage() / 10,
						0, // emp
						1000, // max range
						null, // impact sound
						10f, // thickness
						new Color(156, 0, 255, 100),
						new Color(185, 0, 153, 255)
				);
			}
		}

		// The check repeats every frame at or above 95% flux. Flux is halved only by the burst, so
		// the overload is forced again whenever flux climbs back up.
		if (fluxFraction >= 0.95f && overloadsLeft > 0) {
			fluxtracker.forceOverload(0);
		}
		//特效
		if (fluxtracker.isOverloaded() && overloadsLeft > 0) {
			interval.advance(amount);
			if (!effectOn) {
				effectOn = true;
				WaveDistortion wave = new WaveDistortion(ship.getLocation(), ALMisc.ZERO);
				wave.setSize(1000);
				wave.setIntensity(100);
				wave.flip(true);
				wave.fadeInSize(1.5f);
				wave.fadeInIntensity(1.5f);
				wave.setLifetime(0);
				wave.setAutoFadeIntensityTime(0.5f);
				wave.setAutoFadeSizeTime(0.5f);
				DistortionShader.addDistortion(wave);


			}
			// Five arcs and particles per frame. The (1.5 - elapsed) factor pulls their start
			// points inward as the timer runs, from up to ±750 units at elapsed 0 to ±150 at
			// elapsed 1.2.
			for (int x = 0; x <= 4; x++) {
				Vector2f spawnlightpoint = new Vector2f(((float) Math.random() * 1000 - 500)
						* (1.5f - interval.getElapsed()), ((float) Math.random() * 1000 - 500)
						* (1.5f - interval.getElapsed()));
				Vector2f.add(spawnlightpoint, ship.getLocation(), spawnlightpoint);
				Vector2f point = MathUtils.getRandomPointInCircle(ship.getLocation(), ship.getCollisionRadius() * 0.5f);
				engine.spawnEmpArc(ship, spawnlightpoint, null, new SimpleEntity(point),
						DamageType.OTHER,
						0, 0, 1000, null, 50f + (float) Math.random() * 50f,
						new Color(156, 0, 255, 100),
						COLOR1);
				Vector2f vel = VectorUtils.getDirectionalVector(spawnlightpoint, ship.getLocation());
				// The velocity points at the ship centre with speed equal to the distance, so a
				// one-second particle covers that distance over its lifetime, e.g. 400 units at
				// 400 units per second.
				vel.scale(MathUtils.getDistance(spawnlightpoint, ship.getLocation()));
				engine.addHitParticle(spawnlightpoint, vel, (float) Math.random() * 20f + 10, 1, 1, COLOR3);
			}
			//击杀
			if (interval.intervalElapsed()) {
				// Resetting this lets the next forced overload add a fresh wave distortion.
				effectOn = false;
				RippleDistortion ripple = new RippleDistortion(ship.getLocation(), ALMisc.ZERO);
				ripple.setSize(1000);
				ripple.setIntensity(100);
				ripple.setFrameRate(60);
				ripple.fadeInSize(0.3f);
				ripple.fadeOutIntensity(1);
				DistortionShader.addDistortion(ripple);


				// Ending the overload here means later frames skip this branch until flux again
				// reaches 95%.
				fluxtracker.stopOverload();

				StandardLight light = new StandardLight(ship.getLocation(), ALMisc.ZERO, ALMisc.ZERO, null);
				light.setColor(COLOR3);
				light.setSize(1500);
				light.setIntensity(4);
				light.fadeOut(3);
				LightShader.addLight(light);
				overloadsLeft--;
				// Shows the count after decrementing, so the first burst reads "6/7" and the
				// seventh reads "0/7".
				engine.addFloatingText(ship.getLocation(), overloadsLeft + "/7", 60f, COLOR2, ship, 1, 3);
				//清除飞行物
				List<DamagingProjectileAPI> projs = CombatUtils.getProjectilesWithinRange(ship.getLocation(), 1000f);
				for (DamagingProjectileAPI proj : projs) {
					engine.removeEntity(proj);
				}
				//幅能清除
				fluxtracker.setCurrFlux(fluxtracker.getMaxFlux() / 2);
				fluxtracker.setHardFlux(0);
				// Repairs a quarter of max hull, capped at max. With 10000 max and 8000 current,
				// 10500 is clipped to 10000.
				float recoveredHitpoints = ship.getHitpoints() + ship.getMaxHitpoints() * 0.25f;
				ship.setHitpoints(Math.min(ship.getMaxHitpoints(), recoveredHitpoints));

				engine.spawnExplosion(ship.getLocation(), ALMisc.ZERO, COLOR1, 1500, 2);
				Global.getSoundPlayer().playSound("AL_purpledimand_explode", 1, 1, ship.getLocation(), ALMisc.ZERO);
				engine.addSmoothParticle(ship.getLocation(), ALMisc.ZERO, 500, 1, 3, PARTICLE_COLOR);
				for (int x = 0; x <= 19; x++) {
					// 18 degrees per step spaces the 20 arcs evenly around the ring.
					float positionX = 1000 * (float) Math.cos(Math.toRadians(x * 18)) + (float) Math.random() * 50 - 25;
					float positionY = 1000 * (float) Math.sin(Math.toRadians(x * 18)) + (float) Math.random() * 50 - 25;
					Vector2f spawnlightpoint = new Vector2f(positionX, positionY);
					Vector2f.add(spawnlightpoint, ship.getLocation(), spawnlightpoint);
					engine.spawnEmpArc(ship, spawnlightpoint, null, ship,
							DamageType.OTHER,
							0, 0, 2000, null, 50f + (float) Math.random() * 100f,
							new Color(156, 0, 255, 100),
							COLOR1);
					// Each pair of points lies on the same random radius, 60 degrees apart, so the
					// arc spans a chord inside the 1000-unit ring.
					float angle = (float) Math.random() * 360f;
					float radius = (float) Math.random() * 1000f;
					Vector2f point1 = MathUtils.getPointOnCircumference(ship.getLocation(), radius, angle);
					Vector2f point2 = MathUtils.getPointOnCircumference(ship.getLocation(), radius, angle + 60);

					engine.spawnEmpArc(ship, point1, new SimpleEntity(point1),
							new SimpleEntity(point2), DamageType.ENERGY,
							0f, // damage
							0f, // emp
							1000f, // max range
							"system_emp_emitter_loop", // impact sound
							30f + (float) Math.random() * 15f, // thickness
							COLOR3,
							COLOR2
					);
				}
				for (int j = 0; j <= 99; j++) {
					float radius = (float) Math.random() * 1000f;
					float angle = (float) Math.random() * 360f;
					Vector2f spawnlightpoint = MathUtils.getPointOnCircumference(ship.getLocation(), radius, angle);
					Vector2f vel = VectorUtils.getDirectionalVector(ship.getLocation(), spawnlightpoint);
					// The speed is 0.6 to 1.2 times the point's distance. Particles start at the
					// ship centre and last one second, so they spread out to roughly 0.6 to 1.2
					// times that random radius.
					vel.scale(((float) Math.random() * 0.6f + 0.6f) * MathUtils.getDistance(spawnlightpoint, ship.getLocation()));
					engine.addHitParticle(ship.getLocation(), vel, (float) Math.random() * 30f + 10, 1, 1, COLOR3);
				}

				List<ShipAPI> targets = CombatUtils.getShipsWithinRange(ship.getLocation(), 1000);
				for (ShipAPI target : targets) {
					// The owner test skips allies and the ship itself, since it is also within
					// range of its own location.
					if (target.getOwner() != ship.getOwner()) {
						engine.spawnEmpArc(ship, ship.getLocation(), null, target,
								DamageType.KINETIC,
								fluxtracker.getCurrFlux() / 2,
								fluxtracker.getCurrFlux(), // emp
								2000, // max range
								null, // impact sound
								50f + (float) Math.random() * 200f, // thickness
								new Color(156, 0, 255, 100),
								COLOR1
						);
						// Push strength falls off linearly with distance, e.g. 400 units gives
						// 1200 × 0.6 = 720. The max(0, …) keeps the force from turning negative
						// past 1000 units.
						float falloff = Math.max(0, 1 - MathUtils.getDistance(ship, target) / 1000);
						CombatUtils.applyForce(target, VectorUtils.getDirectionalVector(
								ship.getLocation(), target.getLocation()), 1200 * falloff);

					}
				}

				List<MissileAPI> targetsApis = CombatUtils.getMissilesWithinRange(ship.getLocation(), 1000);
				for (MissileAPI target : targetsApis) {
					// Missiles get half of the current flux as EMP, while ships get the full
					// current flux.
					if (target.getOwner() != ship.getOwner()) {
						engine.spawnEmpArc(ship, ship.getLocation(), null, target,
								DamageType.ENERGY,
								fluxtracker.getCurrFlux() / 2,
								fluxtracker.getCurrFlux() / 2, // emp
								2000, // max range
								null, // impact sound
								50f + (float) Math.random() * 200f, // thickness
								new Color(156, 0, 255, 100),
								COLOR1
						);
					}
				}
			}
		}

	}
}
