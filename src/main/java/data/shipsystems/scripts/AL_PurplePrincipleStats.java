/*
 * Buffs the fighters launched by the carrier that owns this system, in one of two modes that swap
 * each time the system is used. apply uses the changed flag to catch the step into IN, ACTIVE or
 * OUT, and flips mode once per use while zeroing level. While the system sits IDLE and the carrier
 * is neither overloaded nor venting, level ramps toward 1 and either buffStrike or buffBoom runs,
 * each paired with the other mode's reset. Every other state, a dead carrier and unapply strip
 * both sets of modifiers, and getStatusData reads the same mode and level to report the live
 * bonuses.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;
import com.fs.starfarer.api.loading.WingRole;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript;
import com.fs.starfarer.api.util.Misc;

import data.scripts.utils.AL.References;

import java.awt.Color;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AL_PurplePrincipleStats extends BaseShipSystemScript {

    /**
     * Two buff modes; the name string is what getInfoText shows as the system's text.
     */
    public enum PrincipleMode {
        BOMB("BOMB"),
        STRIKE("STRIKE");

        final String name;

        PrincipleMode(String name) {
            this.name = name;
        }
    }

    private static final Color STRIKE_COLOR = new Color(255, 50, 0, 75);
    /**
     * Percent added to fighter weapon damage at full level, giving a multiplier of 1 + 33*1/100 =
     * 1.33.
     */
    private static final float STRIKE_DAMAGE_INCREASE = 33f;
    private static final Object STRIKE_KEY = new Object();
    private static final Color STRIKE_UNDER_COLOR = new Color(150, 50, 255, 125);

    /**
     * Seconds for level to climb from 0 to 1 while idle; at 60 frames per second each frame adds
     * about 0.0167/0.25 = 0.067, so the cap is reached after about 15 frames.
     */
    private static final float RAMP_UP_TIME = 0.25f;

    private static final Object SPEED_KEY = new Object();
    private static final Color SPEED_COLOR = new Color(50, 50, 255, 125);
    /**
     * Bomb mode applies these percents in full and doubles them for returning bombers, while
     * strike mode scales them by 0.33.
     */
    private static final float SPEED_MANEUVERABILITY_INCREASE = 40f;
    private static final float SPEED_SPEED_INCREASE = 25f;
    private static final Color SPEED_UNDER_COLOR = new Color(0, 50, 255, 75);

    /**
     * Last mode seen for each carrier, written at the end of every live apply; weak keys let a
     * ship's entry go once nothing else holds the ship.
     */
    private static final Map<ShipAPI, AL_PurplePrincipleStats.PrincipleMode> currMode = new WeakHashMap<>();

    /**
     * Stays true while the system is in use, so mode flips once per activation instead of every
     * frame; any other state clears it so the next use flips again.
     */
    private boolean changed = false;

    /**
     * Ramp from 0 to 1 that scales every bonus and visual; it goes back to 0 on each flip so the
     * new mode fades in.
     */
    private float level = 0f;

    /**
     * Starts as STRIKE, so the first activation switches to BOMB.
     */
    private AL_PurplePrincipleStats.PrincipleMode mode = AL_PurplePrincipleStats.PrincipleMode.STRIKE;

    /**
     * Carrier taken from the stats on each apply; the helpers and getStatusData return early until
     * it has been set.
     */
    private ShipAPI ship = null;

    @Override
    public void apply(MutableShipStatsAPI stats, String id, ShipSystemStatsScript.State state, float effectLevel) {
        ship = (ShipAPI) stats.getEntity();
        if (ship == null) return;
        // A dead carrier only has both buff sets removed from its fighters; currMode is not
        // updated for it.
        if (!ship.isAlive()) {
            resetBoom(stats, id);
            resetStrike(stats, id);
            return;
        }

        float amount = Global.getCombatEngine().getElapsedInLastFrame();

        if (state == State.IN || state == State.ACTIVE || state == State.OUT) {
            if (!changed) {
                changed = true;

                switch (mode) {
                    case STRIKE:
                        mode = AL_PurplePrincipleStats.PrincipleMode.BOMB;
                        break;
                    default:
                        mode = AL_PurplePrincipleStats.PrincipleMode.STRIKE;
                        break;
                }

                // Restarts the ramp so the newly chosen mode's bonuses grow from zero.
                level = 0;
            }
        } else changed = false;

        // level is not cleared here, so after an overload or vent ends the ramp resumes from its
        // old value; in the meantime the modifiers are removed.
        if (state == State.IDLE && !ship.getFluxTracker().isOverloadedOrVenting()) {
            level = Math.min(1f, level + amount / RAMP_UP_TIME);

            // Each frame re-applies the same modifier id with the current level, so the values
            // update in place as the ramp rises.
            switch (mode) {
                case STRIKE:
                    buffStrike(stats, id);
                    resetBoom(stats, id);
                    break;
                default:
                    buffBoom(stats, id);
                    resetStrike(stats, id);
                    break;
            }
        } else {
            resetBoom(stats, id);
            resetStrike(stats, id);
        }

        // Written on every frame the carrier is alive, whatever the state.
        currMode.put(ship, mode);
    }

    @Override
    public String getInfoText(ShipSystemAPI system, ShipAPI ship) {
        // This is the mode the next idle period will apply, since it flips as soon as the system
        // is used.
        return mode.name;
    }

    @Override
    public StatusData getStatusData(int index, State state, float effectLevel) {
        if (ship == null) return null;
        // Same condition as apply, so no status lines appear while no bonus is active.
        if (state == State.IDLE && !ship.getFluxTracker().isOverloadedOrVenting()) {
            switch (mode) {
                case STRIKE:
                    if (index == 0) {
                        // Index 0 is damage, 1 speed and 2 maneuverability, using buffStrike's
                        // formulas; at level 1 the raw values are 1.33x, 25*0.33 = 8.25 rounded to
                        // 8%, and 40*0.33 = 13.2 rounded to 13%.
                        return new StatusData("" +
                                Misc.getRoundedValueMaxOneAfterDecimal(1f + STRIKE_DAMAGE_INCREASE * level / 100f) + "x " +
                                References.sys_i18n.get("pp_f0"), false);
                    } else if (index == 2) {
                        return new StatusData("+" + Math.round(SPEED_MANEUVERABILITY_INCREASE * level * 0.33f) + "% " +
                                References.sys_i18n.get("pp_f2"), false);
                    } else if (index == 1) {
                        return new StatusData("+" + Math.round(SPEED_SPEED_INCREASE * level * 0.33f) + "% " +
                                References.sys_i18n.get("pp_f1"), false);
                    }
                    break;
                default:
                    // Lists the full percents, 25% and 40% at level 1; the doubling for returning
                    // bombers is not shown.
                    if (index == 0) {
                        return new StatusData("+" + Math.round((SPEED_SPEED_INCREASE) * level) + "% " +
                                References.sys_i18n.get("pp_b0"), false);
                    } else if (index == 1) {
                        return new StatusData("+" + Math.round((SPEED_MANEUVERABILITY_INCREASE) * level) + "% " +
                                References.sys_i18n.get("pp_b1"), false);
                    }
                    break;
            }
        }

        return null;
    }

    @Override
    public void unapply(MutableShipStatsAPI stats, String id) {
        // Clears both modes so no fighter keeps a bonus once the system's effect ends.
        resetBoom(stats, id);
        resetStrike(stats, id);
    }

    /**
     * Only non-bomber wing leaders are buffed; the other members of a wing are skipped by the
     * leader check.
     */
    private void buffStrike(MutableShipStatsAPI stats, String id) {
        if (ship == null) return;

        //参数
        float factor = 0.33f;
        float intensity = level;//强度
        float maxRangeBonus = 6f;//额外范围


        // The jitter radius grows with the ramp: 6 at full level, with the under-jitter at twice
        // that, 12.
        float increasedRange = maxRangeBonus * intensity;

        float rangeStrike = increasedRange;

        for (ShipAPI fighter : getFighters(ship)) {
            if (fighter.isHulk()) continue;

            if (fighter.getWing().getLeader() != fighter) continue;

            // Don't affect the groups that are designed to hang back
            if (fighter.getWing().getRole().equals(WingRole.BOMBER)) continue;

            MutableShipStatsAPI fStats = fighter.getMutableStats();

            // The same multiplier goes on all three weapon types; at level 0.5 it is 1 +
            // 33*0.5/100 = 1.165.
            fStats.getBallisticWeaponDamageMult().modifyMult(id, 1f + STRIKE_DAMAGE_INCREASE * level / 100f);
            fStats.getEnergyWeaponDamageMult().modifyMult(id, 1f + STRIKE_DAMAGE_INCREASE * level / 100f);
            fStats.getMissileWeaponDamageMult().modifyMult(id, 1f + STRIKE_DAMAGE_INCREASE * level / 100f);

            // Movement bonuses at a third of their strength: full level gives 8.25% speed and
            // 13.2% to each turning and acceleration stat.
            fStats.getMaxSpeed().modifyPercent(id, SPEED_SPEED_INCREASE * level * factor);
            fStats.getMaxTurnRate().modifyPercent(id, SPEED_MANEUVERABILITY_INCREASE * level * factor);
            fStats.getAcceleration().modifyPercent(id, SPEED_MANEUVERABILITY_INCREASE * level * factor);
            fStats.getDeceleration().modifyPercent(id, SPEED_MANEUVERABILITY_INCREASE * level * factor);
            fStats.getTurnAcceleration().modifyPercent(id, SPEED_MANEUVERABILITY_INCREASE * level * factor);

            // Orange glow
            fighter.setJitterUnder(STRIKE_KEY, STRIKE_UNDER_COLOR, intensity, 2, 0f, rangeStrike * 2f);
            fighter.setJitter(STRIKE_KEY, STRIKE_COLOR, intensity, 2, 0f, rangeStrike);
            fighter.getEngineController().fadeToOtherColor(STRIKE_KEY, STRIKE_UNDER_COLOR, STRIKE_COLOR, intensity, 0.7f * intensity);
        }
    }

    /**
     * Filters to non-bomber wing leaders like buffStrike, and also null-checks the leader.
     */
    private void resetStrike(MutableShipStatsAPI stats, String id) {
        if (ship == null) return;

        for (ShipAPI fighter : getFighters(ship)) {
            if (fighter.isHulk()) continue;

            ShipAPI leader = fighter.getWingLeader();
            if (leader == null || leader != fighter) continue;

            // Don't affect the groups that are designed to hang back
            if (fighter.getWing().getRole().equals(WingRole.BOMBER)) continue;

            MutableShipStatsAPI fStats = fighter.getMutableStats();

            // Besides removing the stat modifiers, sets the weapon glow to zero.
            fighter.setWeaponGlow(0f, Misc.setAlpha(STRIKE_UNDER_COLOR, 255), EnumSet.allOf(WeaponAPI.WeaponType.class));

            fStats.getBallisticWeaponDamageMult().unmodify(id);
            fStats.getEnergyWeaponDamageMult().unmodify(id);
            fStats.getMissileWeaponDamageMult().unmodify(id);
            fStats.getMaxSpeed().unmodify(id);
            fStats.getMaxTurnRate().unmodify(id);
            fStats.getAcceleration().unmodify(id);
            fStats.getDeceleration().unmodify(id);
            fStats.getTurnAcceleration().unmodify(id);
        }
    }

    /**
     * Reaches every member of bomber-role wings, not only the leader.
     */
    private void buffBoom(MutableShipStatsAPI stats, String id) {
        if (ship == null) return;
        float intensity = level;
        float factor = 1f;

        float maxRangeBonus = 7f;//额外范围
        float increasedRange = maxRangeBonus * level;

        float rangeBoom = increasedRange;

        for (ShipAPI fighter : getFighters(ship)) {
            if (fighter.isHulk()) continue;

            if (!fighter.getWing().getRole().equals(WingRole.BOMBER)) continue;

            MutableShipStatsAPI fStats = fighter.getMutableStats();

            // Returning bombers get double the boost
            if (fighter.getWing().isReturning(fighter)) {
                factor = 2.0f;
            } else {
                factor = 1f;
            }

            // factor is chosen per fighter: at full level a returning bomber gets 25*2 = 50% speed
            // and 80% turning and acceleration, an outgoing one 25% and 40%.
            fStats.getMaxSpeed().modifyPercent(id, SPEED_SPEED_INCREASE * level * factor);
            fStats.getMaxTurnRate().modifyPercent(id, SPEED_MANEUVERABILITY_INCREASE * level * factor);
            fStats.getAcceleration().modifyPercent(id, SPEED_MANEUVERABILITY_INCREASE * level * factor);
            fStats.getDeceleration().modifyPercent(id, SPEED_MANEUVERABILITY_INCREASE * level * factor);
            fStats.getTurnAcceleration().modifyPercent(id, SPEED_MANEUVERABILITY_INCREASE * level * factor);

            // SPEED_KEY keeps these engine and jitter effects apart from the ones strike mode sets
            // under STRIKE_KEY.
            fighter.getEngineController().extendFlame(SPEED_KEY, 0.25f, 0.5f, 0.5f);
            fighter.setJitterUnder(SPEED_KEY, SPEED_COLOR, intensity, 5, 0f, rangeBoom);
            fighter.setJitter(SPEED_KEY, SPEED_UNDER_COLOR, intensity, 4, 0f, rangeBoom * 1.5f);
        }
    }

    /**
     * Removes bomb-mode stat modifiers from every bomber of this carrier.
     */
    private void resetBoom(MutableShipStatsAPI stats, String id) {
        if (ship == null) return;

        for (ShipAPI fighter : getFighters(ship)) {
            if (fighter.isHulk()) continue;

            if (!fighter.getWing().getRole().equals(WingRole.BOMBER)) continue;

            MutableShipStatsAPI fStats = fighter.getMutableStats();

            fStats.getMaxSpeed().unmodify(id);
            fStats.getMaxTurnRate().unmodify(id);
            fStats.getAcceleration().unmodify(id);
            fStats.getDeceleration().unmodify(id);
            fStats.getTurnAcceleration().unmodify(id);
        }
    }

    /**
     * Lets other code read a carrier's mode; returns null for a ship that has never had a live
     * apply.
     */
    public static AL_PurplePrincipleStats.PrincipleMode getMode(ShipAPI ship) {
        return currMode.get(ship);
    }

    /**
     * Scans every ship in combat on each call and keeps fighters whose wing's source ship is the
     * carrier, so callers can rely on getWing() being non-null.
     */
    private static List<ShipAPI> getFighters(ShipAPI carrier) {
        List<ShipAPI> result = new ArrayList<>(30);

        for (ShipAPI ship : Global.getCombatEngine().getShips()) {
            if (ship.isFighter() && ship.getWing() != null && ship.getWing().getSourceShip() == carrier) {
                result.add(ship);
            }
        }

        return result;
    }
}
