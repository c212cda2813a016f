/*
 * Sprays twenty particles on every hit. On half the shield hits against ships, it also deals a
 * share of the shot's damage and EMP to the hull behind that shield. The share starts at half the
 * base values and shrinks with the projectile's flight time, reaching zero at the weapon's full
 * range.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;

import data.scripts.utils.AL.ALMisc;

import java.awt.Color;

import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_ProtonOnHitEffect implements OnHitEffectPlugin
{
private static final int NUM_PARTICLES = 20;
private static final float DAMAGE_REDUCTION_FACTOR = 0.5f;
private static final Color PARTICLE_COLOR = new Color(130, 255, 255, 255);

@Override
public void onHit(DamagingProjectileAPI projectile,
                  CombatEntityAPI target,
                  Vector2f point,
                  boolean shieldHit,
                  CombatEngineAPI engine) {
    for (int x = 0; x < NUM_PARTICLES; x++)
    {
        // Takes the unit vector from the target's centre to the hit point and rotates it by a
        // random -180..180 degrees. Particles can therefore leave in any direction.
        Vector2f dir = VectorUtils.getDirectionalVector(target.getLocation(), point);
        VectorUtils.rotate(dir, (float) Math.random() * 360.0f - 180.0f, dir);
        // x and y are scaled by separate random factors in 35..105, so both speed and exact
        // heading vary per particle.
        Vector2f vec = new Vector2f(
                dir.x * ((float) Math.random() * 70.0F + 35.0F),
                dir.y * ((float) Math.random() * 70.0F + 35.0F));
        engine.addHitParticle(point,
                              vec,
                              (float) Math.random() * 5.0F + 5.0F,
                              1.0F,
                              1.2F,
                              PARTICLE_COLOR);
    }
    if((target instanceof ShipAPI)&& ALMisc.RANDOM.nextFloat() <0.5f) {
    ShipAPI ship = (ShipAPI) target;
    if (shieldHit) {
        float angle=VectorUtils.getFacing(projectile.getVelocity());
        float disfactor=ship.getCollisionRadius();

        // Traces from the hit point along the projectile's heading, one collision radius long, to
        // the first crossing of the ship's bounds. If there is no crossing, nothing is applied.
        Vector2f coll1=MathUtils.getPointOnCircumference(point,disfactor,angle);
        Vector2f finalpoint= CollisionUtils.getCollisionPoint(point,coll1,ship);
        if (finalpoint==null){return;}else {
            //计算
            final float elapsedTime= projectile.getElapsed();//运动时间
            // This is the time the projectile needs to cover the weapon's range at its current
            // speed.
            final float maxTime=projectile.getWeapon().getRange()/projectile.getVelocity().length();//当前武器巡航时间
            // Damage falls off with flight time: half the range gives factor 0.5, so damage is 0.5
            // times 0.5, a quarter of the base. Past the full range it stays at zero.
            float dmfactor = Math.max(0f, 1f - (elapsedTime/maxTime));
            float empdamage = (projectile.getEmpAmount() * DAMAGE_REDUCTION_FACTOR) * dmfactor;
            float damage = (projectile.getDamageAmount() * DAMAGE_REDUCTION_FACTOR) * dmfactor;
            // Shield bypass is set, so the damage reaches the hull at finalpoint. For example, at
            // a quarter of maxTime the factor is 0.75 and damage is 0.375 of the base.
            engine.applyDamage(ship, finalpoint, damage, DamageType.ENERGY, empdamage, true, true, projectile.getSource());
        }
      }
    }
  }
}
