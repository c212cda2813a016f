/*
 * Impact effect for a red projectile. Hull hits on ships add corrosion through
 * AL_FieryCorrosionPlugin. Every hit then spawns explosions and sparks at the impact and pushes
 * the target along the projectile's flight direction.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;

import data.scripts.plugins.AL_FieryCorrosionPlugin;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_RespectorOnHit implements OnHitEffectPlugin {


    private static final Color EXPLOSION_COLOR = new Color(255, 0, 0, 255);
    private static final int NUM_PARTICLES = 15;
    private static final Color PARTICLE_COLOR = new Color(255, 0, 0, 255);



    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) {
        // All three values are dereferenced below, so any null skips the whole effect.
        if(!(target != null && point != null && projectile != null)) return;
        if (!shieldHit && (target instanceof ShipAPI)) {
            AL_FieryCorrosionPlugin.AddCorrosion(0.5f, projectile.getSource(),(ShipAPI) target,500,2f,point,60f);

        }


        // The explosions take the target's velocity, so they travel with the struck entity.
        engine.spawnExplosion(point,target.getVelocity(),EXPLOSION_COLOR,200f,0.8f);
        engine.spawnExplosion(point,target.getVelocity(),new Color(255,200,200),100f,0.6f);
        engine.addSmoothParticle(point,target.getVelocity(),300f,0.6f,0.3f,EXPLOSION_COLOR);

        for (int x = 0; x < NUM_PARTICLES; x++)
        {
            // Builds a vector of random length 400 to 600 in a random direction and uses it
            // directly as the particle velocity.
            Vector2f dir = MathUtils.getPointOnCircumference(null, MathUtils.getRandomNumberInRange(400F, 600F), (float) (Math.random() * 360F));
            engine.addHitParticle(point, dir, (float) Math.random() * 8 + 4, 1, 0.5f, PARTICLE_COLOR);
        }


        // Shield hits are pushed too, with force 150 along the projectile's velocity.
        CombatUtils.applyForce(target, projectile.getVelocity(), 150f);
    }
}
