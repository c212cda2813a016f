/*
 * Animates a charging beam by comparing the weapon's charge level with the value stored on the
 * previous call. While charge rises, the beam widens from 3 toward 10 and sheds particles at the
 * muzzle. When charge is full or falling, the beam is widened to 20 on half the frames, a particle
 * drifts along it, and, if something is being hit, a sharp lens flare sometimes appears at the
 * impact point.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.BeamEffectPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import data.scripts.util.MagicLensFlare;

import java.util.Random;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_LightsCohesionBeamEffect implements BeamEffectPlugin {

    private static final float MIN_WIDTH = 8f;
    private static final float MAX_WIDTH = 20f;

    /**
     * Charge level from the previous call, starting at 0, so any rising charge takes the widening
     * branch first.
     */
    private float lastChargeLevel;

    public void advance(float amount, CombatEngineAPI engine, BeamAPI beam) {

        if (beam.getWeapon() == null) return;

        WeaponAPI weapon = beam.getWeapon();
        // A fresh Random is made on every call.
        Random random = new Random();
        float chargeLevel = weapon.getChargeLevel();

        // Full or dropping charge is treated as the firing phase; charge that is unchanged and
        // below 1 matches neither branch and leaves the beam as it was.
        if (chargeLevel == 1f || chargeLevel < lastChargeLevel) {
            float angle = VectorUtils.getAngle(beam.getFrom(), beam.getTo());
            if (random.nextBoolean()) {
                // The width is only set on frames where the coin flip succeeds.
                beam.setWidth(MAX_WIDTH);
                float distFromBeam = MathUtils.getRandomNumberInRange(20f, 30f);
                // The ends are pulled 20–30 units inward from each end of the beam, so the chosen
                // line point never sits right at the muzzle or the impact point.
                Vector2f from = MathUtils.getPointOnCircumference(beam.getFrom(), distFromBeam, angle);
                Vector2f to = MathUtils.getPointOnCircumference(beam.getTo(), distFromBeam, angle + 180f);
                Vector2f linePoint = MathUtils.getRandomPointOnLine(from, to);

                float travelDist = MathUtils.getRandomNumberInRange(30f, 90f);
                float duration = MathUtils.getRandomNumberInRange(0.3f, 0.6f);
                float particleSize = MathUtils.getRandomNumberInRange(8f, 12f);
                float particleBrightness = MathUtils.getRandomNumberInRange(0.5f, 1f);
                // Speed is distance over time, for example 60 units in 0.4 seconds gives 150 per
                // second.
                float travelSpeed = travelDist / duration;

                Vector2f point = MathUtils.getRandomPointInCircle(linePoint, distFromBeam);
                // The velocity points along the beam, from origin toward target.
                Vector2f vel = MathUtils.getPointOnCircumference(null, travelSpeed, angle);

                engine.addSmoothParticle(point, vel, particleSize, particleBrightness, duration, beam.getFringeColor());
            }
            // A chance equal to the frame time gives about one flare per second on average while a
            // target is hit.
            if (random.nextFloat() < amount && beam.getDamageTarget() != null) {
                MagicLensFlare.createSharpFlare(engine, beam.getSource(), beam.getTo(), 10f, 700f + 200f * random.nextFloat(), 0f, beam.getFringeColor(), beam.getCoreColor());
            }
        } else if (chargeLevel > lastChargeLevel) {
            // Width runs from 3 at zero charge to 10 at full, so 6.5 at charge 0.5.
            beam.setWidth(3f + weapon.getChargeLevel() * 7f);
            // About 30 × charge particles per second, so roughly 15 per second at half charge.
            if (random.nextFloat() < amount * 30f * chargeLevel) {
                // Random velocity inside a circle whose radius grows from 30 to 120 as charge
                // rises.
                Vector2f vel = MathUtils.getRandomPointInCircle(null, 30f + (90f * chargeLevel));
                float duration = MathUtils.getRandomNumberInRange(0.75f, 1.5f);
                float size = MathUtils.getRandomNumberInRange(3f, 9f);
                engine.addSmoothParticle(beam.getFrom(), vel, size, chargeLevel, duration, beam.getFringeColor());
            }
        }

        lastChargeLevel = chargeLevel;
    }
}
