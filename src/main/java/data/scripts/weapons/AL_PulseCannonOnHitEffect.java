/*
 * Turns a hit into an invisible energy explosion scaled to the shot's damage, plus particles, four
 * cosmetic arcs, a glow, an impact sound and a flare. onHit only forwards to the static
 * runHitEffect, which keeps no state. The explosion, sound and flare use the hit point, while the
 * arcs and the glow are centred on the projectile's location.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.loading.DamagingExplosionSpec;

import data.scripts.utils.AL_FlarefromTEM;

import java.awt.Color;
import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

public class AL_PulseCannonOnHitEffect implements OnHitEffectPlugin 
{
	private static final Color COLOR1=new Color(255,255,255);
	private static final Color COLOR2=new Color(100,75,255,155);
	
	private static final float EXPLOSION_RADIUS = 150f;
	
    @Override
    public void onHit(
        final DamagingProjectileAPI projectile,
        final CombatEntityAPI target,
        final Vector2f point,
        final boolean shieldHit,
        final CombatEngineAPI engine) 
    {
        runHitEffect(projectile, target, point, shieldHit, engine);
    }
	
	public static void runHitEffect(
		final DamagingProjectileAPI projectile, 
		final CombatEntityAPI target, 
		Vector2f point, 
		final boolean shieldHit, 
		final CombatEngineAPI engine) 
    {
		// Serves as the explosion's core radius and the spread of the arc endpoints. Times 1.2, it
		// also gives the glow size.
		final float radius = 75f;
		final List<CombatEntityAPI> targets = CombatUtils.getEntitiesWithinRange(projectile.getLocation(), radius);
		final ShipAPI source = projectile.getSource();

        // A null hit point falls back to the projectile's location, so the explosion, sound and
        // flare still have a position.
        if (point == null) {
            point = projectile.getLocation();
        }

		final float damage = projectile.getDamageAmount();
		final float emp = projectile.getEmpAmount();
		// In the library's argument order, this is a 1-second explosion with outer radius 100 and
		// core radius 75. It deals the full shot damage in the core and has a minimum damage of 0.
		// All particle fields are zero.
		final DamagingExplosionSpec explosionSpec = new DamagingExplosionSpec(
			1f,
			100f,
			radius,
			damage,
			0f,
			CollisionClass.PROJECTILE_NO_FF,
			CollisionClass.PROJECTILE_NO_FF,
			0f,
			0f,
			0f,
			0,
			COLOR1,
			COLOR1
		);
        //不显示外观
		explosionSpec.setShowGraphic(false);
        //能量伤害
        explosionSpec.setDamageType(DamageType.ENERGY);
        //在击中点生成伤害爆炸，不伤及发射者
        engine.spawnDamagingExplosion(explosionSpec, source, point, false);

		final float speed = projectile.getVelocity().length();
		for (int x = 0; x < 25; x++) 
        {
            engine.addHitParticle(
                    point, 
                    MathUtils.getPointOnCircumference(null, MathUtils.getRandomNumberInRange(speed * 0.2f, speed * 0.5f), (float) Math.random() * 360f),
                    MathUtils.getRandomNumberInRange(6f, 12f),
                    1f,
                    MathUtils.getRandomNumberInRange(0.3f, 0.6f), 
                    COLOR2);               
		}

        for (int i = 0; i < 4; i++)
        {
            // Takes a random offset within 75 units of the origin, then shifts it onto the
            // projectile's location. SimpleEntity wraps it so the arc has an end target.
            final Vector2f spawnlightpoint = new Vector2f(MathUtils.getPointOnCircumference(null, (float) Math.random() * radius, (float) Math.random() * 360f));
            Vector2f.add(spawnlightpoint, projectile.getLocation(), spawnlightpoint);
            // Zero damage and zero EMP make these arcs visual only, with a thickness of 30..60.
            engine.spawnEmpArc(source, projectile.getLocation(), null, new SimpleEntity(spawnlightpoint), DamageType.ENERGY, 0f, 0f, 1000f, null, 30f + (float) Math.random() * 30f, COLOR2, COLOR1);
        }

        engine.addSmoothParticle(projectile.getLocation(), ZERO, radius*1.2f, 1f, 0.6f, COLOR2);
        Global.getSoundPlayer().playSound("AL_pulsecannon_impact", 1f, 0.5f, point, ZERO);
        float angle = (float) (Math.random() * 360D);
        AL_FlarefromTEM.createFlare(projectile.getSource(), point, engine, 1f, .3f, angle, 1f, .2f, COLOR2, COLOR1);
	}

    /**
     * Serves as a still velocity for the glow and sound. Being static, it is set before any call,
     * wherever it is declared.
     */
    private static final Vector2f ZERO=new Vector2f();

}
