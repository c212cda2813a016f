/*
 * On each hit with a known point and target, throws fifteen particles out from the point and adds
 * an explosion that drifts with the target. Particle speed scales with the projectile's speed.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_RailGunOnHit implements OnHitEffectPlugin
{
    private static final int NUM_PARTICLES = 15;
    private static final Color PARTICLE_COLOR = new Color(100, 50, 250, 150);

    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) {
        if ((point == null) || (target == null))
        {
            return;
        }

        final float speed = projectile.getVelocity().length();
        for (int x = 0; x < NUM_PARTICLES; x++)
        {
            engine.addHitParticle(
                    point,
                    MathUtils.getPointOnCircumference(null, MathUtils.getRandomNumberInRange(speed * 0.05f, speed * 0.2f), (float) Math.random() * 360f),
                    6f,
                    1f,
                    MathUtils.getRandomNumberInRange(0.3f, 1f),
                    PARTICLE_COLOR
            );
        }

        // Size 30..60 and duration 0.3..0.6 are both rolled per hit. Passing the target's velocity
        // makes the flash move with the target.
        engine.spawnExplosion(point, target.getVelocity(), PARTICLE_COLOR, MathUtils.getRandomNumberInRange(30f, 60f), MathUtils.getRandomNumberInRange(0.3f, 0.6f));

    }
}
