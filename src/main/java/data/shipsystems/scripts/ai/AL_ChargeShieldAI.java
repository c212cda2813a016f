/*
 * Every 0.4 to 0.6 seconds, decides whether to fire the ship's system by building a score that
 * acts as a percent chance. Missiles within 800 units add to the score. When the ship's own flux
 * is below 40%, an engaged target and each live enemy ship in range add more. The total is then
 * scaled down as the ship's flux rises and tested against a random roll.
 */
package data.shipsystems.scripts.ai;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAIScript;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.util.IntervalUtil;

import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.combat.AIUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_ChargeShieldAI
        implements ShipSystemAIScript {

    private ShipAPI ship;
    private CombatEngineAPI engine;
    private ShipwideAIFlags flags;
    private ShipSystemAPI system;
    /**
     * A randomised interval makes the check run a few times a second rather than every frame.
     */
    private final IntervalUtil tracker = new IntervalUtil(0.4f, 0.6f);

    @Override
    public void init(ShipAPI ship, ShipSystemAPI system, ShipwideAIFlags flags, CombatEngineAPI engine) {
        this.ship = ship;
        this.flags = flags;
        this.engine = engine;
        this.system = system;
    }

    @Override
    public void advance(float amount, Vector2f missileDangerDir, Vector2f collisionDangerDir, ShipAPI target) {
        tracker.advance(amount);

        if (tracker.intervalElapsed()) {
            // Returns before any scoring when the system cannot fire this frame.
            if (!AIUtils.canUseSystemThisFrame(ship)) {
                return;
            }

            float decision = 0f;
            float baseDamage = 150f;
            float checkRange = 800f;

            // Count nearby hostile missiles, split by their hitpoints
            int belowDamageMissile = 0;
            int aboveDamageMissile = 0;
            List<MissileAPI> missiles = CombatUtils.getMissilesWithinRange(ship.getLocation(), checkRange);

            for (MissileAPI missile : missiles) {
                // Skips missiles on the ship's own side unless they are fizzling, so a fizzling
                // friendly missile counts like a hostile one.
                if (missile.getOwner() == ship.getOwner()
                        && !missile.isFizzling()) {
                    continue;
                }
                // Missiles with more than 150 hitpoints score 15 each and the rest score 30 each,
                // so tougher missiles push the score up less.
                if (missile.getHitpoints() > baseDamage) {
                    ++aboveDamageMissile;
                } else {
                    ++belowDamageMissile;
                }
            }

            decision += belowDamageMissile * 30f;
            decision += aboveDamageMissile * 15f;

            // With low flux, nearby enemies and an engaged target also count
            if (ship.getFluxLevel() < 0.4f) {
                if (target != null && MathUtils.getDistance(ship, target) <= checkRange) {
                    if (flags.hasFlag(ShipwideAIFlags.AIFlags.PURSUING)
                            || flags.hasFlag(ShipwideAIFlags.AIFlags.MANEUVER_TARGET)) {
                        decision += 50f;
                    }
                }

                List<ShipAPI> ships = CombatUtils.getShipsWithinRange(ship.getLocation(), checkRange);
                for (ShipAPI enemy : ships) {
                    if (enemy.getOwner() != ship.getOwner()
                            && !enemy.isHulk()) {
                        // An enemy at flux level 0.5 adds 10 × (1 + 1) = 20. Hulks and friendly
                        // ships add nothing, and the owner check also skips the ship itself.
                        decision += 10f * (1f + 2f * enemy.getFluxLevel());
                    }
                }
            }

            // The multiplier runs from 1.2 at zero flux down to 0.2 at full flux. Example: two
            // light missiles (60), a pursued target (50) and one enemy at half flux (20) give 130
            // at flux 0.2, and 130 × 1.0 = 130, so the system fires for certain. At flux 0.6 only
            // the missiles count, giving 60 × 0.6 = 36, a 36% chance.
            decision *= 1.2f - ship.getFluxLevel();

            // Math.random returns a value in [0, 1), so a score of 100 or more always fires and a
            // score of zero never does.
            if (Math.random() * 100 < decision) {
                ship.useSystem();
            }
        }
    }
}
