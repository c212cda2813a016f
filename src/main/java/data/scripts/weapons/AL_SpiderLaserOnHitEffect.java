/*
 * Impact effect for a purple projectile. Every hit with a known point throws a burst of sparks. A
 * hull hit on a ship may also add an energy arc scaled from the projectile's damage, along with an
 * impact sound.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;

import data.scripts.utils.AL_WeaponMethods;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_SpiderLaserOnHitEffect implements OnHitEffectPlugin {


    private static final int NUM_PARTICLES = 10;



    private static final float SPEED = 1500;
    private static final float DAMAGE_FACTOR = 0.5f;
    private static final float POSSI_FACTOR = 0.25f;


    private static final Color PARTICLE_COLOR = new Color(150, 100, 250, 255);


    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) {

        // Only the point is required; a null or non-ship target just skips the arc.
        if (point == null) {
            return;
        }

        for (int x = 0; x < NUM_PARTICLES; x++)
        {
            // Speeds run from 60 to about 225 and lifetimes from 0.3 to 1 second.
            engine.addHitParticle(
                    point,
                    MathUtils.getPointOnCircumference(null, MathUtils.getRandomNumberInRange(60F, 225.00002F), (float) Math.random() * 360f),
                    5f,
                    1f,
                    MathUtils.getRandomNumberInRange(0.3F, 1f),
                    PARTICLE_COLOR
            );
        }

        // Rolled only for hull hits on ships, and succeeds about one time in four.
        if (target instanceof ShipAPI && !shieldHit && Math.random() < POSSI_FACTOR)
        {
            // Half the projectile's damage, with EMP at half of that: a 200 damage shot arcs for
            // 100 energy and 50 EMP.
            float damage = projectile.getDamageAmount() * (DAMAGE_FACTOR);
            engine.spawnEmpArc(
                    projectile.getSource(),
                    point,
                    target,
                    target,
                    /*damage type*/DamageType.ENERGY,
                    /*damage*/damage,
                    /*emp*/damage * 0.5f,
                    /*max range*/1000f,
                    /*impact sound*/null,
                    /*thickness*/(float) Math.random() * 5f + 5f,
                    PARTICLE_COLOR,
                    PARTICLE_COLOR
            );
            // The sound plays only when the arc fires.
            AL_WeaponMethods.playOnHitSound("AL_spiderlaser_impact", point);

        }
    }
}
