/*
 * Turns a projectile hit into a blue impact. Hull hits on ships also get corrosion, and every
 * non-missile hit gets an explosion, particle sprays, a flare, an outward ring of small
 * explosions, a push on the target and a sound. onHit returns first on null inputs or a missile
 * target, so every later step can use target, point and projectile without further checks.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;

import data.scripts.plugins.AL_FieryCorrosionPlugin;
import data.scripts.utils.AL_FlarefromTEM;
import data.scripts.utils.AL_WeaponMethods;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_ChopFireOnHit implements OnHitEffectPlugin {
        
    
    private static final Color EXPLOSION_COLOR = new Color(100, 155, 255, 255);
    private static final int NUM_PARTICLES = 10;
    private static final Color PARTICLE_COLOR = new Color(50, 155, 255, 255);
    private static final Vector2f ZERO = new Vector2f();
    
    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) 
    {
        //necessary stuff to check so we don't get NPEs
        if(target == null || point == null || projectile == null) return;

        //dont do anything if it hits a missile
        if(target instanceof MissileAPI)
        {
            // Missiles get no effects at all, not even the explosion or the push.
            return;
        }




        // Shield hits and non-ship targets skip corrosion but still get all the visuals below.
        if (!shieldHit && target instanceof ShipAPI)
        {
            //Corrosion on hull hit
            AL_FieryCorrosionPlugin.AddCorrosion(0.75f, projectile.getSource(), (ShipAPI) target, 250, 1.5f, point, 50f);
        }

        engine.spawnExplosion(point, ZERO, EXPLOSION_COLOR, 400f, 0.6f);
        engine.addSmoothParticle(point, ZERO, 150f, 1f, 0.4f, EXPLOSION_COLOR);
        
        // Each of the ten passes adds two particles, twenty in total: one at a random heading and
        // speed, one thrown away from the target's centre.
        for(int x = 0; x < NUM_PARTICLES; x++) 
        {
            //spawn some fast particles flying off in random directions
            engine.addHitParticle(point, MathUtils.getPointOnCircumference(null, MathUtils.getRandomNumberInRange(100f, 400f), (float) Math.random() * 360f), 5f, 1f, MathUtils.getRandomNumberInRange(0.3f, 0.5f), PARTICLE_COLOR);
            
            //and some particles spreading outward, away from the target's center
            final Vector2f dir = VectorUtils.getDirectionalVector(target.getLocation(), point);
            // Rotating in place by a random angle from -90 to 90 degrees keeps this spray on the
            // hit side of the target.
            VectorUtils.rotate(dir, ((float) Math.random() * 180f - 90f), dir);
            // X and y get separate random factors from 50 to 250, so the speed varies and the
            // heading is skewed a little off the rotated direction.
            final Vector2f vec = new Vector2f(dir.x * ((float) Math.random() * 200f + 50f), dir.y * ((float) Math.random() * 200f + 50f));
            engine.addHitParticle(point, vec, (float) Math.random() * 15f + 5f, 1f, MathUtils.getRandomNumberInRange(0.6f, 1.5f), PARTICLE_COLOR);
        }
        
        final int number = 40;
        final float rate = 800f;
        final float radius = 60f;
        final float duration = 0.25f;
        
        AL_FlarefromTEM.createFlare(
                projectile.getSource(), 
                point, 
                engine, 
                2f, 
                0.04f, 
                0f, 
                1f,
                1f, 
                EXPLOSION_COLOR, 
                PARTICLE_COLOR);
        
        //spawn a ton of explosions in a ring patter
        for (float angle = 0f; angle < Math.PI * 2; angle += Math.PI / 20f)
        {
            // The angle steps by π/20 from 0 to just under 2π, about 40 explosions, each moving
            // straight out from the point at speed 800 with radius 60.
            final Vector2f vel = new Vector2f(((float) Math.cos(angle) * rate), 
                    ((float) Math.sin(angle) * rate));
            engine.spawnExplosion(point, vel, EXPLOSION_COLOR, radius, duration);
        }
        
        //Push target a bit
        CombatUtils.applyForce(target, projectile.getVelocity(), 100);
        AL_WeaponMethods.playOnHitSound("AL_chopfire_impact", point);
    }
}
