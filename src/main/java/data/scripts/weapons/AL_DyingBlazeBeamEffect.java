/*
 * Beam effect. On frames where the beam deals damage, it corrodes live ships hit on armor, spawns
 * impact visuals, applies a buff and adds energy damage scaled by the target's missing hull. The
 * beam width eases toward a target width that is re-rolled on each damage frame, which makes it
 * flicker.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.BeamEffectPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;

import data.scripts.buff.AL_CombatBuffManager;
import data.scripts.buff.AL_CombatBuffSettle;
import data.scripts.plugins.AL_FieryCorrosionPlugin;
import data.scripts.utils.AL.DamageUtils;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_DyingBlazeBeamEffect implements BeamEffectPlugin {
    private static final float BEAM_WIDTH = 18f;
    private static final Color COLOR = new Color(100, 0, 255, 255);
    private static final Vector2f ZERO = new Vector2f();
    /**
     * Target width for easing, re-rolled between 9 and 36 (18 × 0.5 to 2) on damage frames.
     */
    private float nowWidth = BEAM_WIDTH;

    @Override
    public void advance(float amount, CombatEngineAPI engine, BeamAPI beam) {
        if (engine == null || engine.isPaused() || beam == null) return;
        float level = beam.getBrightness();
        ShipAPI source = beam.getSource();
        Vector2f to=beam.getTo();
        if (beam.didDamageThisFrame()) {
            CombatEntityAPI target = beam.getDamageTarget();
            if (target instanceof ShipAPI) {
                ShipAPI theShip = (ShipAPI) target;
                // A dead target ends the frame early, skipping width easing and all impact
                // effects.
                if (!theShip.isAlive()) return;
                boolean armor=DamageUtils.isArmorHit(to, theShip);
                if (armor) {
                    AL_FieryCorrosionPlugin.AddCorrosion(0.1f, source, theShip, 300F, 1.0F, to, 40.0F);
                }
            }
        }


        // Each frame closes half the gap; easing from 18 toward 36 gives 27, then 31.5.
        beam.setWidth(0.5f * (nowWidth + beam.getWidth()));

        if (beam.didDamageThisFrame()) {
            nowWidth = BEAM_WIDTH * MathUtils.getRandomNumberInRange(0.5f, 2f);
            if (beam.getDamageTarget() != null) {
                engine.spawnExplosion(new Vector2f(to), ZERO, COLOR, level * 75F, 0.25f);
                engine.addHitParticle(new Vector2f(to), ZERO, level * 400F, 0.4F, (float) Math.random() * 3f * amount + 3f * amount, COLOR);
                for (int x = 0; x < 4; x++) {
                    // Particles fly back from the hit point, within 105 degrees either side of the
                    // direction away from the target's center.
                    float angle = VectorUtils.getAngle(to, beam.getDamageTarget().getLocation()) + 180f + (float) Math.random() * 210f - 105f;
                    angle = MathUtils.clampAngle(angle);
                    engine.addHitParticle(new Vector2f(to), MathUtils.getPointOnCircumference(null, (float) Math.random() * 150 + 200, angle),
                            MathUtils.getRandomNumberInRange(6f, 15f), 1f, (float) Math.random() * 0.25f + 0.25f, COLOR);
                }
                if (beam.getDamageTarget() instanceof ShipAPI) {
                    ShipAPI target = (ShipAPI) beam.getDamageTarget();
                    // The buff is applied with a 0.5 argument on every damage frame against a
                    // ship.
                    AL_CombatBuffManager.applyBuff(new AL_CombatBuffSettle.AL_DyingBlazeBeamBuff(), source, target, 0.5f);
                    // extra damage grows with the target's missing hull fraction
                    float factor = target.getHitpoints() / target.getMaxHitpoints();
                    factor = 1f - factor;
                    factor *= 0.5f;
                    // No bonus when the ship has a shield and the hit point lies within its arc.
                    boolean hitShield = target.getShield() != null && target.getShield().isWithinArc(to);
                    if (!hitShield) {
                        // The bonus is based on the beam damage computed for this frame's
                        // duration.
                        float dam= beam.getDamage().computeDamageDealt(amount)*factor;
                        engine.applyDamage(target, to, dam, DamageType.ENERGY, 0f, false, false, beam.getSource());
                    }
                }
            }
        }
    }
}
