/*
 * Gives permanent speed and maneuver bonuses by hull size at ship creation. In combat, each ship
 * gets an AntiDeuData stored in a shared per-ship map. It cycles IDLE, CHARGING, ACTIVE, COOLDOWN
 * and back to IDLE, driven by flux level and elapsed time. While ACTIVE it layers a second,
 * effect-scaled copy of the same bonuses under its own ID, plus engine tint, afterimages, a loop
 * sound and faster engine repair, all removed on entering COOLDOWN. Tooltip parameters read the
 * same tables and State durations.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

import data.scripts.plugins.AL_DataContainer;
import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL.I18nUtils;
import data.scripts.utils.AL.References;

import java.awt.Color;
import java.util.EnumMap;
import java.util.Map;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_AntiDeuEngine extends AL_BaseHullMod {

    /**
     * Flux level must be below 0.5 to start charging and stay below it for the whole charge.
     */
    private static final float BOOST_FLUX_LEVEL_THRESHOLD = 0.5f;
    
    /**
     * At 1 the full boost equals the passive bonus. Example: a frigate at full effect gets +25
     * passive plus +25 boost = +50 flat speed.
     */
    private static final float BOOST_BUFF_FACTOR = 1f;
    
    private static final String ID = "AL_antideuengine";
    private static final Color ENGINE_COLOR = new Color(100, 0, 255, 255);
    private static final Color CONTRAIL_COLOR = new Color(100, 0, 255, 100);
    
    private static final Map<HullSize, Float> SPEED_MAP = new EnumMap<>(HullSize.class);
    private static final Map<HullSize, Float> MANEUVER_MAP = new EnumMap<>(HullSize.class);
    
    /**
     * Uses ID, distinct from the boost ID, so removing the boost leaves these passive bonuses in
     * place.
     */
    @Override
    public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
        stats.getMaxSpeed().modifyFlat(ID, SPEED_MAP.get(hullSize));
        stats.getAcceleration().modifyPercent(ID, MANEUVER_MAP.get(hullSize));
        stats.getDeceleration().modifyPercent(ID, MANEUVER_MAP.get(hullSize));
        stats.getMaxTurnRate().modifyPercent(ID, MANEUVER_MAP.get(hullSize));
        stats.getTurnAcceleration().modifyPercent(ID, MANEUVER_MAP.get(hullSize));
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        if (ship == null || !ship.isAlive()) {
            return;
        }
        // Data is created on a ship's first frame and reused after that, so state persists across
        // frames. The chain factor is read only once, at creation.
        AL_DataContainer.LocalData localData = AL_DataContainer.LocalData.getCurrent();
        Map<ShipAPI, AntiDeuData> antiDeuDatas = localData.antiDeuDatas;
        
        AntiDeuData data = antiDeuDatas.get(ship);
        if (data == null) {
            data = new AntiDeuData(getChainFactor(ship, false));
            antiDeuDatas.put(ship, data);
        }
        data.advance(amount, ship);
    }

    @Override
    public String getDescriptionParam(int index, HullSize hullSize) {
        if (index == 0) {
            return References.hullMod_i18n.get("alade_name");
        }
        if (index == 1) {
            return getHullSizeFlatString(SPEED_MAP);
        }
        if (index == 2) {
            return getHullSizePercentString(MANEUVER_MAP);
        }
        if (index == 3) {
            return (int)(BOOST_FLUX_LEVEL_THRESHOLD*100) + "%";
        }
        if (index == 4) {
            // Indices 4, 5 and 7 print the charge (5), active (4) and base cooldown (25) durations
            // in seconds.
            return "" + (int) State.CHARGING.timeNeededToNextState;
        }
        if (index == 5) {
            return "" + (int) State.ACTIVE.timeNeededToNextState;
        }
        if (index == 6) {
            return (int)(BOOST_BUFF_FACTOR*100) + "%";
        }
        if (index == 7) {
            return "" + (int) State.COOLDOWN.timeNeededToNextState;
        }
        return null;
    }
    
    /**
     * Scales the cooldown param by the ship's chain factor.
     */
    @Override
    public String getDescriptionParam(int index, HullSize hullSize, ShipAPI ship) {
        if (ship == null) {
            return getDescriptionParam(index, hullSize);
        }
        
        if (index == 7) {
            // Only the cooldown text is rescaled by chain factor; every other index goes to the
            // base class.
            return newParamByChain(ship, false, State.COOLDOWN.timeNeededToNextState, 1, false, getDescriptionParam(index, hullSize));
        }

        return super.getDescriptionParam(index, hullSize, ship);
    }
    
    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        addSupposedDescriptionSection(tooltip, ship, true);
    }
    
    public static final class AntiDeuData {

        /**
         * A separate source ID lets all boost modifiers be removed together without touching the
         * passive ones.
         */
        private static final String BOOST_ID = ID + "_boost";
        
        /**
         * The three phases split the 4 s active time into 0.8 s ramp-up, 2.4 s full and 0.8 s
         * ramp-down.
         */
        private static final float CHARGE_UP_TIME = State.ACTIVE.timeNeededToNextState * 0.2f;
        private static final float ACTIVE_TIME = State.ACTIVE.timeNeededToNextState * 0.6f;
        private static final float CHARGE_DOWN_TIME = State.ACTIVE.timeNeededToNextState * 0.2f;
        
        /**
         * Icon shown with the status for the player ship.
         */
        private static final String SYS_ICON_PATH = "graphics/icons/hullsys/" +"burn_drive" + ".png";

        private State state = State.IDLE;
        private float elapsed = 0f;
        /**
         * Cooldown length after chain scaling. Example: factor 0.8 gives 25 * 0.8 = 20 s.
         */
        private float realCoolDown;
        
        public AntiDeuData(float coolDownChainFactor) {
            this.realCoolDown = State.COOLDOWN.timeNeededToNextState * coolDownChainFactor;
        }
        
        public void advance(float amount, ShipAPI ship) {
            if (ship == null || !ship.isAlive()) {
                return;
            }
            
            CombatEngineAPI engine = Global.getCombatEngine();
            // Only the player's ship gets the status line; IDLE and COOLDOWN are flagged as
            // debuffs.
            if (engine != null && engine.getPlayerShip() == ship) {
                boolean isDebuff = state == State.IDLE || state == State.COOLDOWN;
                // Localized strings load once per enum constant and are shared by every ship,
                // since each constant is a single instance.
                if (!state.init) {
                    state.init();
                }
                String description;
                switch (state) {
                    case IDLE:
                        description = String.format(state.statusDesc, (int)(BOOST_FLUX_LEVEL_THRESHOLD*100) + "%");
                        break;
                    case CHARGING:
                        description = String.format(state.statusDesc, ALMisc.getDigitValueForce(state.timeNeededToNextState - elapsed));
                        break;
                    case ACTIVE:
                        description = String.format(state.statusDesc, ALMisc.getDigitValueForce(state.timeNeededToNextState - elapsed));
                        break;
                    case COOLDOWN:
                        // Cooldown uses realCoolDown, not the enum value, so the countdown shown
                        // matches the chain-scaled time.
                        description = String.format(state.statusDesc, ALMisc.getDigitValueForce(realCoolDown - elapsed));
                        break;
                    default:
                        description = "";
                }
                engine.maintainStatusForPlayerShip(
                        BOOST_ID,
                        SYS_ICON_PATH,
                        state.statusTitle,
                        description,
                        isDebuff);
            }

            // The status keeps refreshing on zero-length frames, but the state machine does not
            // advance.
            if (amount == 0) {
                return;
            }
            
            float fluxLevel = ship.getFluxLevel();
            // Time accrues before the switch, and every transition resets it to 0 so each state
            // times itself from entry.
            elapsed += amount;
            switch (state) {
                case IDLE:
                    if (fluxLevel < BOOST_FLUX_LEVEL_THRESHOLD) {
                        state = State.CHARGING;
                        elapsed = 0;
                    }
                    break;
                case CHARGING:
                    // Charging holds only while flux stays under the threshold. Reaching 50% at,
                    // say, 4.9 s drops back to IDLE, and the next charge needs a full 5 s again.
                    if (fluxLevel < BOOST_FLUX_LEVEL_THRESHOLD) {
                        if (elapsed > state.timeNeededToNextState) {
                            state = State.ACTIVE;
                            elapsed = 0;
                        }
                    } else {
                        state = State.IDLE;
                        elapsed = 0;
                    }
                    break;
                case ACTIVE:
                    // ACTIVE ignores flux level: once entered, it always runs its full 4 s.
                    float effectLevel = ALMisc.getEffectLevel(elapsed, CHARGE_UP_TIME, ACTIVE_TIME, CHARGE_DOWN_TIME);
                    
                    MutableShipStatsAPI stats = ship.getMutableStats();
                    HullSize hullSize = ship.getHullSize();
                    // Re-applied every frame under BOOST_ID, so each value replaces the last.
                    // Example: a destroyer at effect level 0.5 gets +10 speed and +17.5%
                    // maneuvering.
                    stats.getMaxSpeed().modifyFlat(BOOST_ID, SPEED_MAP.get(hullSize) * BOOST_BUFF_FACTOR * effectLevel);
                    stats.getAcceleration().modifyPercent(BOOST_ID, MANEUVER_MAP.get(hullSize) * BOOST_BUFF_FACTOR * effectLevel);
                    stats.getDeceleration().modifyPercent(BOOST_ID, MANEUVER_MAP.get(hullSize) * BOOST_BUFF_FACTOR * effectLevel);
                    stats.getMaxTurnRate().modifyPercent(BOOST_ID, MANEUVER_MAP.get(hullSize) * BOOST_BUFF_FACTOR * effectLevel);
                    stats.getTurnAcceleration().modifyPercent(BOOST_ID, MANEUVER_MAP.get(hullSize) * BOOST_BUFF_FACTOR * effectLevel);
                    // The 0.25 repair-time multiplier is not scaled by effect level; it holds at
                    // full strength for the whole active phase.
                    stats.getCombatEngineRepairTimeMult().modifyMult(BOOST_ID, 0.25f);
                    
                    ship.getEngineController().fadeToOtherColor(BOOST_ID, ENGINE_COLOR, CONTRAIL_COLOR, effectLevel, 0.6f);
                    // afterimage trail
                    if (ALMisc.RANDOM.nextFloat() < amount * 5) {
                        // random trail length, scaled by effect level
                        float lengthFactor = MathUtils.getRandomNumberInRange(0.75f, 1.25f) * effectLevel;
                        // Each afterimage drifts up to 60 degrees to either side of the direction
                        // opposite the ship's velocity.
                        float angle = MathUtils.getRandomNumberInRange(-60f, 60f);
                        // Speed is 50 times the length factor; at effect level 1 that is 37.5 to
                        // 62.5 units, backward along the flight direction, turned by the random
                        // angle.
                        Vector2f vel = MathUtils.getPointOnCircumference(null,  50 * lengthFactor, VectorUtils.getFacing(ship.getVelocity()) - 180 + angle);
                        ship.addAfterimage(
                                CONTRAIL_COLOR,
                                0, 0,
                                vel.x, vel.y,
                                0, 0.2f, 0,
                                1.3f,
                                false, false, false);
                    }
                    
                    // The loop is requested each active frame, with volume following effect level.
                    Global.getSoundPlayer().playLoop("AL_antideu_loop", ship, 1f, effectLevel, ship.getLocation(), ship.getVelocity());
                    
                    // After 4 s, every boost modifier is removed at once, leaving only the passive
                    // bonuses from ship creation.
                    if (elapsed > state.timeNeededToNextState) {
                        state = State.COOLDOWN;
                        elapsed = 0;
                        stats.getMaxSpeed().unmodify(BOOST_ID);
                        stats.getAcceleration().unmodify(BOOST_ID);
                        stats.getDeceleration().unmodify(BOOST_ID);
                        stats.getMaxTurnRate().unmodify(BOOST_ID);
                        stats.getTurnAcceleration().unmodify(BOOST_ID);
                        stats.getCombatEngineRepairTimeMult().unmodify(BOOST_ID);
                    }
                    break;
                case COOLDOWN:
                    // Cooldown ends on the chain-scaled time, not State.COOLDOWN's own value.
                    if (elapsed > realCoolDown) {
                        state = State.IDLE;
                        elapsed = 0;
                    }
                    break;
                default:
            }
        }
    }
    
    /**
     * Each state holds its i18n keys and the seconds needed to leave it. IDLE's 0 is never read,
     * because IDLE exits on flux level alone.
     */
    private static enum State {
        IDLE("atd_systemTitle", "atd_systemIdle", 0),
        CHARGING("atd_systemTitle", "atd_systemCharging", 5),
        ACTIVE("atd_systemTitle", "atd_systemActive", 4),
        COOLDOWN("atd_systemTitle", "atd_systemCoolDown", 25);

        String statusTitleKey, statusDescKey;
        float timeNeededToNextState;

        /**
         * Title and description stay null until init() runs on the first status update.
         */
        boolean init;
        String statusTitle, statusDesc;
        
        State(String statusTitle, String statusDesc, float timeNeededToNextState) {
            this.statusTitleKey = statusTitle;
            this.statusDescKey = statusDesc;
            this.timeNeededToNextState = timeNeededToNextState;
        }
        
        private void init() {
            this.statusTitle = I18nUtils.hullModFormat(statusTitleKey);
            this.statusDesc = I18nUtils.hullModFormat(statusDescKey);
            init = true;
        }
    }
    
    static {
        // Both tables have entries only for the four warship sizes, and both the passive and boost
        // modifiers read them.
        SPEED_MAP.put(HullSize.FRIGATE, 25f);
        SPEED_MAP.put(HullSize.DESTROYER, 20f);
        SPEED_MAP.put(HullSize.CRUISER, 15f);
        SPEED_MAP.put(HullSize.CAPITAL_SHIP, 10f);
        MANEUVER_MAP.put(HullSize.FRIGATE, 40f);
        MANEUVER_MAP.put(HullSize.DESTROYER, 35f);
        MANEUVER_MAP.put(HullSize.CRUISER, 30f);
        MANEUVER_MAP.put(HullSize.CAPITAL_SHIP, 25f);
    }
}
