/*
 * Gives a ship a timed flux-dissipation burst, run as a per-ship state machine: IDLE, PREPARE,
 * ACTIVE, COOLDOWN. advanceInCombat runs each unpaused frame. On a ship's first frame it stores a
 * ReactorData in a map keyed by this hull mod's id and shared through AL_DataContainer. On later
 * frames it moves that entry through the states. A trigger comes from the vent keys, an automatic
 * flux threshold or an AI check. A half-second charge is aborted by overload or venting. Stat
 * bonuses then last until an end interval elapses, followed by a randomized cooldown. The
 * description and tooltip methods report the constants as adjusted by related hull mods.
 */
package data.hullmods;

import com.fs.starfarer.api.GameState;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.FluxTrackerAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipCommand;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import data.scripts.plugins.AL_DataContainer;
import data.scripts.util.MagicRender;
import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL.OwnerUtils;

import java.awt.Color;
import java.util.Map;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.input.Keyboard;
import org.lwjgl.util.vector.Vector2f;

public class AL_DeuStove extends AL_BaseHullMod {
    /**
     * Seconds of accumulated charge time; PREPARE must strictly exceed this before the buff
     * starts.
     */
    private static final float PREPARE_TIME = 0.5f;
    /**
     * Percent of BASE_COOLDOWN removed for each hull mod counted in getRealCoolDown.
     */
    private static final float EXTRA_COOLDOWN_PERCENT = 3f;
    /**
     * Percent added to flux dissipation while active, multiplied by the ship's positive chain
     * factor.
     */
    private static final float EXTRA_FLUX_DISSIPATION = 150f;
    /**
     * Seconds the buff stays active; half a second more when AL_elementmod is installed.
     */
    private static final float MAINTAIN_DURATION = 2f;
    /**
     * Flat amount added to the hard-flux dissipation fraction while active; replaced by 1 when
     * AL_FilterArmor is installed.
     */
    private static final float HARD_FLUX_FACTOR = 0.75f;
    private static final float BASE_COOLDOWN = 45f;
    /**
     * Flux level above which automatic mode starts the charge; AL_DeuStoveAuto shows it as (1 -
     * 0.5) * 100 = "50%".
     */
    protected static final float AUTO_ACTIVATE_BORDER = 0.5f;
    private enum State {
        IDLE, PREPARE, ACTIVE, COOLDOWN
    }

    /**
     * Static, so shared by every ship using this hull mod; isKeysDown requires all listed keys to
     * be held at once.
     */
    private static int[] VENT_KEYS = new int[] {Keyboard.KEY_V};
    private static String VENT_KEY_STRING = "V"; //default value if can not get key from enum
    protected static final String HULLMOD_ID = "AL_DeuStove";

    /**
     * reads the vent key binding from the game settings
     */
    public static void updateVentKey() {
        // The control string for the vent command is kept as-is for display in the status line and
        // descriptions.
        VENT_KEY_STRING = Global.getSettings().getControlStringForEnumName("SHIP_VENT_FLUX");
        // The regex splits on runs of slashes, so a binding shown as several names becomes several
        // key names.
        String[] keys = VENT_KEY_STRING.split("/+");
        // With several names, each is converted to a key index, and all of them must later be held
        // together.
        if (keys.length > 1) {
            VENT_KEYS = new int[keys.length];
            for (int i=0; i<keys.length; i++) {
                int key = Keyboard.getKeyIndex(keys[i]);
                VENT_KEYS[i] = key;
            }
        } else {
            // With a single name, the keys are replaced only when the lookup is nonzero, so a name
            // that LWJGL does not recognize keeps the previous keys.
            int key = Keyboard.getKeyIndex(keys[0]);
            if (key != 0) VENT_KEYS = new int[] {key};
        }
    }
    private boolean isKeysDown() {
        for (int key : VENT_KEYS) {
            if (!Keyboard.isKeyDown(key)) return false;
        }

        return true;
    }
    /**
     * The charge may start only when the ship is not phased, not overloaded or venting, and holds
     * some flux.
     */
    private boolean isBuffAvailable(ShipAPI ship) {
        return (!ship.isPhased() && !ship.getFluxTracker().isOverloadedOrVenting() && ship.getCurrFlux() > 0);
    }

