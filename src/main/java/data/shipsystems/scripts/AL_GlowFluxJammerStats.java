/*
 * In every state except OUT, slows the user toward a stop, cuts armor damage taken, and draws a
 * distortion wave around it along with sparking arcs and inward particles. On entering OUT it
 * fires a one-time burst: nearby enemy projectiles are turned around and handed to the user,
 * nearby enemy ships take damage scaled by their max flux, and ripple, arc, particle and sound
 * effects play. The instance flags TakeEffect and WaveBuilt limit the burst and the wave creation
 * to once per activation. unapply resets those flags and removes the stat modifiers.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;

import data.scripts.utils.AL.ALMisc;

import java.awt.Color;
import java.util.List;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.dark.shaders.distortion.WaveDistortion;
import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

//释放时使附近敌方抛射物掉头并归为己方，并对附近敌舰造成伤害。
public class AL_GlowFluxJammerStats extends BaseShipSystemScript
{
    /**
     * Fraction of a target's max flux used as the burst's damage base.
     */
    private static final float DamageTake = 0.15f;

    private static final Color COLOR1 = new Color(100, 50, 255);
    /**
     * Set after the burst fires, so later OUT frames skip it.
     */
    private boolean TakeEffect = false;
    private boolean WaveBuilt = false;
    /**
     * Created once, then moved to the ship's location every frame so it follows the ship.
     */
    private WaveDistortion wave;


    @Override
    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel)
    {
        CombatEngineAPI engine = Global.getCombatEngine();
        // Paused frames are skipped, so nothing spawns or changes while the game is paused.
        if (!(stats.getEntity() instanceof ShipAPI) || engine.isPaused())
        {
            return;
        }
        ShipAPI ship = (ShipAPI) stats.getEntity();
        float collisionradius = ship.getCollisionRadius();

        if (state == State.OUT)
        {
            if (!TakeEffect)
            {
                RippleDistortion ripple = new RippleDistortion(ship.getLocation(), ALMisc.ZERO);
                // Burst radius grows with hull size: collision radius 100 gives a radius of 300
                // and a ripple intensity of 30.
                float radius = 100f + collisionradius * 2f;
                ripple.setSize(radius);
                ripple.setIntensity(radius / 10f);
                ripple.setFrameRate(60f);
                ripple.fadeInSize(0.1f);
                ripple.fadeOutIntensity(0.5f);
                DistortionShader.addDistortion(ripple);

                List<CombatEntityAPI> entities = CombatUtils.getEntitiesWithinRange(ship.getLocation(), radius);
                if (entities != null && !entities.isEmpty())
                {
                    for (CombatEntityAPI entity : entities)
                    {
                        // Each enemy projectile in range has its velocity reversed in place and
                        // its facing matched, then takes the user as owner and source, so it flies
                        // back as the user's shot.
                        if (entity instanceof DamagingProjectileAPI && entity.getOwner() != ship.getOwner())
                        {
                            {
                                DamagingProjectileAPI thisProj = (DamagingProjectileAPI) entity;

                                Vector2f thisProjVel = thisProj.getVelocity();
                                VectorUtils.rotate(thisProjVel, 180f, thisProjVel);
                                thisProj.setFacing(VectorUtils.getFacing(thisProjVel));

                                thisProj.setOwner(ship.getOwner());
                                thisProj.setSource(ship);
                            }
                        }
                        if (entity instanceof ShipAPI && entity.getOwner() != ship.getOwner())
                        {
                            ShipAPI target = (ShipAPI) entity;
                            // The hit point is where the line from the user's center to the
                            // target's center meets the target's bounds. If there is no such
                            // point, no damage is applied.
                            Vector2f point = CollisionUtils.getCollisionPoint(ship.getLocation(), target.getLocation(), target);
                            // For example, max flux 10000 gives a base of 1500, applied as 900
                            // kinetic damage with 150 EMP.
                            float damage = target.getFluxTracker().getMaxFlux() * DamageTake;
                            if (point != null)
                            {
                                engine.applyDamage(target, point, (damage * 0.6f), DamageType.KINETIC, (damage * 0.1f), false, false, ship);
                            }
                        }

                    }
                }
                // Ten arcs with zero damage, each starting within half the radius and ending half
                // a radius farther out along the line from the ship's center.
                for (int i = 0; i < 10; i++)
                {
                    Vector2f startpoint = MathUtils.getRandomPointInCircle(ship.getLocation(), radius / 2f);
                    Vector2f finalpoint = MathUtils.getPointOnCircumference(startpoint, radius / 2f, VectorUtils.getAngle(ship.getLocation(), startpoint));
                    engine.spawnEmpArc(ship, startpoint, ship,
                            new SimpleEntity(finalpoint),
                            DamageType.OTHER,
                            0f,
                            0f,
                            10000f,
                            null,
                            MathUtils.getRandomNumberInRange(2f, 10f),
                            COLOR1,
                            Color.white
                    );
                }
                Global.getSoundPlayer().playSound("system_emp_emitter_impact", 1f, 1f, ship.getLocation(), ALMisc.ZERO);

                // Particles start between 0.2 and 0.5 of the radius out and move outward at twice
                // their offset per second.
                for (int i = 0; i < 150; i++)
                {
                    Vector2f partstartloc = MathUtils.getPointOnCircumference(ship.getLocation(), radius * (MathUtils.getRandomNumberInRange(0.2f, 0.5f)), (float) Math.random() * 360f);
                    Vector2f partvec = Vector2f.sub(partstartloc, ship.getLocation(), null);
                    partvec.scale(2f);
                    float size = MathUtils.getRandomNumberInRange(5f, 20f);
                    float duration = MathUtils.getRandomNumberInRange(0.6f, 1f);
                    float brightness = MathUtils.getRandomNumberInRange(0.4f, 1f);
                    engine.addSmoothParticle(partstartloc, partvec, size, brightness, duration, COLOR1);
                }
                TakeEffect = true;
            }
        }
        else
        {
            if (!WaveBuilt)
            {
                // The flag is set at creation, so the wave is built only once per activation.
                WaveBuilt = true;
                wave = new WaveDistortion(ship.getLocation(), ALMisc.ZERO);
                wave.setSize(collisionradius * 1.5f);
                wave.setIntensity(collisionradius * 0.075f);
                wave.flip(true);
                wave.fadeInSize(0.95f);
                wave.fadeInIntensity(0.95f);
                wave.setLifetime(0f);
                wave.setAutoFadeIntensityTime(0.05f);
                wave.setAutoFadeSizeTime(0.05f);
                DistortionShader.addDistortion(wave);
            }
            wave.setLocation(ship.getLocation());

            //动力随时间改变
            stats.getMaxSpeed().modifyMult(id, 0.5f - effectLevel * 0.5f);
            // At full effect, max speed, acceleration and deceleration are multiplied by 0,
            // holding the ship still. At effectLevel 0.5, max speed is 0.25 times normal and
            // acceleration 0.5 times.
            stats.getAcceleration().modifyMult(id, 1f - effectLevel);
            stats.getDeceleration().modifyMult(id, 1f - effectLevel);
            // The armor damage taken multiplier falls from 0.3 to 0 as effect level rises; it is
            // 0.15 at half effect.
            stats.getArmorDamageTakenMult().modifyMult(id, 0.3f - effectLevel * 0.3f);

            //开启时有概率随机出现电弧，动力越强概率越低。
            if ((float) Math.random() < effectLevel)
            {
                // An arc fires on a frame with probability equal to effectLevel. It links a hull
                // point, found by casting from the center toward a random point two collision
                // radii out, to a spot just outside it. The gap shrinks as effectLevel rises,
                // through the factor 1.5 minus effectLevel.
                Vector2f interact = CollisionUtils.getCollisionPoint(ship.getLocation(), MathUtils.getPointOnCircumference(ship.getLocation(), collisionradius * 2f, ((float) Math.random() * 360f)), ship);
                float angle = VectorUtils.getAngle(ship.getLocation(), interact);
                Vector2f interact2 = MathUtils.getPointOnCircumference(interact, ((float) Math.random() * 0.25f * collisionradius + 2f) * (1.5f - effectLevel), angle);
                engine.spawnEmpArc(ship, interact2, ship,
                        new SimpleEntity(interact),
                        DamageType.OTHER,
                        0f,
                        0f,
                        10000f,
                        null,
                        3f,
                        COLOR1,
                        Color.white
                );
            }

            //启用时长时效果
            for (int i = 0; i < 5; i++)
            {
                // Five particles per frame spawn 1 to 2.5 collision radii out and move toward the
                // center at 1.25 times their offset per second, so any of them would reach the
                // center in 0.8 seconds.
                Vector2f partstartloc = MathUtils.getPointOnCircumference(ship.getLocation(), collisionradius * (MathUtils.getRandomNumberInRange(1f, 2.5f)), (float) Math.random() * 360f);
                Vector2f partvec = Vector2f.sub(ship.getLocation(), partstartloc, null);
                partvec.scale(1.25f);
                float size = MathUtils.getRandomNumberInRange(5f, 20f);
                float duration = MathUtils.getRandomNumberInRange(0.4f, 0.8f);
                float brightness = MathUtils.getRandomNumberInRange(0.4f, 1f);
                engine.addSmoothParticle(partstartloc, partvec, size, brightness, duration, COLOR1);
            }
        }
    }

    @Override
    public void unapply(MutableShipStatsAPI stats, String id)
    {
        // Resetting the flags makes the next activation build a new wave and fire a new burst.
        TakeEffect = false;
        WaveBuilt = false;
        wave = null;

        stats.getMaxSpeed().unmodify(id);
        stats.getAcceleration().unmodify(id);
        stats.getDeceleration().unmodify(id);
        stats.getArmorDamageTakenMult().unmodify(id);
    }

    @Override
    public StatusData getStatusData(int index, State state, float effectLevel)
    {
        return null;
    }
}
