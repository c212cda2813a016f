/*
 * Ship system that phases the ship and makes it nearly transparent while it moves and turns much
 * faster, with boosted time flow and reduced flux dissipation. apply turns effectLevel into an
 * eased value, effect, that drives every visual and most stat changes; the ship is phased only
 * while effect exceeds 0.3. Instance fields cache whether the base hull id ends in "ether", which
 * selects the alternate color set, and whether the trigger sound has played. unapply resets the
 * sound flag so the sound plays once per activation.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;

import data.scripts.util.MagicAnim;
import data.scripts.util.MagicLensFlare;
import data.scripts.utils.AL.References;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;

public class AL_LapDriftStats extends BaseShipSystemScript {

    private static final Color JITTER_COLOR = new Color(100, 50, 255);
    private static final Color AFTER_IMAGE_COLOR = new Color(150, 80, 255, 64);
    private static final Color FLARE_COLOR = new Color(150, 50, 255);

    private static final Color JITTER_COLOR_ETHER = new Color(50, 166, 255);
    private static final Color AFTER_IMAGE_COLOR_ETHER = new Color(80, 255, 249, 64);
    private static final Color FLARE_COLOR_ETHER = new Color(50, 255, 197);

    /**
     * Set once on the first apply with a ship; later calls reuse the cached choice.
     */
    private boolean isEther = false;
    private boolean init = false;

    private boolean sound = false;

    @Override
    public void apply(MutableShipStatsAPI stats, String id,
                      State state, float effectLevel) {

        // Sums three eased curves of effectLevel at 1×, 1.5× and 2× speed, each halved, so the raw
        // sum can exceed 1 and is clamped to 0–1.
        float effect = Math.min(1f, Math.max(
                MagicAnim.RSO(effectLevel, 0f, 1f) / 2
                        +
                        MagicAnim.RSO(effectLevel * 1.5f, 0f, 1f) / 2
                        +
                        MagicAnim.RSO(effectLevel * 2f, 0f, 1f) / 2, 0f));

        ShipAPI ship = (ShipAPI) stats.getEntity();
        if (ship != null) {
            if (!init) {
                init = true;
                isEther = ship.getHullSpec().getBaseHullId().endsWith("ether");
            }
            Color jitterColor = isEther ? JITTER_COLOR_ETHER : JITTER_COLOR;
            Color afterImageColor = isEther ? AFTER_IMAGE_COLOR_ETHER : AFTER_IMAGE_COLOR;
            Color flareColor = isEther ? FLARE_COLOR_ETHER : FLARE_COLOR;

            // At full effect the ship, engines included, drops to 20% opacity.
            ship.setExtraAlphaMult(1f - effect * 0.8f);
            ship.setApplyExtraAlphaToEngines(true);
            ship.setJitterUnder(ship, jitterColor, 0.5f * effect, 5, 5f + 5f * effect, 5f + 10f * effect);

            // Adds an afterimage on roughly one frame in five, drifting opposite the ship's
            // velocity.
            if (Math.random() > 0.8f) {
                ship.addAfterimage(
                        afterImageColor, 0, 0,
                        -ship.getVelocity().x, -ship.getVelocity().y,
                        5f + 50f * effect, 0, 0, 2f * (effect), false, false, false);
            }

            if (Math.random() < 0.1f * effect) {
                float length = MathUtils.getRandomNumberInRange(120, 200);
                MagicLensFlare.createSharpFlare(Global.getCombatEngine(),
                        ship, MathUtils.getRandomPointInCircle(ship.getLocation(), ship.getCollisionRadius() * 0.8f),
                        5, length, 0, flareColor, Color.white);
            }

            // Checked every frame, so the ship phases in and out as effect crosses 0.3.
            if (effect > 0.3f) {
                if (!ship.isPhased()) {
                    ship.setPhased(true);
                }
            } else {
                if (ship.isPhased()) {
                    ship.setPhased(false);
                }
            }

            if (!sound) {
                Global.getSoundPlayer().playSound("AL_laplace_trigger", 1f, 1.33f, ship.getLocation(), ship.getVelocity());
                sound = true;
            }
        }


        // Turning, top speed and time flow scale with effect; e.g. effect 1 gives +600% max speed
        // (seven times base) and +500% time flow (six times).
        stats.getTurnAcceleration().modifyPercent(id, 1000f * effect);
        stats.getMaxTurnRate().modifyPercent(id, +500f * effect);
        stats.getMaxSpeed().modifyPercent(id, 600f * effect);
        // The acceleration and deceleration bonuses are fixed and not scaled by effect.
        stats.getAcceleration().modifyFlat(id, 600f);
        stats.getDeceleration().modifyPercent(id, 200f);

        // Dissipation falls to 75% of base at full effect.
        stats.getFluxDissipation().modifyMult(id, 1f - 0.25f * effect);
        stats.getTimeMult().modifyPercent(id, 500f * effect);

    }

    @Override
    public void unapply(MutableShipStatsAPI stats, String id) {
        stats.getMaxTurnRate().unmodify(id);
        stats.getTurnAcceleration().unmodify(id);
        stats.getMaxSpeed().unmodify(id);
        stats.getAcceleration().unmodify(id);
        stats.getDeceleration().unmodify(id);
        stats.getFluxDissipation().unmodify(id);
        stats.getTimeMult().unmodify(id);

        // Re-arms the trigger sound for the next activation.
        sound = false;
    }

    @Override
    public StatusData getStatusData(int index, State state, float effectLevel) {
        if (index == 0) {
            // Single status line from the localized key lap0.
            return new StatusData(
                    References.sys_i18n.get("lap0"), false);

        }
        return null;
    }

}