    /**
     * Used by the AI trigger while idle, when this hull mod's percent modifier is absent. The
     * bonus is applied only long enough to read the boosted value and is then removed, leaving the
     * stat unchanged. It returns true when current flux exceeds two seconds of boosted
     * dissipation. Example: base 500 with factor 1 gives +150% = 1250, so flux must be above 2500.
     */
    private boolean evaluateBuffActivation(ShipAPI ship, ReactorData reactor) {
        MutableStat fluxStat = ship.getMutableStats().getFluxDissipation();
        fluxStat.modifyPercent(HULLMOD_ID, EXTRA_FLUX_DISSIPATION * reactor.fluxDissipationFactor);
        float evaluatedDissipation = fluxStat.getModifiedValue();
        fluxStat.unmodifyPercent(HULLMOD_ID);

        return (ship.getFluxTracker().getCurrFlux() > evaluatedDissipation * 2f);
    }

    @Override
    public void advanceInCombat(final ShipAPI ship, float amount) {
        CombatEngineAPI engine = Global.getCombatEngine();
        Map<ShipAPI, ReactorData> shipsMap = AL_DataContainer.getOrCreateMap(HULLMOD_ID, engine);
        // The map lookup runs before the pause check, so the map exists even on paused frames;
        // nothing else runs while paused.
        if (engine.isPaused()) return;  //avoid run this while pause

        // Ships that died or left play lose their entry, so their state is not kept.
        if (!engine.isEntityInPlay(ship) || !ship.isAlive()) {
            shipsMap.remove(ship);
            return;
        }

        // The four state blocks run in order within one frame, so a transition flows into the next
        // block at once. For example, IDLE to PREPARE starts charging that frame, and ACTIVE to
        // COOLDOWN advances the cooldown that frame.
        if (shipsMap.containsKey(ship)) {
            ReactorData reactor = shipsMap.get(ship);
            FluxTrackerAPI fluxTracker = ship.getFluxTracker();

            if (reactor.state == State.IDLE) {
                if (OwnerUtils.isControlledByPlayer(engine, ship)) {
                    if (!reactor.isAutomatic) {
                        // In manual mode the vent command is suppressed on every idle frame, so
                        // the vent keys start the charge instead of venting; outside IDLE, venting
                        // is not blocked.
                        ship.blockCommandForOneFrame(ShipCommand.VENT_FLUX); //block vent command

                        //check trigger
                        if (isKeysDown() && isBuffAvailable(ship)) {
                            reactor.state = State.PREPARE;
                            Global.getSoundPlayer().playSound("AL_deu_prepare", 1f, 1f, ship.getLocation(), ship.getVelocity());
                        }
                    } else {
                        //auto trigger
                        if (isBuffAvailable(ship)) {
                            // Automatic mode ignores the keys and the dissipation estimate; only
                            // the flux-level threshold decides.
                            boolean couldActivate = false;
                            //if fluxlevel high enough, should activate automatically
                            if (ship.getFluxLevel() > AUTO_ACTIVATE_BORDER) couldActivate=true;

                            if (couldActivate) {
                                reactor.state = State.PREPARE;
                                Global.getSoundPlayer().playSound("AL_deu_prepare", 1f, 1f, ship.getLocation(), ship.getVelocity());
                            }
                        }
                    }
                } else {
                    //AI trigger
                    if (isBuffAvailable(ship) && evaluateBuffActivation(ship, reactor) && ship.getAIFlags() != null) {
                        // An AI that is flagged to vent is left to vent rather than being
                        // interrupted by a charge.
                        if (!ship.getAIFlags().hasFlag(ShipwideAIFlags.AIFlags.SAFE_VENT)) {   //not in active vent state
                            reactor.state = State.PREPARE;
                            Global.getSoundPlayer().playSound("AL_deu_prepare", 1f, 1f, ship.getLocation(), ship.getVelocity());
                        }
                    }
                }
            }

            if (reactor.state == State.PREPARE) {
                // The charge time grows by the frame time, so PREPARE lasts just over 0.5 seconds
                // of combat time.
                reactor.prepareDuration += amount;

                // Four particles per frame spawn 0.5 to 1 collision radius out. Their velocity
                // points toward the ship centre, is scaled by 1 to 2 and is rotated 60 degrees, so
                // they swirl inward.
                int count = 4;
                for (int i = 0; i < count; i++) {
                    Vector2f particleLoc = MathUtils.getPointOnCircumference(ship.getLocation(),
                            MathUtils.getRandomNumberInRange(ship.getCollisionRadius() * 0.5f, ship.getCollisionRadius()),
                            ALMisc.RANDOM.nextFloat() * 360);
                    Vector2f particleVel = Vector2f.sub(ship.getLocation(), particleLoc, null);
                    particleVel.scale(MathUtils.getRandomNumberInRange(1f, 2f));
                    VectorUtils.rotate(particleVel, 60f);
                    engine.addSmoothParticle(particleLoc,
                            particleVel,
                            MathUtils.getRandomNumberInRange(4f, 12f),
                            ALMisc.RANDOM.nextFloat(),
                            MathUtils.getRandomNumberInRange(0.1f, 0.2f),
                            ALMisc.colorBlend(PARTICLE_COLOR, Color.cyan,ALMisc.RANDOM.nextFloat()));
                }

                // Overload or venting during the charge cancels it back to IDLE with the timer
                // reset; no cooldown is spent.
                if (fluxTracker.isOverloadedOrVenting()) {
                    reactor.state = State.IDLE;
                    reactor.prepareDuration = 0;
                    Global.getSoundPlayer().playSound("AL_deu_trigger_failed", 1f, 1f, ship.getLocation(), ship.getVelocity());
                } else {
                    //when prepare duration reach max, turn into ACTIVE state and apply effects
                    if (reactor.prepareDuration > PREPARE_TIME) {
                        // The timer is reset here so the next charge starts from zero.
                        reactor.prepareDuration = 0;
                        reactor.state = State.ACTIVE;
                        // Both modifiers use HULLMOD_ID, so the unmodify calls at the end of
                        // ACTIVE remove exactly these two.
                        ship.getMutableStats().getFluxDissipation().modifyPercent(HULLMOD_ID, EXTRA_FLUX_DISSIPATION * reactor.fluxDissipationFactor);
                        ship.getMutableStats().getHardFluxDissipationFraction().modifyFlat(HULLMOD_ID, reactor.hardFluxFactor);

                        //cover ripple
                        Vector2f origin = ship.getLocation();
                        Vector2f shipVelocity = ship.getVelocity();
                        RippleDistortion ripple = new RippleDistortion(origin, shipVelocity);
                        // The ripple spans twice the collision radius, and its intensity is a
                        // sixth of that size.
                        float factor = ship.getCollisionRadius() * 2f;
                        ripple.setSize(factor);
                        ripple.setIntensity(factor / 6f);
                        ripple.setFrameRate(60f * 3);
                        ripple.fadeInSize(0.3f);
                        ripple.fadeOutIntensity(0.3f);
                        DistortionShader.addDistortion(ripple);

                        engine.addFloatingText(ship.getLocation(), i18n_get("deu_systemActive"), 20f, Color.cyan, ship,  1f, 1f);
                        Global.getSoundPlayer().playSound("AL_deu_trigger",
                                MathUtils.getRandomNumberInRange(0.9f, 1f),
                                1f, ship.getLocation(), ship.getVelocity());
                    }
                }
            }

            if (reactor.state == State.ACTIVE) {
                // Inter_End was built with equal minimum and maximum, so ACTIVE lasts exactly the
                // configured duration.
                reactor.Inter_End.advance(amount);

                // Goes from 1 to 0 over the active phase. With a 2 s duration and 0.5 s elapsed it
                // is 0.75, and all the effects below shrink with it.
                float remainLevel = 1f - reactor.Inter_End.getElapsed()/reactor.Inter_End.getIntervalDuration();
                for (int i=0; i < 2; i++) {
                    float size = MathUtils.getRandomNumberInRange(10f, 20f) * remainLevel;
                    // Near the end, sizes under 1 are skipped, so particles fade out instead of
                    // appearing as specks.
                    if (size < 1f) continue;

                    Vector2f particleLoc = MathUtils.getPointOnCircumference(ship.getLocation(),
                            MathUtils.getRandomNumberInRange(ship.getCollisionRadius() * 0.5f, ship.getCollisionRadius()),
                            ALMisc.RANDOM.nextFloat() * 360);
                    // The velocity points away from the centre, unlike the inward PREPARE
                    // particles, and is rotated the other way.
                    Vector2f particleVel = Vector2f.sub(particleLoc, ship.getLocation(), null);
                    particleVel.scale(MathUtils.getRandomNumberInRange(2f * remainLevel + 0.5f, 4f * remainLevel + 1f));
                    VectorUtils.rotate(particleVel, -60f);
                    engine.addSmoothParticle(particleLoc,
                            particleVel,
                            size,
                            ALMisc.RANDOM.nextFloat(),
                            MathUtils.getRandomNumberInRange(0.3f, 0.5f) * remainLevel + 0.1f,
                            ALMisc.colorBlend(Color.cyan, Color.BLUE, ALMisc.RANDOM.nextFloat()));
                }
                // At the start the sprite spans 1.6 to 2.4 collision radii; at the end it is 0.8.
                float spriteSize = ship.getCollisionRadius() * (0.8f + MathUtils.getRandomNumberInRange(0.8f, 1.6f) * remainLevel);
                float rotation = MathUtils.getRandomNumberInRange(-120f, 0f) * remainLevel - 30f;
                // A sprite is drawn with probability 0.5 * remainLevel, so it appears about half
                // of the frames at first and none at the end.
                if (Math.random() < 0.5f * remainLevel) {
                    SpriteAPI effect = Global.getSettings().getSprite("fx", "AL_deu_particle");
                    // A random horizontal mirror of the texture varies its look.
                    effect.setTexX(ALMisc.RANDOM.nextBoolean() ? 1f:-1f);
                    MagicRender.objectspace(
                            effect,
                            ship,
                            new Vector2f(), new Vector2f(),
                            new Vector2f(spriteSize, spriteSize),
                            new Vector2f(spriteSize * 2f, spriteSize * 2f),
                            ALMisc.RANDOM.nextFloat() * 360f,
                            rotation,
                            false,
                            Color.white,
                            true,
                            0.1f, 0.15f, 0.25f, true
                    );
                }

                // The vent sound plays at most once per cycle; the flag is cleared only when the
                // cooldown ends.
                if (fluxTracker.isVenting() && !reactor.isVentSoundPlayed) {
                    reactor.isVentSoundPlayed = true;
                    Global.getSoundPlayer().playSound("AL_deu_trigger_vent", 1f, 1f, ship.getLocation(), ship.getVelocity());
                }

                // Removes both bonuses from the ACTIVE entry step and starts the cooldown.
                if (reactor.Inter_End.intervalElapsed()) {
                    ship.getMutableStats().getFluxDissipation().unmodify(HULLMOD_ID);
                    ship.getMutableStats().getHardFluxDissipationFraction().unmodify(HULLMOD_ID);
                    reactor.state = State.COOLDOWN;
                }
            }

            if (reactor.state == State.COOLDOWN) {
                // IntervalUtil picks each interval between its minimum and maximum, so the
                // cooldown varies by about 5% around the computed base.
                reactor.Inter_CoolDown.advance(amount);
                if (reactor.Inter_CoolDown.intervalElapsed()) {
                    reactor.state = State.IDLE;
                    reactor.isVentSoundPlayed = false;
                    Global.getSoundPlayer().playSound("AL_deu_cooldown", 1f, 0.8f, ship.getLocation(), ship.getVelocity());
                    engine.addFloatingText(ship.getLocation(), i18n_get("deu_systemReady"), 20f, Color.cyan, ship,  1f, 1f);
                }
            }
        } else {
            // First frame for this ship: only setup happens here, and state handling begins next
            // frame.
            float baseCoolDown = getRealCoolDown(ship);
            float positiveFactor = getChainFactor(ship, true);
            float negativeFactor = getChainFactor(ship, false);
            // The cooldown is multiplied by the negative chain factor, and the dissipation bonus
            // later by the positive one.
            baseCoolDown *= negativeFactor;

            float duration = MAINTAIN_DURATION;
            if (ship.getVariant().hasHullMod("AL_elementmod")) duration += 0.5f;
            // Example with no counted hull mods and factor 1: the base is 45, so the cooldown
            // falls between 42.75 and 47.25 seconds.
            ReactorData reactor = new ReactorData(duration, baseCoolDown * 0.95f, baseCoolDown * 1.05f);
            reactor.fluxDissipationFactor = positiveFactor;
            reactor.hardFluxFactor = HARD_FLUX_FACTOR;
            if (ship.getVariant().hasHullMod("AL_FilterArmor")) reactor.hardFluxFactor = 1f;
            if (ship.getVariant().hasHullMod("AL_deustove_auto")) reactor.isAutomatic = true;

            shipsMap.put(ship, reactor);
        }

        // The status line is shown only in combat, and only for the ship the player flies.
        if (Global.getCurrentState() == GameState.COMBAT
                && engine.isEntityInPlay(ship)
                && ship == engine.getPlayerShip()) {
            applyDsStatusDes(ship, engine, shipsMap);
        }
    }

