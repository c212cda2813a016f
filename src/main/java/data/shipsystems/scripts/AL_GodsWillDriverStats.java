/*
 * Ship system that boosts speed and handling while active, draws a swirling overlay sprite around
 * the ship, and every 0.05–0.1 seconds seizes enemy projectiles within twice the collision radius.
 * Seized shots are redirected at nearby enemies or straight outward and handed over to this ship's
 * side. apply does all the per-frame work in order: stat modifiers, then the random overlay, then
 * the projectile sweep, which runs only when the interval elapses. A per-ship list kept in the
 * combat engine's custom data remembers projectiles already redirected during the activation.
 * unapply clears both the modifiers and that list.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL_RenderMethods;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.AIUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_GodsWillDriverStats extends BaseShipSystemScript {

    //设定最大移速
    private static final float MAX_SPEED_MULT = 1.5f;

    /**
     * Capture radius is the collision radius times this; the target search reaches three times the
     * capture radius.
     */
    private static final float COLLISION_RADIUS_CHECK_MULT = 2f;

    /**
     * Percent bonus at full effect: +500% makes acceleration, deceleration, turn rate and turn
     * acceleration six times their base values.
     */
    private static final float MANU_PERCENT = 500f;

    private static final Color PARTICLE_COLOR = new Color(100, 50, 255, 255);

    /**
     * Gates the projectile sweep; it is per instance and advanced by frame time in apply, so the
     * sweep fires every 0.05–0.1 seconds instead of every frame.
     */
    private IntervalUtil projectileInterval = new IntervalUtil(0.05f, 0.1f);

    private static final String EFFECT_PATH = "graphics/fx/AL_godswilldriver_effect.png";

    @Override
    public void apply(MutableShipStatsAPI stats, String id, ShipSystemStatsScript.State state, float effectLevel) {

        // At effectLevel 1 the multiplier is 1 + 1.5 = 2.5; at 0.4 it is 1.6.
        stats.getMaxSpeed().modifyMult(id, 1f + (MAX_SPEED_MULT) * effectLevel);
        stats.getAcceleration().modifyPercent(id, MANU_PERCENT * effectLevel);
        stats.getDeceleration().modifyPercent(id, MANU_PERCENT * effectLevel);
        stats.getMaxTurnRate().modifyPercent(id, MANU_PERCENT * effectLevel);
        stats.getTurnAcceleration().modifyPercent(id, MANU_PERCENT * effectLevel);


        ShipAPI ship = null;
        // Stats can belong to a non-ship entity; the visual and projectile work needs a ship, so
        // the method stops after the stat changes.
        if (stats.getEntity() != null && stats.getEntity() instanceof ShipAPI) {
            ship = (ShipAPI) stats.getEntity();
        }
        if (ship == null) {
            return;
        }

        CombatEngineAPI engine = Global.getCombatEngine();

        float amount = engine.getElapsedInLastFrame();
        projectileInterval.advance(amount);

        float maxCheckRange = ship.getCollisionRadius() * COLLISION_RADIUS_CHECK_MULT;

        // A per-frame chance of amount × 5 gives about five overlays per second at any frame rate,
        // e.g. a 1/60 s frame gives roughly an 8% chance.
        if (ALMisc.RANDOM.nextFloat() < amount * 5f) {

            SpriteAPI effect = Global.getSettings().getSprite(EFFECT_PATH);
            float angle = MathUtils.getRandomNumberInRange(0f, 360f);
            float spin = MathUtils.getRandomNumberInRange(-90f, 90f);
            // The overlay spans 1.3–2.3 times the capture radius, and its alpha scales with
            // effectLevel so it fades with the system.
            float sizeF = MathUtils.getRandomNumberInRange(maxCheckRange * 1.3f, maxCheckRange * 2.3f);
            Vector2f size = new Vector2f(sizeF, sizeF);
            float opacity = MathUtils.getRandomNumberInRange(0.05f, 0.2f) * effectLevel;
            Color color = Misc.setAlpha(PARTICLE_COLOR, (int) (opacity * 255f));
            float growthF = MathUtils.getRandomNumberInRange(-20f, 20f);
            Vector2f growth = new Vector2f(growthF, growthF);
            float fadeIn = MathUtils.getRandomNumberInRange(0.3f, 0.6f);
            float dur = MathUtils.getRandomNumberInRange(0.2f, 0.4f);
            float fadeOut = MathUtils.getRandomNumberInRange(1.25f, 1.75f);
            AL_RenderMethods.objectspaceRender(effect, ship, ALMisc.ZERO, ALMisc.ZERO, size, growth, angle, spin, false, color, true, fadeIn, dur, fadeOut, true);
        }

        if (!projectileInterval.intervalElapsed()) {
            return;
        }

        // Suffixing the ship id gives each ship its own custom-data key, the same key unapply
        // removes.
        id += "_" + ship.getId();

        List<DamagingProjectileAPI> movedProjs;
        // The list persists across sweeps for the whole activation, so a projectile is redirected
        // at most once.
        if (!engine.getCustomData().containsKey(id)) {
            movedProjs = new ArrayList<>();
            engine.getCustomData().put(id, movedProjs);
        } else {
            movedProjs = (List<DamagingProjectileAPI>) engine.getCustomData().get(id);
        }

        // Built once per sweep and shared by every captured projectile, so several shots can be
        // sent at the same target.
        WeightedRandomPicker<ShipAPI> targets = getTargetPicker(ship, maxCheckRange * 3f);

        List<DamagingProjectileAPI> projs = engine.getProjectiles();
        for (DamagingProjectileAPI proj : projs) {
            float distance = MathUtils.getDistance(ship.getLocation(), proj.getLocation());
            if (distance > maxCheckRange) {
                continue;
            }
            // Friendly shots are skipped, as are shots whose source is this ship, including ones
            // already taken over below.
            if (proj.getOwner() == ship.getOwner()) {
                continue;
            }
            if (proj.getSource() == ship) {
                continue;
            }

            // Capture chance is 1 inside the collision radius and falls linearly to 0 at the
            // capture edge; e.g. radius 100, capture range 200, distance 150 gives 1 − 50/100 =
            // 0.5.
            float probability = distance <= ship.getCollisionRadius() ? 1f : 1f - (distance - ship.getCollisionRadius()) / (maxCheckRange - ship.getCollisionRadius());
            if (ALMisc.RANDOM.nextFloat() > probability || movedProjs.contains(proj)) {
                continue;
            }

            movedProjs.add(proj);

            // The pick may be the ship itself, which getTargetPicker adds when no enemy is in
            // range; that selects the outward branch below.
            ShipAPI target = targets.pick();
            if (target != ship) {
                // move the projectile to the rim, roughly towards the picked target
                float angle = VectorUtils.getAngle(ship.getLocation(), target.getLocation());
                angle += ((float) Math.random() - 0.5f) * 60f;
                // The rim point is jittered up to ±30° from the target bearing; the new heading
                // from that point to the target gets another ±15°.
                Vector2f point = MathUtils.getPointOnCircumference(ship.getLocation(), maxCheckRange, angle);


                angle = VectorUtils.getAngle(point, target.getLocation());
                angle += ((float) Math.random() - 0.5f) * 30f;

                // Only the speed is kept; the direction is replaced below.
                float speed = proj.getVelocity().length();

                //粒子与震波
                {
                    //extend visual size
                    float size = Math.max(20f, proj.getCollisionRadius());
                    float brightness = MathUtils.getRandomNumberInRange(0.2f, 0.6f);
                    size = Math.min(size, 40f);

                    // Effect size is the projectile's collision radius clamped to 20–40.
                    engine.addSmoothParticle(proj.getLocation(), new Vector2f(), size, brightness, 2f, PARTICLE_COLOR);

                    // Ripples are twice the particle size; the first is flipped and fades out at
                    // the old spot, marking the departure before the projectile moves.
                    size *= 2f;
                    RippleDistortion ripple = new RippleDistortion(proj.getLocation(), ALMisc.ZERO);
                    ripple.setSize(size);
                    ripple.setIntensity(size * 0.5f);
                    ripple.flip(true);

                    float duration = MathUtils.getRandomNumberInRange(0.2f, 0.5f);
                    ripple.fadeOutIntensity(duration);
                    ripple.fadeOutSize(duration);
                    // Frame rate is inversely tied to duration, e.g. 0.25 s gives 240 and 0.5 s
                    // gives 120.
                    ripple.setFrameRate(60f / duration);
                    DistortionShader.addDistortion(ripple);

                    // Teleports the projectile by overwriting its location vector in place.
                    proj.getLocation().set(point);

                    // The second ripple grows in at the new rim position.
                    ripple = new RippleDistortion(proj.getLocation(), ALMisc.ZERO);
                    ripple.setSize(size);
                    ripple.setIntensity(size * 0.5f);
                    ripple.fadeOutIntensity(duration);
                    ripple.fadeInSize(duration);
                    ripple.setFrameRate(60f / duration);
                    DistortionShader.addDistortion(ripple);

                    engine.addHitParticle(proj.getLocation(), new Vector2f(), size, brightness, 2f, PARTICLE_COLOR);
                }

                //计算目标矢量
                Vector2f shouldVel = MathUtils.getPointOnCircumference(null, speed, angle);
                // Subtracting and then adding the difference leaves the projectile's own velocity
                // vector equal to the new heading at the old speed.
                Vector2f.sub(shouldVel, proj.getVelocity(), shouldVel);
                Vector2f.add(proj.getVelocity(), shouldVel, proj.getVelocity());


                proj.setFacing(angle);
                // Taking over owner and source makes the shot count as this ship's, so the owner
                // and source checks above skip it in later sweeps.
                proj.setOwner(ship.getOwner());
                proj.setSource(ship);

            } else {
                // no enemy to aim at: send the projectile straight outward
                float angle = VectorUtils.getAngle(ship.getLocation(), proj.getLocation());
                float speed = proj.getVelocity().length();

                //粒子与震波
                {
                    //extend visual size
                    float size = Math.max(20f, proj.getCollisionRadius());
                    float brightness = MathUtils.getRandomNumberInRange(0.2f, 0.6f);
                    size = Math.min(size, 40f);
                    engine.addSmoothParticle(proj.getLocation(), new Vector2f(), size, brightness, 2f, PARTICLE_COLOR);

                    // Only one ripple here, because the projectile stays in place and only its
                    // heading changes.
                    RippleDistortion ripple = new RippleDistortion(proj.getLocation(), ALMisc.ZERO);
                    ripple.setSize(size);

                    float duration = MathUtils.getRandomNumberInRange(0.2f, 0.5f);
                    ripple.setIntensity(size * 0.5f);
                    ripple.fadeOutIntensity(duration);
                    ripple.fadeInSize(duration);
                    ripple.setFrameRate(60f / duration);
                    DistortionShader.addDistortion(ripple);
                }

                //计算目标矢量
                Vector2f shouldVel = MathUtils.getPointOnCircumference(null, speed, angle);
                Vector2f.sub(shouldVel, proj.getVelocity(), shouldVel);
                // The same in-place velocity replacement, with direction from the ship's centre
                // through the projectile, so the shot flies away from the ship at its old speed.
                Vector2f.add(proj.getVelocity(), shouldVel, proj.getVelocity());

                proj.setFacing(angle);
                proj.setOwner(ship.getOwner());
                proj.setSource(ship);
            }
        }


    }


    /**
     * Picker weights: the ship's own non-hulk enemy target gets 5; each nearby enemy gets 1 − 0.8 ×
     * hull fraction, so a full-hull enemy weighs 0.2 and a nearly dead one close to 1.
     */
    private WeightedRandomPicker<ShipAPI> getTargetPicker(ShipAPI ship, float range) {

        WeightedRandomPicker<ShipAPI> targetPicker = new WeightedRandomPicker<>();

        if (ship.getShipTarget() != null && !ship.getShipTarget().isHulk() && ship.getShipTarget().getOwner() != ship.getOwner()) {
            targetPicker.add(ship.getShipTarget(), 5f);
        }

        List<ShipAPI> targets = AIUtils.getNearbyEnemies(ship, range);

        if (targets.isEmpty() || targets == null) {
            // With no nearby enemies the ship itself is added at weight 5; apply treats picking
            // itself as the outward case.
            targetPicker.add(ship, 5f);
            return targetPicker;
        }

        for (ShipAPI theTarget : targets) {
            float hpAlarmLevel = 1f - (theTarget.getHitpoints() / theTarget.getMaxHitpoints()) * 0.8f;
            targetPicker.add(theTarget, hpAlarmLevel);
        }
        return targetPicker;


    }

    @Override
    public ShipSystemStatsScript.StatusData getStatusData
            (int index, ShipSystemStatsScript.State state,
             float effectLevel) {

        // No status line is shown for this system.
        return null;
    }

    public void unapply(MutableShipStatsAPI stats, String id) {
        stats.getMaxSpeed().unmodify(id);
        stats.getAcceleration().unmodify(id);
        stats.getDeceleration().unmodify(id);
        stats.getMaxTurnRate().unmodify(id);
        stats.getTurnAcceleration().unmodify(id);

        ShipAPI ship = null;
        if (stats.getEntity() != null && stats.getEntity() instanceof ShipAPI) {
            ship = (ShipAPI) stats.getEntity();
        }
        if (ship == null) {
            return;
        }

        CombatEngineAPI engine = Global.getCombatEngine();


        // Removing the per-ship projectile list means the next activation starts with an empty
        // list.
        id += "_" + ship.getId();
        engine.getCustomData().remove(id);
    }

}
