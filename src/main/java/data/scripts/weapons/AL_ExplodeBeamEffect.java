/*
 * Runs every frame the beam is active, spraying fringe-coloured particles from the beam origin
 * and, while the beam hits something at brightness 0.5 or more, throwing hit particles and an
 * explosion about every 0.1 seconds at the impact point. When the target is a living ship, it adds
 * corrosion on frames the beam dealt damage that a raised shield did not cover, then reapplies a 3
 * second buff through the buff manager. The interval timer is held per instance and only advances
 * inside the bright-hit branch.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.BeamEffectPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.buff.AL_CombatBuffManager;
import data.scripts.buff.AL_CombatBuffSettle;
import data.scripts.plugins.AL_FieryCorrosionPlugin;
import data.scripts.utils.AL.ALMisc;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_ExplodeBeamEffect implements BeamEffectPlugin {

	private static final Color PARTICLE_COLOR = new Color(155, 155, 255, 255);
    private static final Color EXPLOSION_COLOR = new Color(62, 62, 97, 255);

    private final IntervalUtil iter = new IntervalUtil(0.1f,0.1f);   // 创建一间隔工具实例，间隔为0.1f

    @Override
    public void advance(float amount, CombatEngineAPI engine, BeamAPI beam) {

        float level = beam.getBrightness();
        Vector2f dir = VectorUtils.getDirectionalVector(beam.getFrom(), beam.getTo());
        // Turns the unit direction by a Gaussian angle with a 15 degree standard deviation, then
        // scales it to a random speed between 60 and 150.
        VectorUtils.rotate(dir, (float) (ALMisc.RANDOM.nextGaussian() * 15f), dir);
        dir.scale( (float) Math.random() * 90f + 60f);
           // Inherit the source ship's velocity
           if (beam.getSource() != null) Vector2f.add(dir, beam.getSource().getVelocity(), dir);
           float ratio = beam.getBrightness();
           // A particle spawns only at brightness 0.2 or above, with chance brightness squared, so
           // 25% per frame at 0.5; its size is brightness times 10–30, so 5–15 at 0.5.
           if (ratio >= 0.2f && Math.random() <= ratio * ratio) engine.addSmoothParticle(MathUtils.getRandomPointInCircle(beam.getFrom(), 5f),
                   dir, ratio * ((float) Math.random() * 20 + 10), (float) Math.random() * ratio, (float) Math.random() * 0.3f + 0.4f, beam.getFringeColor());

        CombatEntityAPI target = beam.getDamageTarget();
        if (target != null) {
                    if (beam.getBrightness() >= 0.5f) {
                        if (Math.random() < 0.5f) {
                            // Angle from the target's centre to the impact point, then jittered up
                            // to 120 degrees either way, so hit particles fly mostly outward from
                            // the struck side.
                            float angle = VectorUtils.getAngle(target.getLocation(), beam.getTo());
                            angle += MathUtils.getRandomNumberInRange(-120.0f, 120.0f);
                            final Vector2f vec = MathUtils.getPointOnCircumference(null, MathUtils.getRandomNumberInRange(50f, 150f), angle);
                            engine.addHitParticle(beam.getTo(), vec, (float) Math.random() * 4f + 4f, 1f, 0.5f, PARTICLE_COLOR);
                        }

                        // The timer only runs in this branch, so time spent dim or off target does
                        // not count toward the next explosion.
                        iter.advance(amount);

                        // Explosion radius follows brightness, 100 at full and 50 at the 0.5
                        // threshold.
                        if (iter.intervalElapsed()) engine.spawnExplosion(beam.getTo(), ALMisc.ZERO, EXPLOSION_COLOR, level * 100 , 0.3f);
                    }

            // Asteroids, missiles and other non-ship targets get only the visual effects above.
            if (!(target instanceof ShipAPI)) {
                return;
            }
            ShipAPI theShip = (ShipAPI) target;
            ShipAPI theSource = beam.getSource();

                // Don't do anything if the ship is hulled.
                if (!theShip.isAlive()) {
                    return;
                }

                // Corrosion needs damage dealt this frame and an uncovered impact point: no
                // shield, shield off, or the point outside the shield arc.
                if (beam.didDamageThisFrame()) {
                    if (theShip.getShield() == null || !theShip.getShield().isOn() || !theShip.getShield().isWithinArc(beam.getTo())) {
                        AL_FieryCorrosionPlugin.AddCorrosion(0.1f,theSource, theShip, 100f, 1.0f, beam.getTo(), 20f);
                    }
                }

                // apply the buff
                AL_CombatBuffManager.applyBuff(new AL_CombatBuffSettle.AL_ExplodeBeamBuff(),theSource, theShip, 3f);
            }
    }

}