    /**
     * The cooldown falls linearly with the count from getALHullModsCount. Example: 2 hull mods
     * gives 45 * (100 - 6) / 100 = 42.3 seconds. A null ship, a null variant or a zero count
     * returns 45.
     */
    private float getRealCoolDown(ShipAPI ship) {
        if (ship == null || ship.getVariant() == null) return BASE_COOLDOWN;
        float hullmodsNum = getALHullModsCount(ship.getVariant(), HULLMOD_ID);
        if (hullmodsNum == 0) return BASE_COOLDOWN;

        return BASE_COOLDOWN * (100f - EXTRA_COOLDOWN_PERCENT * hullmodsNum)/100f;
    }

    /**
     * The per-ship state kept in the shared map. The intervals, factors and automatic flag are
     * fixed at creation; the state, charge timer and sound flag change each cycle.
     */
    private static final class ReactorData{
        private IntervalUtil Inter_End;
        private IntervalUtil Inter_CoolDown;
        private float prepareDuration = 0;
        private float fluxDissipationFactor;
        private float hardFluxFactor;
        private boolean isAutomatic = false;
        private boolean isVentSoundPlayed = false;
        private State state = State.IDLE;
        /**
         * lastTime is passed as both minimum and maximum so the active phase has no random spread.
         */
        private ReactorData(float lastTime, float minCoolDownTime, float maxCoolDownTime) {
            Inter_End = new IntervalUtil(lastTime, lastTime);
            Inter_CoolDown = new IntervalUtil(minCoolDownTime, maxCoolDownTime);
        }
    }

