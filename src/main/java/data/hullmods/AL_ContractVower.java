/*
 * A combat hull mod that cycles each ship between an idle phase and a timed boost phase. It also
 * adds an EMP damage reduction that grows over the course of a battle. Each frame, advanceInCombat
 * looks up the ship's VowerData in a map held by the data container, creating the entry on first
 * use, and calls its advance method. That method raises the capped EMP reduction on a fixed timer
 * and starts a boost when a randomized interval runs out. During the boost it ramps mobility and
 * flux-dissipation bonuses, jitter, glow, sound and particles, then removes them all. For the
 * player's ship it also refreshes a status entry from the same state.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.plugins.AL_DataContainer;
import data.scripts.util.MagicAnim;
import data.scripts.util.MagicLensFlare;
import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL.I18nUtils;

import java.awt.Color;
import java.util.EnumSet;
import java.util.Map;

import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_ContractVower extends BaseHullMod {
    /**
     * Every stat modifier, jitter, sound loop and status entry uses this key, so unmodify(ID)
     * removes exactly what modifyPercent added.
     */
    private static final String ID = "AL_contractvower";

    /**
     * This is only the centre of the idle wait; enhanceInter picks each wait between 10.8 and 13.2
     * seconds.
     */
    private static final float ENHANCE_INTERVAL = 12f;
    private static final float ENHANCE_DURATION = 3f;
    private static final float ENHANCE_MANU_PERCENT = 75f;
    private static final float ENHANCE_FLUX_PERCENT = 50f;

    /**
     * The reduction grows by 5 points every 45 seconds, so it reaches the 50 cap after 10 ticks,
     * which is 450 seconds.
     */
    private static final float EMP_ENHANCE_INTERVAL = 45f;
    private static final float EMP_ENHANCE_PER_TIME = 5f;
    private static final float EMP_ENHANCE_MAX = 50f;

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        // Index 0 returns a fixed 15 that does not come from any constant in this class.
        if (index == 0) {
            return "15";
        } else if (index == 1) {
            return (int) ENHANCE_MANU_PERCENT + "%";
        } else if (index == 2) {
            return (int) ENHANCE_FLUX_PERCENT + "%";
        } else if (index == 3) {
            return (int) ENHANCE_DURATION + "";
        } else if (index == 4) {
            return (int) EMP_ENHANCE_INTERVAL + "";
        } else if (index == 5) {
            return (int) EMP_ENHANCE_PER_TIME + "%";
        } else if (index == 6) {
            return (int) EMP_ENHANCE_MAX + "%";
        }
        // Any index past 6 returns null.
        return null;
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        if (ship == null || !ship.isAlive()) {
            return;
        }
        // Each ship gets its own entry, so timers and phase never mix between ships sharing this
        // hull mod.
        Map<ShipAPI, VowerData> keterMDatas = AL_DataContainer.LocalData.getCurrent().keterMDatas;
        VowerData vowerData = keterMDatas.get(ship);
        if (vowerData == null) {
            vowerData = new VowerData(ship);
            keterMDatas.put(ship, vowerData);
        }
        vowerData.advance(ship, amount);
    }

    public static class VowerData {
        Color jitterColor;
        Color newColor;
        /**
         * Seconds into the current boost; reset to 0 when the boost ends.
         */
        float enhanceElapsed;

        /**
         * Percentage points of EMP damage reduction, kept between 0 and EMP_ENHANCE_MAX.
         */
        float empDefense = 0;

        boolean isEnhanced = false;
        IntervalUtil empAddedInter = new IntervalUtil(EMP_ENHANCE_INTERVAL, EMP_ENHANCE_INTERVAL);
        IntervalUtil enhanceInter = new IntervalUtil(ENHANCE_INTERVAL * 0.9f, ENHANCE_INTERVAL * 1.1f);

        public VowerData(ShipAPI ship) {
            // The sprite's average colour is used to reset jitter and glow at the end of a boost
            // and to tint the boost explosions.
            jitterColor = ship.getSpriteAPI().getAverageColor();

            newColor = new Color(20, 125, 200, 200);
        }

        public void advance(ShipAPI ship, float amount) {
            empAddedInter.advance(amount);

            if (empAddedInter.intervalElapsed()) {
                empDefense += EMP_ENHANCE_PER_TIME;
            }
            // This clamp holds the cap. For example, 45 plus a tick of 5 gives 50, and the next
            // tick's 55 is cut back to 50.
            empDefense = Math.min(empDefense, EMP_ENHANCE_MAX);
            MutableShipStatsAPI stats = ship.getMutableStats();
            CombatEngineAPI engine = Global.getCombatEngine();
            if (isEnhanced) {
                // When the boost ends, all six modifiers are removed and jitter and glow drop to
                // zero before returning to idle, so another full idle interval must pass before
                // the next boost.
                if (enhanceElapsed >= ENHANCE_DURATION) {
                    stats.getMaxSpeed().unmodify(ID);
                    stats.getAcceleration().unmodify(ID);
                    stats.getDeceleration().unmodify(ID);
                    stats.getMaxTurnRate().unmodify(ID);
                    stats.getTurnAcceleration().unmodify(ID);
                    stats.getFluxDissipation().unmodify(ID);
                    isEnhanced = false;
                    enhanceElapsed = 0;
                    ship.setJitterUnder(ID, jitterColor, 0f, 0, 0);
                    ship.setWeaponGlow(0, jitterColor, EnumSet.allOf(WeaponAPI.WeaponType.class));
                } else {
                    enhanceElapsed += amount;
                    // The fraction of the boost elapsed goes through MagicAnim.RSO, then is
                    // doubled and capped at 1. An output of 0.3 becomes 0.6, while 0.7 becomes 1.4
                    // and is capped to 1.
                    float level = MagicAnim.RSO(enhanceElapsed / ENHANCE_DURATION, 0, 1);

                    level *= 2;
                    level = Math.min(1, level);
                    Global.getSoundPlayer().playLoop("AL_contractvower_loop", ship, 1, level, ship.getLocation(), ship.getVelocity());

                    // Reapplying with the same ID replaces last frame's value. At level 1 this
                    // gives +37.5% max speed and deceleration, +75% acceleration, turn rate and
                    // turn acceleration, and +50% flux dissipation.
                    stats.getMaxSpeed().modifyPercent(ID, ENHANCE_MANU_PERCENT / 2 * level);
                    stats.getAcceleration().modifyPercent(ID, ENHANCE_MANU_PERCENT * level);
                    stats.getDeceleration().modifyPercent(ID, ENHANCE_MANU_PERCENT / 2 * level);
                    stats.getMaxTurnRate().modifyPercent(ID, ENHANCE_MANU_PERCENT * level);
                    stats.getTurnAcceleration().modifyPercent(ID, ENHANCE_MANU_PERCENT * level);
                    stats.getFluxDissipation().modifyPercent(ID, ENHANCE_FLUX_PERCENT * level);
                    ship.setJitterShields(false);

                    // Jitter intensity rises from 0.5 to 1 and range from 0 to 20, while the copy
                    // count (int)(2*level)+1 goes from 1 to 3 at full level.
                    ship.setJitterUnder(ID, newColor, level * 0.5f + 0.5f, (int) (2 * level) + 1, 4, 20 * level);
                    ship.setJitterShields(true);
                    ship.getEngineController().extendFlame(ID, level,
                            level * 0.5f, level * 0.5f);
                    ship.setWeaponGlow(level, newColor, EnumSet.allOf(WeaponAPI.WeaponType.class));

                    // Particles spawn each frame with probability equal to level, so effects
                    // thicken as the boost ramps up.
                    if (ALMisc.RANDOM.nextFloat() < level) {
                        Vector2f point = null;

                        // try a limited number of times to find a point inside the hull
                        int checker = 20;
                        // If none of the 20 samples lands inside the hull bounds, the last sample
                        // in the collision circle is used anyway. The loop always runs at least
                        // once, so point is never null afterward.
                        while (checker > 0) {
                            checker--;
                            point = MathUtils.getRandomPointInCircle(ship.getLocation(), ship.getCollisionRadius());
                            if (CollisionUtils.isPointWithinBounds(point, ship)) {
                                break;
                            }
                        }

                        // This pushes the spark outward: the final point is a random spot between
                        // the sample and a point 60 units further along the ray from the ship's
                        // centre.
                        Vector2f pointOutside = MathUtils.getPointOnCircumference(point, 60, VectorUtils.getAngle(ship.getLocation(), point));
                        point = MathUtils.getRandomPointOnLine(point, pointOutside);
                        float size = MathUtils.getRandomNumberInRange(6f, 18f);
                        float brightness = MathUtils.getRandomNumberInRange(0.4f, 0.9f);
                        float duration = MathUtils.getRandomNumberInRange(0.5f, 1.5f);
                        engine.addSmoothParticle(point, ALMisc.ZERO, size, brightness, duration, newColor);

                        // A random side is chosen. The smoke line starts 56 units from the centre
                        // at 24.3 degrees off facing on that side and runs 75 units toward the
                        // rear.
                        boolean left = ALMisc.RANDOM.nextBoolean();
                        Vector2f leftSideLineStart =
                                MathUtils.getPointOnCircumference(ship.getLocation(), 56, ship.getFacing() + (left ? 24.3f : -24.3f));
                        Vector2f leftSideLineEnd =
                                MathUtils.getPointOnCircumference(leftSideLineStart, 75, ship.getFacing() + 180f);
                        Vector2f spawnPoint = MathUtils.getRandomPointOnLine(leftSideLineStart, leftSideLineEnd);

                        float smokeStrength = MathUtils.getRandomNumberInRange(80f, 150f);
                        // The puff inherits the ship's velocity plus a sideways kick of 80 to 150,
                        // scaled by level and pointing out the same side.
                        Vector2f vel = MathUtils.getPointOnCircumference(ship.getVelocity(),
                                smokeStrength * level, ship.getFacing() + (left ? 90 : -90));
                        size = MathUtils.getRandomNumberInRange(15f, 20f);
                        engine.addSmoothParticle(spawnPoint, vel, size * 2.5f * level, 0.1f, duration, newColor);
                        engine.spawnExplosion(spawnPoint, vel, jitterColor, size * 2 * level, duration);
                        // About one spawn in ten also adds a lens flare.
                        if (ALMisc.RANDOM.nextFloat() < 0.1f) {
                            MagicLensFlare.createSharpFlare(engine, ship, spawnPoint, 3, MathUtils.getRandomNumberInRange(150f, 300f),
                                    0, newColor, jitterColor);
                        }
                    }
                }
            } else {
                // The idle interval only counts down while not boosted.
                enhanceInter.advance(amount);
                if (enhanceInter.intervalElapsed()) {
                    isEnhanced = true;
                }
            }
            // This is applied every frame in both phases. For example, after 135 seconds
            // empDefense is 15, so EMP damage taken is cut by 15%.
            stats.getEmpDamageTakenMult().modifyPercent(ID, -empDefense);
            // The entry shows the remaining boost time while active, or the time until the next
            // boost while idle; the last argument is true only while idle.
            if (engine.getPlayerShip() == ship) {
                engine.maintainStatusForPlayerShip(ID, "graphics/icons/hullsys/high_energy_focus.png",
                        I18nUtils.hullModFormat("cvs_systemTitle"),
                        isEnhanced ? I18nUtils.hullModFormat("cvs_systemActive", ALMisc.getDigitValueForce(ENHANCE_DURATION - enhanceElapsed) + "") :
                                I18nUtils.hullModFormat("cvs_systemRestore", "" + ALMisc.getDigitValue(enhanceInter.getIntervalDuration() - enhanceInter.getElapsed())),
                        !isEnhanced);
            }
        }
    }
}
