/*
 * Adds a purple burst to every hit. When the hit lands off the shield, it also deals extra energy
 * damage equal to a fifth of the target's current hitpoints. That bonus damage also scales the
 * flare length and the number and thickness of cosmetic EMP arcs through one factor capped at 1.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;

import data.scripts.util.MagicLensFlare;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

public class AL_CondemnOnHit implements OnHitEffectPlugin {
    private static final float HITPOINTS_DAMAGE_FACTOR = 0.2f;

    private static final Color EXPLOSION_COLOR = new Color(150, 30, 255, 255);
    private static final Color CORE_COLOR = new Color(217, 177, 255, 255);
    private static final int NUM_PARTICLES = 25;
    private static final float EXPLOSION_RATE = 400f;
    private static final float EXPLOSION_RADIUS = 50f;
    private static final float EXPLOSION_DURATION = 0.4f;

    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) {
        // Add a ring of explosions at the hit point
        for (float angle = 0f; angle < Math.PI * 2; angle += Math.PI / 12.5f)
        {
            // The angle grows by π/12.5, giving about 25 explosions that fly outward at speed 400;
            // this ring also runs on shield hits.
            final Vector2f vel = new Vector2f(((float) Math.cos(angle) * EXPLOSION_RATE),
                    ((float) Math.sin(angle) * EXPLOSION_RATE));
            engine.spawnExplosion(point, vel, EXPLOSION_COLOR, EXPLOSION_RADIUS, EXPLOSION_DURATION);
        }

        if (!shieldHit) {
            float damage = (target.getHitpoints()*HITPOINTS_DAMAGE_FACTOR);
            // Bonus damage of 4000 maps to the full effect: a target at 10000 hitpoints takes
            // 2000, giving 0.5, so the flare length is 300 + 250 = 550.
            float effectFactor = (damage / 4000f);
            // Targets above 20000 hitpoints all reach the cap, so the visuals stop growing there.
            effectFactor = Math.min(effectFactor, 1f);
            // Apply additional damage
            engine.applyDamage(target, point, (target.getHitpoints()*HITPOINTS_DAMAGE_FACTOR), DamageType.ENERGY, 0f, false, false, projectile.getSource());

            // Visual effects
            MagicLensFlare.createSharpFlare(
                    engine,
                    projectile.getSource(),
                    point,
                    10f,
                    300f+(500f*effectFactor),
                    0f,
                    EXPLOSION_COLOR,
                    CORE_COLOR
            );

            // Truncation to int means small factors give few or no arcs: at 0.2, for a target of
            // 4000 hitpoints, the product lies between 0.8 and 1.2, so zero or one arc.
            int empArcCount = (int) (MathUtils.getRandomNumberInRange(4, 6) * effectFactor);
            for (int i = 0; i < empArcCount; i++) {
                // Each arc ends at a random point within 160 units, wrapped in a SimpleEntity so
                // it needs no real target.
                Vector2f arcPoint = MathUtils.getRandomPointInCircle(point, 160f);

                // Thickness runs from 2 at a zero factor up to between 5 and 8 at full factor.
                float thickness = ((MathUtils.getRandomNumberInRange(3f, 6f) * effectFactor) + 2f);
                // The OTHER type with zero damage and zero EMP makes these arcs purely visual.
                engine.spawnEmpArc(projectile.getSource(), point, null, new SimpleEntity(arcPoint),
                        DamageType.OTHER, 0f, 0f, 10000f, null,
                        thickness, EXPLOSION_COLOR, CORE_COLOR);
            }
        }
    }
}