    /**
     * Values for the description placeholders, by index, without ship context. An index outside 0
     * to 8 returns null.
     */
    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        if (index == 0) return getBufferSystemName();
        if (index == 1) {
            // Index 1 re-reads the key binding; index 3 returns the string as last read.
            updateVentKey();
            return VENT_KEY_STRING;
        }
        if (index == 2) return String.valueOf(AUTO_ACTIVATE_BORDER);
        if (index == 3) return VENT_KEY_STRING;
        if (index == 4) return String.valueOf((int)MAINTAIN_DURATION);
        if (index == 5) return (int)EXTRA_FLUX_DISSIPATION + "%";
        // Example: 0.75 becomes "75%".
        if (index == 6) return (int)(HARD_FLUX_FACTOR * 100) + "%";
        if (index == 7) return String.valueOf((int)BASE_COOLDOWN);

        if (index == 8) return AL_DeuStoveAuto.HULLMOD_NAME;
        return null;
    }

    /**
     * getter for the buffer system name, also used by hullmod AL_deustove_auto
     * @return the buffer system name
     */
    public static String getBufferSystemName() {
        return i18n_get("deu_statsName");
    }

    /**
     * Adds ship context to the description. Index 4 becomes 2.5 with AL_elementmod, index 5
     * reflects the chain bonus, index 6 becomes "100%" with AL_FilterArmor, and index 7 shows the
     * reduced cooldown; all other indices fall back to the ship-less values.
     */
    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize, ShipAPI ship) {
        if (ship == null) return getDescriptionParam(index, hullSize);

        if (index == 4 && ship.getVariant().hasHullMod("AL_elementmod")) {
            return newParam(ALMisc.getDigitValue(MAINTAIN_DURATION + 0.5f), getDescriptionParam(index, hullSize));
        } else if (index == 5){
            return newParamByChain(ship, true, EXTRA_FLUX_DISSIPATION, 1, true, getDescriptionParam(index, hullSize));
        } else if (index == 6 && ship.getVariant().hasHullMod("AL_FilterArmor")) {
            return newParam("100%", getDescriptionParam(index, hullSize));
        } else if (index == 7){
            float baseCoolDown = getRealCoolDown(ship);
            return newParamByChain(ship, false, baseCoolDown, 1, false, getDescriptionParam(index, hullSize));
        }

        return getDescriptionParam(index, hullSize);
    }

    /**
     * show the status description for the current buffer-system
     * @param ship player ship
     * @param engine Combatengine
     * @param shipsMap shipHullMap
     */
    private void applyDsStatusDes(ShipAPI ship,CombatEngineAPI engine, Map<ShipAPI, ReactorData> shipsMap) {
        // The map entry is created in the same frame before this call, so the early return only
        // guards the call itself.
        if (!shipsMap.containsKey(ship)) return;

        ReactorData reactor = shipsMap.get(ship);
        boolean isDebuff = false;
        String tips;
        float time;
        switch (reactor.state) {
            case IDLE:
                tips = i18n_format("deu_statsReady",VENT_KEY_STRING);
                break;
            case PREPARE:
                tips = i18n_get("deu_statsPrepare");
                break;
            case ACTIVE:
                // The remaining time is the interval length minus elapsed time, in seconds.
                time = reactor.Inter_End.getIntervalDuration() - reactor.Inter_End.getElapsed();
                tips = i18n_format("deu_statsActive", ""+ALMisc.getDigitValueForce(time));
                break;
            case COOLDOWN:
                time = reactor.Inter_CoolDown.getIntervalDuration() - reactor.Inter_CoolDown.getElapsed();
                tips = i18n_format("deu_statsRestore", ""+ALMisc.getDigitValueForce(time));
                // The cooldown is the one state shown as a debuff in the status line.
                isDebuff = true;
                break;
            default:
                tips = i18n_format("deu_statsReady",VENT_KEY_STRING);
                break;
        }
        engine.maintainStatusForPlayerShip(HULLMOD_ID, SPRITE_PATH, getBufferSystemName(), tips, isDebuff);
    }

    /**
     * Lists the three related hull mods. When shown for a ship with any of them, only those
     * installed are listed, highlighted. Otherwise, including always for the spec view, all three
     * are listed in grey.
     */
    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        addSupposedDescriptionSection(tooltip, ship, true);

        float pad = 10f;
        float small = 3f;
        // The spec view never takes the highlighted branch, whatever the ship carries.
        boolean hasOS = !isForModSpec;
        hasOS &= (ship != null && ship.getVariant() != null &&
                    (ship.getVariant().hasHullMod("AL_chainedmod") ||
                     ship.getVariant().hasHullMod("AL_FilterArmor") ||
                     ship.getVariant().hasHullMod("AL_elementmod")));

        if (hasOS) {
            tooltip.addSectionHeading(i18n_get("alOS_unlock_true"), Alignment.MID, pad);
            if (ship.getVariant().hasHullMod("AL_chainedmod")) {
                HullModSpecAPI spec = Global.getSettings().getHullModSpec("AL_chainedmod");
                TooltipMakerAPI text = tooltip.beginImageWithText(spec.getSpriteName(), 32f);
                text.addPara(spec.getDisplayName(), Misc.getHighlightColor(), 0f);
                text.addPara(i18n_get("alOS_both_chain"),
                        small,
                        Misc.getPositiveHighlightColor(),
                        spec.getDisplayName(), "5%");
                tooltip.addImageWithText(pad);
            }

            if (ship.getVariant().hasHullMod("AL_FilterArmor")) {
                HullModSpecAPI spec = Global.getSettings().getHullModSpec("AL_FilterArmor");
                TooltipMakerAPI text = tooltip.beginImageWithText(spec.getSpriteName(), 32f);
                text.addPara(spec.getDisplayName(), Misc.getHighlightColor(), 0f);
                text.addPara(i18n_get("alOS_deu_filter"),
                        small,
                        Misc.getPositiveHighlightColor(),
                        getBufferSystemName(), "100%");
                tooltip.addImageWithText(pad);
            }

            if (ship.getVariant().hasHullMod("AL_elementmod")) {
                HullModSpecAPI spec = Global.getSettings().getHullModSpec("AL_elementmod");
                TooltipMakerAPI text = tooltip.beginImageWithText(spec.getSpriteName(), 32f);
                text.addPara(spec.getDisplayName(), Misc.getHighlightColor(), 0f);
                text.addPara(i18n_get("alOS_deu_element"),
                        small,
                        Misc.getPositiveHighlightColor(),
                        getBufferSystemName(), "0.5");
                tooltip.addImageWithText(pad);
            }
        } else {
            tooltip.addSectionHeading(i18n_get("alOS_unlock_false"), Alignment.MID, pad);
            HullModSpecAPI spec = Global.getSettings().getHullModSpec("AL_chainedmod");
            TooltipMakerAPI text = tooltip.beginImageWithText(spec.getSpriteName(), 32f);
            text.addPara(spec.getDisplayName(), Misc.getNegativeHighlightColor(), 0f);
            text.addPara(i18n_get("alOS_both_chain"),
                    small,
                    Misc.getGrayColor(),
                    Misc.getTextColor(),
                    spec.getDisplayName(), "5%");
            tooltip.addImageWithText(pad);

            spec = Global.getSettings().getHullModSpec("AL_FilterArmor");
            text = tooltip.beginImageWithText(spec.getSpriteName(), 32f);
            text.addPara(spec.getDisplayName(), Misc.getNegativeHighlightColor(), 0f);
            text.addPara(i18n_get("alOS_deu_filter"),
                    small,
                    Misc.getGrayColor(),
                    Misc.getTextColor(),
                    getBufferSystemName(), "100%");
            tooltip.addImageWithText(pad);

            spec = Global.getSettings().getHullModSpec("AL_elementmod");
            text = tooltip.beginImageWithText(spec.getSpriteName(), 32f);
            text.addPara(spec.getDisplayName(), Misc.getNegativeHighlightColor(), 0f);
            text.addPara(i18n_get("alOS_deu_element"),
                    small,
                    Misc.getGrayColor(),
                    Misc.getTextColor(),
                    getBufferSystemName(), "0.5");
            tooltip.addImageWithText(pad);
        }
    }

    /**
     * The icon shown beside the status line for the player ship.
     */
    private static final String SPRITE_PATH = "graphics/icons/hullsys/AL_DeuStove_System.png";
    /**
     * Blended with cyan, by a random fraction, for the PREPARE particles.
     */
    private static final Color PARTICLE_COLOR = new Color(255,255,255);
}
