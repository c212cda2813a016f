/*
 * Adds impact effects to a projectile hit: a randomized sound, a sharp lens flare and an explosion
 * at the hit point. Against ships it then adds a shield-piercing EMP arc whose damage scales with
 * the projectile's damage. The arc is spawned only when the point lies outside the target's shield
 * arc or a random roll pierces the shield. Nothing at all happens for projectiles without a source
 * ship.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;

import data.scripts.util.MagicLensFlare;
import data.scripts.utils.AL.ALMisc;

import java.awt.Color;
import java.util.Random;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_WildFireLHCOnHit implements OnHitEffectPlugin {
    private static final Color FRINGE_COLOR = new Color(100, 200, 255, 255);
    private static final Color CORE_COLOR = new Color(200, 200, 255, 255);

	public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) {
        if (projectile.getSource() == null) return;
		Random random = ALMisc.RANDOM;
		ShipAPI source = projectile.getSource();
        // Pitch varies from 0.9 to 1.1 and volume from 0.45 to 0.6 on each hit.
        Global.getSoundPlayer().playSound("AL_wildfirelhc_impact", 0.9f + random.nextFloat() * 0.2f, 0.45f + random.nextFloat() * 0.15f, point, ALMisc.ZERO);

		// magiclib sharp flare on impact
		float thickness = MathUtils.getRandomNumberInRange(6f, 8f);
		float length = MathUtils.getRandomNumberInRange(150f, 225f);
		MagicLensFlare.createSharpFlare(engine, source, point, thickness, length, 0f, FRINGE_COLOR, CORE_COLOR);
		// also add a big ol' explosion
		float size = MathUtils.getRandomNumberInRange(70f, 90f);
		float duration = MathUtils.getRandomNumberInRange(0.3f, 0.5f);
		engine.spawnExplosion(point, ALMisc.ZERO, FRINGE_COLOR, size, duration);

		// apply some EMP
		if (target instanceof ShipAPI){
			ShipAPI ship = (ShipAPI)target;

			// calculate whether we hit the ship's shield
			boolean hitShield = (target.getShield() != null && target.getShield().isWithinArc(point));
			// The chance grows only with hard flux: at hard flux 0.2 it is 0 and can never
			// succeed, and at full hard flux it is 0.4 before the dynamic multiplier scales it.
			float pierceChance = ship.getHardFluxLevel() * 0.5f - 0.1f;
			pierceChance *= ship.getMutableStats().getDynamic().getValue("shield_pierced_mult");
			boolean shieldPierced = hitShield && (random.nextFloat() < pierceChance);

			// no shield, no problem. But with shield, we need to pierce it to do anything
			if (!hitShield || shieldPierced) {
				// For a 400-damage projectile this gives 200 energy damage and 100 EMP on the arc.
				float emp = projectile.getDamageAmount() * 0.25f;
				float dam = projectile.getDamageAmount() * 0.5f;
				engine.spawnEmpArcPierceShields(
					source, point, target, target,
					DamageType.ENERGY, 
					dam, // damage
					emp, // emp
					100000f, // max range 
					"tachyon_lance_emp_impact",
					5f, // thickness
					FRINGE_COLOR,
					CORE_COLOR
				);
			}
		}
	}
}
