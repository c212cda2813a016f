/*
 * Turns an energy shot's impact into a lightning burst. onHit hands off to explode, which draws a
 * flare, an expanding ring of explosions and an impact sound, then casts 20 to 28 evenly spaced
 * bolts outward from a small ring around the impact point. Each bolt is tested against every
 * nearby entity except the source's own side and non-missile projectiles. Each hit is stored per
 * target as HitData, so the damage can be applied later with a falloff that grows as more bolts
 * strike the same target. Outward particles and a ripple follow, and the projectile is then
 * removed.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;

import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL_CollisionUtilsEX;
import data.scripts.utils.AL_FlarefromTEM;
import data.scripts.utils.AL_WeaponMethods;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.FastTrig;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

public class AL_ThroatOfPureOnHitEffect implements OnHitEffectPlugin {

    private static final Color EXPLOSION_COLOR = new Color(20, 20, 255, 255);
    private static final Color CORE_COLOR = new Color(173, 229, 255);

    private static final int NUM_PARTICLES = 60;
    private static final float DAMAGE_FACTOR = 0.1f;

    private static final float EXPLOSION_RATE = 900;
    private static final float EXPLOSION_RADIUS = 30;
    private static final float EXPLOSION_DURATION = 0.3f;
    private static final float BASE_LIGHTNING_RANGE = 500;

    private static final Color PARTICLE_COLOR = new Color(50, 155, 255, 255);

    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) {
        explode(projectile, point, engine);
    }

    /**
     * Needs only the projectile, the impact point and the engine. The target and shield flag that
     * onHit receives play no part in the result.
     */
    public static void explode(DamagingProjectileAPI projectile, Vector2f point, CombatEngineAPI engine) {
        // Create flare
        AL_FlarefromTEM.createFlare(projectile.getSource(), point, engine, 1, 0.1f, 0, 1,2, EXPLOSION_COLOR, PARTICLE_COLOR);
        //Create sphere explosion
        for (float angle = 0; angle < Math.PI * 2 - Math.PI / NUM_PARTICLES; angle += (Math.PI * 2) / NUM_PARTICLES) {
            engine.spawnExplosion(point, new Vector2f((float) FastTrig.cos(angle) * EXPLOSION_RATE,
                            (float) FastTrig.sin(angle) * EXPLOSION_RATE),
                    EXPLOSION_COLOR, 50, EXPLOSION_DURATION);
        }
        AL_WeaponMethods.playOnHitSound("AL_throatofpure_impact",point);

        int extraLightningAmount = MathUtils.getRandomNumberInRange(20, 28);
        // Bolts are evenly spread: with 24 bolts, angleDiff is 15 degrees. The random startAngle
        // in [0, 15) rotates the whole fan.
        float angleDiff = 360f / extraLightningAmount;
        float startAngle = MathUtils.getRandomNumberInRange(0, angleDiff);
        float baseRange = BASE_LIGHTNING_RANGE;
        if (projectile.getSource() != null) {
            // Only a quarter of the source's percent range bonus applies, plus a tenth of its flat
            // bonus. With a 1.2 multiplier and +100 flat: 500 × 1.05 = 525, then +10 gives 535.
            // Without a source, the range stays 500.
            float rangeFactor = 1 + (projectile.getSource().getMutableStats().getEnergyWeaponRangeBonus().getBonusMult() - 1f) * 0.25f;
            baseRange *= rangeFactor;
            baseRange += projectile.getSource().getMutableStats().getEnergyWeaponRangeBonus().getFlatBonus() * 0.1f;
        }

        float baseDamage = projectile.getDamageAmount() * DAMAGE_FACTOR;

        // Candidates as far as the longest bolt reaches: its offset start plus 110% range.
        List<CombatEntityAPI> targets = CombatUtils.getEntitiesWithinRange(point, EXPLOSION_RADIUS + baseRange * 1.1f);

        // Calculate lightning damage and impact etc.
        HashMap<CombatEntityAPI, List<HitData>> damagedMap = new HashMap<>();
        for (float i = 0; i < extraLightningAmount; ++i) {
            float angle = startAngle + (i * angleDiff);
            float factor = MathUtils.getRandomNumberInRange(-0.1f, 0.1f);

            // A longer bolt hits softer: factor 0.1 gives 1.1× range and 0.9× damage. EMP equals
            // damage.
            float range = baseRange * (factor + 1);
            float damage = baseDamage * (1 - factor);
            float emp = damage * 1;

            Vector2f startPoint = MathUtils.getPointOnCircumference(point, EXPLOSION_RADIUS, angle);
            Vector2f endPoint = MathUtils.getPointOnCircumference(startPoint, range, angle);
            boolean hit = false;
            // Thickness ranges from 8.5 to 11.5 along with factor.
            float thickness = 10 + 15 * factor;
            Color fringeColor = ALMisc.colorBlend(EXPLOSION_COLOR, PARTICLE_COLOR, MathUtils.getRandom().nextFloat() * 0.6f);
            for (CombatEntityAPI target : targets) {
                // Because && binds tighter than ||, allies are skipped only when a source exists.
                // Projectiles other than missiles are skipped whatever their owner.
                if (projectile.getSource() != null && target.getOwner() == projectile.getSource().getOwner()
                        || target instanceof DamagingProjectileAPI && !(target instanceof MissileAPI)) {
                    continue;
                }

                Vector2f collidePoint;
                // A bolt that starts inside a target counts as hitting it at the start point.
                // Otherwise the line from start to end is tested, with ships using the extended
                // collision helper.
                if (!CollisionUtils.isPointWithinBounds(startPoint, target)) {
                    if (target instanceof ShipAPI)
                        collidePoint = AL_CollisionUtilsEX.getShipCollisionPoint(startPoint, endPoint, (ShipAPI) target);
                    else collidePoint = CollisionUtils.getCollisionPoint(startPoint, endPoint, target);
                } else {
                    collidePoint = startPoint;
                }

                // A null point means this bolt's line misses the target.
                if (collidePoint == null)
                    continue;

                List<HitData> damagedPoints;
                // The loop does not stop at the first hit, so one bolt strikes every target along
                // its line.
                if (damagedMap.containsKey(target)) {
                    damagedPoints = damagedMap.get(target);
                } else {
                    damagedPoints = new ArrayList<>();
                    damagedMap.put(target, damagedPoints);
                }

                // Hits at the start point get no visible arc but still count toward the damage.
                if (!collidePoint.equals(startPoint)) {
                    engine.spawnEmpArc(projectile.getSource(), startPoint, null, new SimpleEntity(collidePoint),
                            DamageType.ENERGY, 0f, 0f, 10000, null,
                            thickness, fringeColor, CORE_COLOR);
                }
                // Damage is deferred until all bolts are cast, because the falloff depends on each
                // target's total hit count.
                damagedPoints.add(new HitData(collidePoint, damage, emp));
                hit = true;
            }

            // Spawn EMP if no hit
            if (!hit) {
                // A bolt that touches nothing still draws an arc to its full end point, carrying
                // that bolt's damage value.
                engine.spawnEmpArc(projectile.getSource(), startPoint, null, new SimpleEntity(endPoint),
                        DamageType.ENERGY, damage, 0f, 10000, null,
                        thickness, fringeColor, CORE_COLOR);
            }
        }

        // Deal damage
        for (CombatEntityAPI target : damagedMap.keySet()) {
            List<HitData> hitDatas = damagedMap.get(target);
            float hitCount = hitDatas.size();
            // The falloff is 1 − 0.75·sin(hits/bolts·π/2). One of 24 bolts gives about 0.95. If
            // all bolts hit, it drops to 0.25, and that factor scales every hit's damage and EMP.
            float damageFactor = (float) (1 - (FastTrig.sin((hitCount / extraLightningAmount) * 0.5 * Math.PI) * 0.75f));
            for (HitData hitEntry : hitDatas) {
                engine.applyDamage(target, hitEntry.hitPoint, hitEntry.damage * damageFactor,
                        DamageType.ENERGY, hitEntry.emp * damageFactor, false, false, projectile.getSource());
            }
        }

        // Spawn outward-moving particles
        for (int i = 0; i < extraLightningAmount * 3; ++i) {
            // Three particles are spawned per bolt, from random points within half the base range.
            // Each moves directly away from the impact, with speed equal to its travel distance
            // divided by its lifetime.
            Vector2f spawn = MathUtils.getRandomPointInCircle(point, baseRange * 0.5f);
            float totalDistance = MathUtils.getRandomNumberInRange(baseRange * 0.25f, baseRange);
            float time = MathUtils.getRandomNumberInRange(0.25f, 1);
            float size = MathUtils.getRandomNumberInRange(8f, 16f);
            float angle = VectorUtils.getAngle(point, spawn);
            Vector2f vel = MathUtils.getPointOnCircumference(null, totalDistance / time, angle);
            engine.addSmoothParticle(spawn, vel, size, 1, time, PARTICLE_COLOR);
        }

        //create ripple
        RippleDistortion distortion = new RippleDistortion();
        distortion.setLocation(point);
        distortion.setIntensity(50f);
        // The ripple spans the base lightning range, so its size grows with the source's range
        // bonus.
        distortion.setSize(baseRange);
        distortion.fadeInSize(0.2f);
        distortion.fadeOutIntensity(0.8f);
        distortion.setFrameRate(240);
        DistortionShader.addDistortion(distortion);
        //remove projectile
        engine.removeEntity(projectile);
    }


    // Hold useful hit points and damage values
    private static class HitData {
        Vector2f hitPoint;
        float damage, emp;

        public HitData(Vector2f hitPoint, float damage, float emp) {
            this.hitPoint = hitPoint;
            this.damage = damage;
            this.emp = emp;
        }
    }
}
