/*
 * Impact effect for a blue projectile that layers corrosion, visuals, overloads and knockback.
 * Missiles are ignored outright. Hull hits on ships add corrosion. The impact point then gets
 * explosions, two kinds of sparks, random flares, a flare from AL_FlarefromTEM and an outward ring
 * of explosions. A hull hit on a live ship always overloads it briefly, while a shield hit
 * overloads only by chance once the target's flux passes half. Last, the target is shoved along
 * the projectile's velocity and an impact sound plays.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;

import data.scripts.plugins.AL_FieryCorrosionPlugin;
import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL_FlarefromTEM;
import data.scripts.utils.AL_WeaponMethods;

import java.awt.Color;

import org.lazywizard.lazylib.FastTrig;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

public class AL_RodsChopFireOnHit implements OnHitEffectPlugin {

    private static final Color EXPLOSION_COLOR = new Color(50, 155, 255, 255);
    private static final int NUM_PARTICLES = 10;
    private static final Color PARTICLE_COLOR = new Color(50, 155, 255, 255);

    // boost overload chance
    private static final float OVERLOAD_FLUX_THRESHOLD = 0.5f;
    /**
     * The chance reached at full flux; it climbs linearly from zero at the threshold.
     */
    private static final float OVERLOAD_MAX_CHANCE = 0.25f;
    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) {

        if (target == null || point == null || projectile == null) {
            return;
        }


        // Missiles get no corrosion, visuals, overload, force or sound.
        if (target instanceof MissileAPI) {
            return;
        }
        if (!shieldHit && (target instanceof ShipAPI)) {
            AL_FieryCorrosionPlugin.AddCorrosion(0.75f, projectile.getSource(),(ShipAPI) target,500,1.5f,point,50f);
        }
        engine.spawnExplosion(point,ALMisc.ZERO,EXPLOSION_COLOR,500f,1f);
        engine.addSmoothParticle(point,ALMisc.ZERO,150f,1f,0.4f,EXPLOSION_COLOR);

        // Additional particles for that extra oomph
        for (int x = 0; x < NUM_PARTICLES; x++)
        {
            // A fast spark in any direction, moving 100 to 400 units per second.
            engine.addHitParticle(
                    point,
                    MathUtils.getPointOnCircumference(null, MathUtils.getRandomNumberInRange(100F, 400F), (float) Math.random() * 360f),
                    5f,
                    1f,
                    MathUtils.getRandomNumberInRange(0.3F, 0.5F),
                    PARTICLE_COLOR
            );

            // A unit vector from the target's center toward the impact, so these sparks spray away
            // from the struck surface.
            Vector2f dir = VectorUtils.getDirectionalVector(target.getLocation(), point);


            // A random turn of up to 90 degrees either way keeps the spray in the outward
            // half-plane.
            VectorUtils.rotate(dir, (float)Math.random() * 180f - 90f, dir);

            // Each axis gets its own random scale of 50 to 150, so both speed and direction vary
            // slightly.
            Vector2f vel = new Vector2f(
                    dir.x * ((float) Math.random()*100f + 50f),
                    dir.y * ((float) Math.random()*100f + 50f)
            );

            engine.addHitParticle(
                    point,
                    vel,
                    (float) Math.random() * 15f + 5f,
                    1f,
                    1.4f,
                    PARTICLE_COLOR
            );
        }

        // Random blue lens flares
        int lensAmount = MathUtils.getRandomNumberInRange(1,6);
        // Spawns between 1 and 6 flares, each at a random spot within 200 units of the impact.
        for (int i = 0; i < lensAmount; i++) {
            Vector2f loc = MathUtils.getRandomPointInCircle(point, 200);

            createSharpFlare(engine, projectile.getSource(), loc, 6, 200, 0,PARTICLE_COLOR, EXPLOSION_COLOR);

        }

        AL_FlarefromTEM.createFlare(projectile.getSource(), point, engine, 3f, 0.025f,  0f, 5f, 2f, EXPLOSION_COLOR, PARTICLE_COLOR);

        // ring of explosions moving outward
        final int number = 40;
        final float rate = 800f, radius = 60f, duration = 0.3f;
        // Steps of 2π/40 radians (9 degrees) place explosions around the point, each moving
        // outward at 800 units per second.
        for (float angle = 0f; angle < Math.PI * 2; angle += (Math.PI * 2 / number)) {
            engine.spawnExplosion(point, new Vector2f((float) (rate * FastTrig.cos(angle)), (float) (rate * FastTrig.sin(angle))), EXPLOSION_COLOR, radius, duration);
        }

        if (!shieldHit) {
            // A hull hit overloads the ship only if it is still alive; the overload lasts a base
            // 0.5 seconds.
            if (target instanceof ShipAPI && ((ShipAPI) target).isAlive()) {
                ShipAPI ship = (ShipAPI) target;
                ship.getFluxTracker().showOverloadFloatyIfNeeded();
                ship.getFluxTracker().beginOverloadWithTotalBaseDuration(0.5F);
            }
        } else if (target instanceof ShipAPI) {
            ShipAPI ship = (ShipAPI) target;
            float fluxLevel = ship.getFluxLevel();

            if (fluxLevel > OVERLOAD_FLUX_THRESHOLD)
            {
                // Maps flux 0.5 to 1.0 onto a chance of 0 to 0.25: flux 0.9 gives 0.4/0.5*0.25 =
                // 0.2.
                boolean overload = MathUtils.getRandom().nextFloat()
                        < ((fluxLevel - OVERLOAD_FLUX_THRESHOLD) / OVERLOAD_FLUX_THRESHOLD) * OVERLOAD_MAX_CHANCE;

                if (overload)
                {
                    ship.getFluxTracker().showOverloadFloatyIfNeeded();
                    ship.getFluxTracker().beginOverloadWithTotalBaseDuration(0.5F);
                }
            }
        }


        // Applied to shield and hull hits alike.
        CombatUtils.applyForce(target, projectile.getVelocity(), 500f);

        AL_WeaponMethods.playOnHitSound("AL_chopfire_impact", point);
    }

    /**
     * Draws a zero-damage arc from the point to a spot that is thickness units away, rotated by
     * angle from straight up. The length value becomes the arc's width, so a very short, wide arc
     * reads as a flare. With thickness 6 and angle 0, the far end sits 6 units above the point.
     */
    private static void createSharpFlare(CombatEngineAPI engine, ShipAPI origin, Vector2f point, float thickness, float length, float angle, Color fringeColor, Color coreColor) {
        Vector2f offset = new Vector2f(0f, thickness);
        VectorUtils.rotate(offset, MathUtils.clampAngle(angle), offset);
        Vector2f.add(offset, point, offset);
        engine.spawnEmpArc(origin, point, new SimpleEntity(point), new SimpleEntity(offset), DamageType.FRAGMENTATION, 0, 0, 100, null,
                length, fringeColor, coreColor);
    }
}
