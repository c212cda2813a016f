/*
 * Runs per-frame combat effects for two kinds of ships and a list of self-destruct timers, all
 * held in the shared maps and lists of AL_DataContainer.LocalData. On each unpaused frame, advance
 * does the following in order: it drops halo distortions of dead ships, gives each hull whose id
 * starts with AL_boss_higgs a HiggsManager, and rolls a delayed brain explosion for hulks carrying
 * the AL_brainAI hull mod. It then counts down charging explosions and self-destruct timers. A
 * HiggsManager builds, spins and absorbs translucent HiggsMirror copies of its ship. Each mirror
 * eases toward a slot on a circle around the ship and fires energy arcs at a shared target. When
 * absorbed, a mirror heals the ship through MirrorData and applies HiggsMirrorAbsorbBuff. Mirrors
 * get their slot angles and are drawn in renderInWorldCoords, so rendering and advancing together
 * drive their motion.
 */
package data.scripts.plugins;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ArmorGridAPI;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.CombatAsteroidAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ViewportAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import data.hullmods.AL_DeuStove;
import data.scripts.buff.AL_BaseCombatBuff;
import data.scripts.buff.AL_CombatBuffManager;
import data.scripts.util.MagicRender;
import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL.OwnerUtils;
import data.scripts.utils.AL.References;
import data.scripts.utils.AL_FlarefromTEM;
import data.scripts.utils.AL_WeaponMethods;
import data.shipsystems.scripts.AL_SpaceTimeEchoStats;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.dark.shaders.distortion.WaveDistortion;
import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.FastTrig;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

/**
 * init must run first: advance and renderInWorldCoords do nothing while engine is still null.
 */
public class AL_ShipSpecPlugins extends BaseEveryFrameCombatPlugin {

    /**
     * Icon for the status line that a HiggsManager keeps up while its ship is the player ship.
     */
    private static final String HIGGS_SYSTEM_ICON_PATH = "graphics/icons/hullsys/AL_higgsworld_stats.png";

    private static final Color ABSORB_JITTER_COLOR = new Color(100, 50, 255, 255);
    private static final Color BRAIN_EXPLODE_COLOR = new Color(150, 100, 255, 255);
    private static final Color HYPERHIT_COLOR = new Color(177, 152, 255, 255);
    /**
     * Chance of a charge and explosion, checked once per recorded hulk; Math.random below 0.75
     * succeeds, so about three hulks in four explode.
     */
    private static final float SELF_DESTRUCTION_CHANCE = 0.75f;

    /**
     * Set in init and read by every per-frame method; null means combat has not started for this
     * plugin.
     */
    private CombatEngineAPI engine;

    /**
     * Arms a countdown in seconds for the ship. A second call for the same ship replaces the
     * remaining time rather than adding to it. The countdown and the destroy call happen in
     * advance.
     */
    static void AddSelfDestruction(ShipAPI ship, float time) {
        AL_DataContainer.LocalData localData = AL_DataContainer.LocalData.getCurrent();
        Map<ShipAPI, Float> shipsToExistTimesMap = localData.selfDestructionMap;
        shipsToExistTimesMap.put(ship, time);
    }

    @Override
    public void advance(float amount, List<InputEventAPI> events) {
        // Nothing runs before init or while paused, so self-destruct timers and charge durations
        // freeze during a pause.
        if (this.engine == null || engine.isPaused()) {
            return;
        }
        AL_DataContainer.LocalData localData = AL_DataContainer.LocalData.getCurrent();
        Map<ShipAPI, HiggsManager> managers = localData.higgsMaps;
        List<ShipAPI> deadships = localData.deadShipRecorder;
        List<ExplodeData> explodingships = localData.explodingShips;
        Map<ShipAPI, Float> shipsToExistTimesMap = localData.selfDestructionMap;
        Map<ShipAPI, RippleDistortion> oriMaps = localData.oriDistortionMap;

        // Dead keys are collected first and removed after the scan, because removing from a
        // standard Java map while looping over its key set breaks the loop.
        List<ShipAPI> orisToRemove = new ArrayList<>();
        for (ShipAPI ori : oriMaps.keySet()) {
            if (!ori.isAlive()) {
                RippleDistortion halo = oriMaps.get(ori);
                DistortionShader.removeDistortion(halo);
                orisToRemove.add(ori);
            }
        }
        for (ShipAPI ori : orisToRemove) {
            oriMaps.remove(ori);
        }

        List<ShipAPI> ships = engine.getShips();
        for (ShipAPI ship : ships) {
            String hullID = ship.getHullSpec().getHullId();
            // A manager is created only for a living ship, so a Higgs hull that is already dead
            // when first seen never gets one. After its ship dies, the manager sets
            // shouldBeRemoved and is dropped here, and because the ship is not alive it is not
            // recreated.
            if (hullID.startsWith("AL_boss_higgs")) {
                HiggsManager manager = managers.get(ship);
                if (manager == null) {
                    if (ship.isAlive()) {
                        managers.put(ship, new HiggsManager(ship, engine));
                    }
                } else {
                    // Removing from managers inside this loop is fine because the loop walks the
                    // engine's ship list, not the map.
                    manager.advance(amount);
                    if (manager.shouldBeRemoved) {
                        managers.remove(ship);
                    }
                }
            }

            // A hulk is added to deadships once, so the 75% roll below happens only once per ship.
            // Pieces are skipped, so they never roll.
            if (ship.isHulk() && !ship.isPiece() && ship.getVariant().hasHullMod("AL_brainAI") && !deadships.contains(ship)) {
                deadships.add(ship);
                if (Math.random() < SELF_DESTRUCTION_CHANCE) {
                    explodingships.add(new ExplodeData(ship));
                    Global.getSoundPlayer().playSound("AL_brainexplode_charge", 1f, 1f, ship.getLocation(), ship.getVelocity());
                }
            }
            // Entries for ships that have left play are dropped so the recorder does not grow for
            // the whole battle. This pruning sits inside the per-ship loop, so it repeats for each
            // ship on each frame.
            Iterator<ShipAPI> deadShipIter = deadships.iterator();
            while (deadShipIter.hasNext()) {
                ShipAPI deadShip = deadShipIter.next();
                if (!engine.isEntityInPlay(deadShip)) {
                    deadShipIter.remove();
                }
            }
        }

        // Finished explosions are collected and removed after the loop, for the same reason as
        // orisToRemove.
        List<ExplodeData> dataToRemove = new ArrayList<>();
        for (ExplodeData explodeData : explodingships) {
            ShipAPI ship = explodeData.ship;
            explodeData.duration += amount;
            // For its first 2.5 seconds an entry only charges. On the first frame past that it
            // explodes once and is then removed.
            if (explodeData.duration < 2.5f) {
                for (int i = 0; i < 10; i++) {
                    // On each frame, ten particles start one to five collision radii out. Each
                    // gets a velocity of the same length as its spawn distance, pointing back at
                    // the ship, so within their 0.5 to 1 s life they roughly converge on it.
                    float distance = MathUtils.getRandomNumberInRange(ship.getCollisionRadius(), ship.getCollisionRadius() * 5f);
                    float duration = MathUtils.getRandomNumberInRange(0.5f, 1f);
                    float angle = MathUtils.getRandomNumberInRange(0f, 360f);
                    float size = MathUtils.getRandomNumberInRange(8f, 18f);
                    Vector2f loc = MathUtils.getPointOnCircumference(ship.getLocation(), distance, angle);
                    Vector2f vel = MathUtils.getPointOnCircumference(null, distance, angle - 180f);

                    // The pull speeds up as the charge goes on: the random factor is multiplied by
                    // 1.5 at duration 2 and by 1.625 at duration 2.5.
                    float speedFactor = MathUtils.getRandomNumberInRange(0.75f, 1.25f) * (1 + explodeData.duration * 0.25f);
                    vel.scale(speedFactor);

                    engine.addHitParticle(loc, vel, size, 1f, duration, BRAIN_EXPLODE_COLOR);
                }

                // The chance passed is twelve times the frame time, about 0.2 per frame at 60 fps.
                // Each flare sits at a random point within four radii and is angled toward the
                // ship.
                if (ALMisc.rollChance(amount * 12f)) {
                    Vector2f point = MathUtils.getRandomPointInCircle(ship.getLocation(), ship.getCollisionRadius() * 4f);
                    float angle = VectorUtils.getAngle(point, ship.getLocation());
                    AL_FlarefromTEM.createFlare(ship, point, engine, 1f, 0.06f, angle, 5f, 2f, BRAIN_EXPLODE_COLOR, BRAIN_EXPLODE_COLOR);
                }
                // With a chance of five times the frame time, a pair of larger flares at the
                // centre, one along the facing and one across it, forms a cross.
                if (Math.random() < amount * 5f) {
                    AL_FlarefromTEM.createFlare(ship, new Vector2f(ship.getLocation()), engine, 3f, 0.06f, ship.getFacing(), 5f, 2f, BRAIN_EXPLODE_COLOR, BRAIN_EXPLODE_COLOR);
                    AL_FlarefromTEM.createFlare(ship, new Vector2f(ship.getLocation()), engine, 3f, 0.06f, ship.getFacing() + 90f, 5f, 2f, BRAIN_EXPLODE_COLOR, BRAIN_EXPLODE_COLOR);
                }
                // continue skips the removal below, so the entry is kept while it charges.
                continue;
            } else {
                explodeData.explode(engine);
            }
            dataToRemove.add(explodeData);
        }
        explodingships.removeAll(dataToRemove);

        // Timers only count down while the ship is alive, and a dead ship's entry is dropped. Once
        // the time reaches zero, destroy is called on every frame the ship is still alive. Writing
        // through the entry and removing through the iterator is what lets the map change during
        // this loop.
        Iterator<Map.Entry<ShipAPI, Float>> shipsToExistTimesIter = shipsToExistTimesMap.entrySet().iterator();
        while (shipsToExistTimesIter.hasNext()) {
            Map.Entry<ShipAPI, Float> entry = shipsToExistTimesIter.next();
            Float time = entry.getValue();
            ShipAPI ship = entry.getKey();

            if (!ship.isAlive()) {
                shipsToExistTimesIter.remove();
                continue;
            }

            // The local Float is only a copy, so setValue is what writes the decremented time back
            // into the map.
            time -= amount;
            entry.setValue(time);

            if (time <= 0) {
                ALMisc.destroy(ship);
            }
            // A ship that is still alive but has left play is dropped as well, so its timer does
            // not linger in the map.
            if (!engine.isEntityInPlay(ship)) {
                shipsToExistTimesIter.remove();
            }
        }
    }

    @Override
    public void init(CombatEngineAPI engine) {
        // Storing the engine here enables advance and rendering. updateVentKey runs once for each
        // initialisation of this plugin.
        this.engine = engine;
        AL_DeuStove.updateVentKey();
    }

    @Override
    public void renderInWorldCoords(ViewportAPI viewport) {
        if (this.engine == null) {
            return;
        }
        float amount = (engine.isPaused() ? 0f : engine.getElapsedInLastFrame());

        // Mirrors are drawn even while paused. Drawing also assigns each mirror the slot angle
        // that its advance then eases toward.
        AL_DataContainer.LocalData localData = AL_DataContainer.LocalData.getCurrent();
        Map<ShipAPI, HiggsManager> managers = localData.higgsMaps;
        if (!managers.isEmpty()) {
            for (HiggsManager manager : managers.values()) {
                manager.render();
            }
        }
    }

    /**
     * Charge state for one exploding hulk. duration counts seconds since the hulk was queued and
     * is advanced by the plugin, which calls explode once duration reaches 2.5.
     */
    public static final class ExplodeData {

        final ShipAPI ship;
        float duration = 0f;

        public ExplodeData(ShipAPI source) {
            this.ship = source;
        }

        /**
         * Plays the burst sound, adds a ripple six radii wide, throws 400 outward particles, arcs
         * every ship within five radii, and then breaks the hulk apart.
         */
        public void explode(CombatEngineAPI engine) {
            Global.getSoundPlayer().playSound("AL_brainexplode_explode", 1f, 1f, ship.getLocation(), ship.getVelocity());

            RippleDistortion distortion = new RippleDistortion(ship.getLocation(), ship.getVelocity());
            distortion.setSize(ship.getCollisionRadius() * 6f);
            distortion.setIntensity(ship.getCollisionRadius() * 2f);
            distortion.fadeInSize(0.5f);
            distortion.fadeOutIntensity(0.4f);
            distortion.setFrameRate(150f);
            DistortionShader.addDistortion(distortion);

            for (int i = 0; i < 400; i++) {
                float distance = MathUtils.getRandomNumberInRange(ship.getCollisionRadius() * 0.5f, ship.getCollisionRadius() * 2f);
                float duration = MathUtils.getRandomNumberInRange(1f, 2f);
                float angle = MathUtils.getRandomNumberInRange(0f, 360f);
                float size = MathUtils.getRandomNumberInRange(10f, 24f);
                Vector2f loc = MathUtils.getPointOnCircumference(ship.getLocation(), distance, angle);
                // The velocity length equals the spawn distance and points outward, so particles
                // born farther out also fly away faster.
                Vector2f vel = MathUtils.getPointOnCircumference(null, distance, angle);
                engine.addHitParticle(loc, vel, size, 1f, duration, BRAIN_EXPLODE_COLOR);
            }

            List<ShipAPI> ships = CombatUtils.getShipsWithinRange(ship.getLocation(), ship.getCollisionRadius() * 5f);
            for (ShipAPI target : ships) {
                // The falloff is linear: factor 1 at the centre and 0 at five radii. Example at
                // 2.5 radii: factor 0.5 gives damage 500 and emp 2 × 500 × 0.5 = 500 per arc.
                float factor = 1 - (MathUtils.getDistance(ship, target) / (ship.getCollisionRadius() * 5f));

                int originalOwner = ship.getOriginalOwner();
                int targetOwner = target.getOwner();

                // This compares against the hulk's original owner, so ships of the side it fought
                // for take a tenth. At 2.5 radii that gives factor 0.05, damage 50 and emp 5.
                if (originalOwner == targetOwner) {
                    factor *= 0.1f;
                }

                float damage = 1000f * factor;
                // EMP grows with the square of the factor, 2000 × factor², which is 2000 at point
                // blank.
                float emp = damage * 2f * factor;

                // Each target gets ten arcs, each carrying the full damage and emp, started from
                // random points within one radius of the hulk.
                for (int i = 0; i < 10; i++) {
                    engine.spawnEmpArc(ship, MathUtils.getRandomPointInCircle(ship.getLocation(), ship.getCollisionRadius()), null, target, DamageType.ENERGY, damage, emp, 100000f, null, 8f, HYPERHIT_COLOR, HYPERHIT_COLOR);
                }
            }

            // LazyLib's integer range is inclusive, so the hulk is split a random 2 to 6 times.
            int split = MathUtils.getRandomNumberInRange(2, 6);
            while (split-- > 0) {
                ship.splitShip();
            }
        }
    }

    /**
     * Owns the mirrors of one Higgs ship. It banks charges over time, builds a mirror when a
     * charge and the cooldown allow, spins the shared slot angle, retargets all mirrors together
     * and marks mirrors for absorption as the ship loses hull. It is advanced by the plugin while
     * the ship lives, then tears itself down.
     */
    public static class HiggsManager {

        /**
         * Cap on banked charges: regeneration stops adding once three are stored.
         */
        private static final int MAX_STORE_USE = 3;
        private static final float REGEN = 6f;//6s to regen once
        /**
         * Seconds of cooldown after each new mirror at speedFactor 1. No charges regenerate during
         * this cooldown.
         */
        private static final float REGEN_CD = 3f;
        /**
         * Seconds between absorptions triggered from advance. It is set only when a mirror is
         * actually marked.
         */
        private static final float ABSORB_CD = 3f;
        /**
         * Mirrors orbit at three collision radii unless setMirrorsAnchorRange changes it.
         */
        private static final float BASE_ANCHOR_RANGE_FACTOR = 3f;
        /**
         * Degrees per second that the shared midline angle turns.
         */
        private static final float STANDARD_ANGLE_PER_SECONDS = 15f;
        /**
         * canRegen builds only while fewer than six mirrors exist. advance trims back only when
         * more than six exist on a healthy ship.
         */
        private static final int MAX_MIRRORS = 6;

        /**
         * Retargeting runs every 0.1 to 0.3 s rather than on every frame.
         */
        private IntervalUtil targetChecker = new IntervalUtil(0.1f, 0.3f);
        private IntervalUtil flareCounter = new IntervalUtil(0.2f, 0.3f);
        private List<HiggsMirror> mirrors = new ArrayList<>(15);
        private ShipAPI source;
        private CombatEngineAPI engine;
        private float durationForGlow;
        /**
         * Rotation direction of the midline: false turns it up, true turns it down.
         */
        private boolean flip = false;
        /**
         * Jitter level from the last absorb pulse; it decays by 1 per second down to 0.
         */
        private float absorbJitterLevel = 0f;
        /**
         * Starts with two charges, so the first mirror appears at once and the second after the 3
         * s cooldown, without waiting on the 6 s regeneration.
         */
        private int storeMirrors = 2;
        private float anglePerSeconds = STANDARD_ANGLE_PER_SECONDS;
        /**
         * Progress toward the next charge, from 0 to 1.
         */
        private float regenFraction = 0f;
        /**
         * Cooldown left after a build: 1 right after it, counting down to 0 or just below.
         */
        private float regenCDFraction = 0f;
        /**
         * Recomputed on every advance from flux level and absorbTimes, so a value from
         * setSpeedFactor only holds until the next advance.
         */
        private float speedFactor = 1f;
        private float absorbCD = 0f;
        /**
         * Base angle of slot 0; render spreads the slots from here.
         */
        private float midlineAngle = 0f;
        /**
         * Number of completed absorptions. It shrinks timesFactor and lengthens the absorb buff.
         */
        private int absorbTimes = 0;
        /**
         * Read by the plugin to drop this manager after the ship dies.
         */
        private boolean shouldBeRemoved = false;

        public HiggsManager(ShipAPI source, CombatEngineAPI engine) {
            this.source = source;
            this.engine = engine;
        }

        public void advance(float amount) {
            // When the ship dies, every mirror bursts through forceFade, the list is emptied and
            // the jitter is cleared before the plugin drops this manager.
            if (!source.isAlive()) {
                for (HiggsMirror higgsMirror : mirrors) {
                    higgsMirror.forceFade();
                }
                mirrors.clear();
                source.setJitter(this, ABSORB_JITTER_COLOR, 0f, 0, 0f);
                shouldBeRemoved = true;
                return;
            }

            // While the cooldown runs, charge progress is frozen. Both rates use the speedFactor
            // of the previous frame, since it is recomputed further down. At factor 1 a charge
            // takes 6 s and the cooldown 3 s; at full flux, factor 2, both halve.
            if (regenCDFraction <= 0f) {
                regenFraction += amount / REGEN * speedFactor;
                // Progress past 1 is discarded rather than carried over, and a full bank still
                // resets progress to 0.
                if (regenFraction >= 1f) {
                    if (storeMirrors < MAX_STORE_USE) {
                        storeMirrors++;
                    }
                    regenFraction = 0f;
                }
            } else {
                regenCDFraction -= amount / REGEN_CD * speedFactor;
            }
            // timesFactor equals 0.98 to the power absorbTimes, floored at 0.5. After 10
            // absorptions it is about 0.817, and from 35 absorptions on the floor applies.
            float timesFactor = 1f;
            for (int i = 0; i < absorbTimes; i++) {
                timesFactor *= 0.98f;
            }
            timesFactor = Math.max(0.5f, timesFactor);
            absorbCD -= amount;
            absorbJitterLevel = Math.max(0f, absorbJitterLevel - amount);
            // Intensity, copy count and range all follow the decaying level. A pulse from
            // playAbsorbJitterEffect starts at 10 copies and range 50 and fades to none in one
            // second.
            source.setJitter(this, ABSORB_JITTER_COLOR, absorbJitterLevel, (int) (absorbJitterLevel * 10f), absorbJitterLevel * 50f);

            // Mirrors that are expired or unchained are dropped instead of advanced. Removal is
            // deferred so the list is not modified while it is being iterated.
            List<HiggsMirror> mirrorsToRemove = new ArrayList<>();
            for (HiggsMirror mirror : mirrors) {
                if (!mirror.isExpired() && mirror.isChained()) {
                    mirror.advance(amount);
                } else if (!mirrorsToRemove.contains(mirror)) {
                    mirrorsToRemove.add(mirror);
                }
            }
            mirrors.removeAll(mirrorsToRemove);
            mirrorsToRemove.clear();

            // Below 75% hull, one mirror is absorbed per ABSORB_CD while at least two are listed.
            // Below 20%, all mirrors are marked at once and the spin direction toggles on each
            // such frame.
            if (source.getHitpoints() < source.getMaxHitpoints() * 0.75f) {
                if (mirrors.size() >= 2 && absorbCD <= 0f) {
                    absorbMirror();
                }
                if (source.getHitpoints() < source.getMaxHitpoints() * 0.2f) {
                    // Each absorbMirror call marks only the first mirror still flexing out, so
                    // calling it once per listed mirror marks all of them.
                    for (int i = 0; i < mirrors.size(); i++) {
                        absorbMirror();
                    }
                    flip = !flip;
                }
            } else {
                // A healthy ship only trims mirrors above six. canRegen never builds that many on
                // its own, but addAnotherMirror can push the count past it.
                if (mirrors.size() > MAX_MIRRORS && absorbCD <= 0f) {
                    absorbMirror();
                }
            }
            // Example: flux level 0.5 after 10 absorptions gives 1.5 × 0.817 ≈ 1.23. This speeds
            // up regeneration and the cooldown, and raises absorb healing.
            speedFactor = (source.getFluxTracker().getFluxLevel() + 1);
            speedFactor *= timesFactor;
            // At most one mirror is built per frame; the cooldown that building sets then spaces
            // out the next one.
            if (canRegen()) {
                buildNewMirror();
            }
            if (flip) {
                midlineAngle -= amount * anglePerSeconds;
            } else {
                midlineAngle += amount * anglePerSeconds;
            }
            midlineAngle = MathUtils.clampAngle(midlineAngle);

            targetChecker.advance(amount);
            if (targetChecker.intervalElapsed()) {
                // Target priority is the ship's own target, then the nearest non-asteroid entity
                // of another owner within 500 of the mouse target, and otherwise none. Every
                // mirror receives the same target.
                if (source.getShipTarget() != null) {
                    setHyperspatialHitTarget(source.getShipTarget());
                } else {
                    Vector2f mouseLoc = source.getMouseTarget();
                    if (mouseLoc == null) {
                        setHyperspatialHitTarget(null);
                    } else {
                        List<CombatEntityAPI> nearestEntities = CombatUtils.getEntitiesWithinRange(mouseLoc, 500f);
                        if (!nearestEntities.isEmpty()) {
                            CombatEntityAPI finalTarget = null;
                            float minDistance = Float.MAX_VALUE;
                            for (CombatEntityAPI entity : nearestEntities) {
                                if (entity instanceof CombatAsteroidAPI) {
                                    continue;
                                }
                                if (OwnerUtils.isSameOwner(entity, source)) {
                                    continue;
                                }
                                float distance = MathUtils.getDistance(entity, mouseLoc);
                                if (distance < minDistance) {
                                    finalTarget = entity;
                                    minDistance = distance;
                                }
                            }
                            setHyperspatialHitTarget(finalTarget);
                        } else {
                            setHyperspatialHitTarget(null);
                        }
                    }
                }
            }

            // Every 0.2 to 0.3 s a faint flare sprite, alpha 10 to 30 out of 255, is attached to
            // the ship with a random start angle, a random spin direction and random growth. Its 1
            // to 1.1 s life is split into 30%, 30% and 40% portions.
            flareCounter.advance(amount);
            if (flareCounter.intervalElapsed()) {
                float duration = MathUtils.getRandomNumberInRange(1f, 1.1f);
                SpriteAPI sprite = Global.getSettings().getSprite("fx", "AL_higgs_flare1");
                Color grayColor = new Color(255, 255, 255, MathUtils.getRandomNumberInRange(10, 30));
                float spin = MathUtils.getRandomNumberInRange(30f, 60f);
                float growth = MathUtils.getRandomNumberInRange(-80f, 80f);
                if (ALMisc.RANDOM.nextBoolean()) {
                    spin = -spin;
                }
                MagicRender.objectspace(sprite, source, MathUtils.getPointOnCircumference(null, 40f, -180f), new Vector2f(), new Vector2f(200f, 200f), new Vector2f(growth, growth), ALMisc.RANDOM.nextFloat() * 360f, spin, true, grayColor, true, duration * 0.3f, duration * 0.3f, duration * 0.4f, true);
            }

            // The glow phase is wrapped at one sine period, 2π, so it stays small over a long
            // battle without changing the sine.
            durationForGlow += amount;
            if (durationForGlow > 6.2831855f) {
                durationForGlow -= 6.2831855f;
            }

            // Only the player's own Higgs ship shows the banked charge count and the absorb count.
            if (source == engine.getPlayerShip()) {
                String statusText = References.sys_i18n.format("higgs_w_desc", (storeMirrors + ""), (absorbTimes + ""));
                engine.maintainStatusForPlayerShip(this, HIGGS_SYSTEM_ICON_PATH, References.sys_i18n.get("higgs_w_title"), statusText, false);
            }
        }

        /**
         * Maps the sine of the phase into 0.4 to 1.0: a sine of −1 gives 0.4, 0 gives 0.7 and 1
         * gives 1.0.
         */
        public float getFlareOpacity() {
            float level = (float) (1d + FastTrig.sin(durationForGlow)) * 0.5f;
            level = 0.4f + 0.6f * level;
            return level;
        }

        /**
         * Slots are spread evenly from midlineAngle; with four mirrors they sit 90 degrees apart.
         * A mirror's slot index is its position in the list, so removing one moves the later
         * mirrors to new slots, and they ease there.
         */
        public void render() {
            if (mirrors == null || mirrors.isEmpty()) {
                return;
            }
            float perAngle = 360f / mirrors.size();

            for (HiggsMirror mirror : mirrors) {
                mirror.setAnchorAngleOffSet(perAngle * mirrors.indexOf(mirror) + midlineAngle);
                mirror.render();
            }
        }

        /**
         * Adds a mirror at the midline angle with currRange 0, so it grows outward toward three
         * radii. It also plays a ripple at the ship, spends one charge and restarts the cooldown.
         * Called outside advance, it skips canRegen's checks, and storeMirrors is kept at 0 or
         * more.
         */
        public void buildNewMirror() {
            HiggsMirror mirror = new HiggsMirror(this, source, engine);
            float time = 0.4f;
            RippleDistortion ripple = new RippleDistortion(source.getLocation(), new Vector2f());
            ripple.setSize(source.getCollisionRadius() * 1.25f);
            ripple.setIntensity(source.getCollisionRadius() * 0.15f);
            ripple.fadeInSize(time);
            ripple.fadeInIntensity(time);
            ripple.setFrameRate(60f / time);
            DistortionShader.addDistortion(ripple);

            mirrors.add(mirror);
            // Starting at the midline means the new mirror first appears at slot 0's angle and
            // then eases to its own slot once render assigns it.
            mirror.setCurrAngleOffSet(midlineAngle);
            mirror.setAnchorRange(source.getCollisionRadius() * BASE_ANCHOR_RANGE_FACTOR);
            Global.getSoundPlayer().playSound("AL_boss_higgsworld_gen", 1f, 1f, source.getLocation(), new Vector2f());
            storeMirrors = Math.max(0, storeMirrors - 1);
            regenCDFraction = 1;
        }

        /**
         * Marks the first mirror still flexing out so that it shrinks back. Its advance then fades
         * it, heals the ship and bursts it once its range reaches zero. If no mirror is flexing
         * out, nothing changes and absorbCD is not reset.
         */
        public void absorbMirror() {
            for (HiggsMirror higgsMirror : mirrors) {
                if (higgsMirror.isFlexToMax()) {
                    higgsMirror.setFlexToMax(false);
                    absorbCD = ABSORB_CD;
                    break;
                }
            }
        }

        /**
         * Adds a mirror without spending a charge or starting the cooldown; it still counts toward
         * the size checks in advance and canRegen.
         */
        public void addAnotherMirror(HiggsMirror mirror) {
            mirrors.add(mirror);
        }

        public List<HiggsMirror> getMirrors() {
            return mirrors;
        }

        /**
         * Returns the anchor range of the first chained mirror, or the default of three radii when
         * none is chained or the list is empty.
         */
        public float getMirrorsAnchorRange() {
            float range = source.getCollisionRadius() * BASE_ANCHOR_RANGE_FACTOR;
            for (HiggsMirror higgsMirror : mirrors) {
                if (higgsMirror.isChained()) {
                    range = higgsMirror.getAnchorRange();
                    break;
                }
            }
            return range;
        }

        /**
         * factor is in collision radii of the ship; for example, 3 matches the default.
         */
        public void setMirrorsAnchorRange(float factor) {
            for (HiggsMirror higgsMirror : mirrors) {
                higgsMirror.setAnchorRange(source.getCollisionRadius() * factor);
            }
        }

        public void resetMirrorsAnchorRange() {
            for (HiggsMirror higgsMirror : mirrors) {
                higgsMirror.setAnchorRange(source.getCollisionRadius() * BASE_ANCHOR_RANGE_FACTOR);
            }
        }

        public float getAnglePerSeconds() {
            return anglePerSeconds;
        }

        public void setAnglePerSeconds(float anglePerSeconds) {
            this.anglePerSeconds = anglePerSeconds;
        }

        public void resetAnglePerSeconds() {
            anglePerSeconds = STANDARD_ANGLE_PER_SECONDS;
        }

        /**
         * All three conditions must hold: the cooldown is over, at least one charge is banked, and
         * fewer than six mirrors are listed.
         */
        public boolean canRegen() {
            return regenCDFraction <= 0f && storeMirrors >= 1 && mirrors.size() < MAX_MIRRORS;
        }

        public ShipAPI getSource() {
            return source;
        }

        public float getSpeedFactor() {
            return speedFactor;
        }

        public void setSpeedFactor(float speedFactor) {
            this.speedFactor = speedFactor;
        }

        public int getAbsorbTimes() {
            return absorbTimes;
        }

        public void setAbsorbTimes(int absorbTimes) {
            this.absorbTimes = absorbTimes;
        }

        public void addAbsorbTimes() {
            this.absorbTimes++;
        }

        /**
         * Sets the pulse to full; advance fades it to zero over one second.
         */
        public void playAbsorbJitterEffect() {
            this.absorbJitterLevel = 1f;
        }

        /**
         * A newly built mirror has no target until the next retarget tick sets one.
         */
        public void setHyperspatialHitTarget(CombatEntityAPI target) {
            for (HiggsMirror higgsMirror : mirrors) {
                higgsMirror.getHyperData().setTarget(target);
            }
        }
    }

    /**
     * A translucent copy of the source ship that orbits it. Each frame the current angle, facing
     * and range ease toward their anchor values. The range grows or shrinks through rangeFraction
     * depending on flexToMax. Opacity fades in while the mirror extends and fades out near
     * collapse.
     */
    public static class HiggsMirror {

        /**
         * Absorb buff length in seconds before scaling. HiggsMirrorAbsorbBuff also uses it as the
         * extension per refresh.
         */
        private static final float BASE_BUFF_DURATION = 5f;
        /**
         * Energy damage of the area burst in forceFade.
         */
        private static final float BASE_FADE_DAMAGE = 3000f;
        /**
         * Fixed cooldown between hit checks: both interval bounds are equal.
         */
        private static final float HYPERSPATIAL_HIT_COOLDOWN = 0.5f;
        /**
         * Share of the remaining facing gap that is closed per second.
         */
        private static final float FACING_CHANGE_SPEED_FACTOR = 1.5f;
        private HiggsManager manager;
        private ShipAPI source;
        private CombatEngineAPI engine;
        /**
         * Point entity kept at the mirror centre. It serves as the arc source and for distance
         * checks to the target.
         */
        private SimpleEntity entity = new SimpleEntity(new Vector2f());
        /**
         * Mirror centre in world coordinates. While chained it is replaced with a new vector on
         * each advance rather than changed in place.
         */
        private Vector2f properLoc = new Vector2f();
        private HyperspatialHitData hyperData;
        /**
         * Ranges from 0 up to maxOpacity and is used as the alpha of every sprite drawn for this
         * mirror.
         */
        private float opacity = 0f;
        private float maxOpacity = 0.4f;
        /**
         * Target slot angle, set by the manager's render.
         */
        private float anchorAngleOffSet = 0f;
        /**
         * Current angle around the ship, eased toward the anchor.
         */
        private float currAngleOffSet = 0f;
        /**
         * Must be nonzero before advance, since rangeFraction divides by it; buildNewMirror sets
         * it to three radii.
         */
        private float anchorRange = 0f;
        private float currRange = 0f;
        private float anchorFacing = 0f;
        private float currFacing = 0f;
        private float rangeFraction = 0f;
        /**
         * Rate per second used for both growing and shrinking.
         */
        private float rangeFlexSpeedFraction = 0.6f;
        /**
         * When true, the hit data holds anchorFacing on the target. When false, advance makes
         * anchorFacing follow the ship.
         */
        private boolean isAnchorFacing = false;

        /**
         * An unchained mirror stops moving and is dropped by the manager's next advance.
         */
        private boolean chained = true;
        /**
         * True means the mirror extends toward anchorRange; false means it shrinks and is
         * absorbed.
         */
        private boolean flexToMax = true;
        /**
         * Set by forceFade. Render then skips the mirror and the manager removes it.
         */
        private boolean isExpired = false;

        /**
         * Both facings start at the ship's facing, so the copy appears aligned with it.
         */
        public HiggsMirror(HiggsManager manager, ShipAPI source, CombatEngineAPI engine) {
            this.manager = manager;
            this.source = source;
            this.engine = engine;
            hyperData = new HyperspatialHitData(source, new IntervalUtil(HYPERSPATIAL_HIT_COOLDOWN, HYPERSPATIAL_HIT_COOLDOWN));
            anchorFacing = source.getFacing();
            currFacing = source.getFacing();
        }

        public HiggsManager getManager() {
            return manager;
        }

        public ShipAPI getSource() {
            return source;
        }

        public void setSource(ShipAPI source) {
            this.source = source;
        }

        public HyperspatialHitData getHyperData() {
            return hyperData;
        }

        public void setHyperData(HyperspatialHitData hyperData) {
            this.hyperData = hyperData;
        }

        public float getOpacity() {
            return opacity;
        }

        public void setOpacity(float opacity) {
            this.opacity = opacity;
        }

        public float getMaxOpacity() {
            return maxOpacity;
        }

        public void setMaxOpacity(float maxOpacity) {
            this.maxOpacity = maxOpacity;
        }

        public float getAnchorAngleOffSet() {
            return anchorAngleOffSet;
        }

        public void setAnchorAngleOffSet(float anchorAngleOffSet) {
            this.anchorAngleOffSet = anchorAngleOffSet;
        }

        public float getCurrAngleOffSet() {
            return currAngleOffSet;
        }

        public void setCurrAngleOffSet(float currAngleOffSet) {
            this.currAngleOffSet = currAngleOffSet;
        }

        public float getAnchorRange() {
            return anchorRange;
        }

        public void setAnchorRange(float anchorRange) {
            this.anchorRange = anchorRange;
        }

        public float getAnchorFacing() {
            return anchorFacing;
        }

        public float getCurrFacing() {
            return currFacing;
        }

        public void setCurrFacing(float currFacing) {
            this.currFacing = currFacing;
        }

        public boolean isAnchorFacing() {
            return isAnchorFacing;
        }

        public void setAnchorFacing(float anchorFacing) {
            this.anchorFacing = anchorFacing;
        }

        public void setAnchorFacing(boolean isAnchorFacing) {
            this.isAnchorFacing = isAnchorFacing;
        }

        public float getCurrRange() {
            return currRange;
        }

        public void setCurrRange(float currRange) {
            this.currRange = currRange;
        }

        public float getRangeFraction() {
            return rangeFraction;
        }

        public void setRangeFraction(float rangeFraction) {
            this.rangeFraction = rangeFraction;
        }

        public Vector2f getProperLoc() {
            return properLoc;
        }

        public void setProperLoc(Vector2f properLoc) {
            this.properLoc = properLoc;
        }

        public SimpleEntity getEntity() {
            return entity;
        }

        public float getRangeFlexSpeedFraction() {
            return rangeFlexSpeedFraction;
        }

        public void setRangeFlexSpeedFraction(float rangeFlexSpeedFraction) {
            this.rangeFlexSpeedFraction = rangeFlexSpeedFraction;
        }

        public boolean isFlexToMax() {
            return flexToMax;
        }

        public void setFlexToMax(boolean flexToMax) {
            this.flexToMax = flexToMax;
        }

        public boolean isChained() {
            return chained;
        }

        public void setChained(boolean chained) {
            this.chained = chained;
        }

        public boolean isExpired() {
            return isExpired;
        }

        public void setExpired(boolean isExpired) {
            this.isExpired = isExpired;
        }

        public void advance(float amount) {
            if (!isAnchorFacing) {
                anchorFacing = source.getFacing();
            }

            // The centre uses the range from the previous frame, as currRange is updated further
            // down. Each frame closes amount × 0.5 of the angular gap, about 0.8% at 60 fps.
            calculateProperMirrorCenter(amount * 0.5f);

            // Each frame closes 1.5 × amount of the facing gap, about 2.5% at 60 fps, toward
            // either the ship facing or the target direction.
            currFacing += MathUtils.getShortestRotation(currFacing, anchorFacing) * FACING_CHANGE_SPEED_FACTOR * amount;
            Vector2f srcCenter = source.getLocation();
            if (ALMisc.rollChance(10f * amount)) {//particle spawning
                Vector2f point = new Vector2f(srcCenter);
                // Up to ten tries pick a point inside the ship's bounds; if all of them miss, the
                // last random point is used. The point is then shifted by the offset from ship to
                // mirror, and its brightness follows opacity relative to maxOpacity.
                for (int check = 0; check < 10; check++) {
                    point = MathUtils.getRandomPointInCircle(srcCenter, source.getCollisionRadius());
                    if (CollisionUtils.isPointWithinBounds(point, source)) {
                        break;
                    }
                }
                point = moveCenter(srcCenter, properLoc, point);
                engine.addSmoothParticle(point, new Vector2f(), MathUtils.getRandomNumberInRange(8f, 15f), opacity / maxOpacity, MathUtils.getRandomNumberInRange(0.5f, 1.5f), ABSORB_JITTER_COLOR);
            }

            // An unchained mirror still emits particles, but its range, position and hits stop
            // changing.
            if (!chained) {
                return;
            }
            // The fraction is rebuilt from currRange on each frame, so changing anchorRange
            // rescales it. Raising anchorRange lowers the fraction, and the mirror then grows out
            // to the new range.
            rangeFraction = currRange / anchorRange;
            if (flexToMax) {
                // Extending closes 60% of the gap per second plus a push of 0.02 per second. This
                // settles near 1 + 0.02/0.6 ≈ 1.033 rather than exactly 1, so the fade-in call
                // keeps running and opacity rests at maxOpacity.
                rangeFraction += rangeFlexSpeedFraction * (1f - rangeFraction) * amount + 0.02f * amount;
                if (rangeFraction != 1f) {
                    playFadeInEffect(amount);
                }
            } else {
                // Shrinking is linear at 0.6 per second, so collapsing from full range takes about
                // 1.7 s. Fading starts below 0.15, and Math.max makes 0 exact so the equality
                // check below can match.
                rangeFraction = Math.max(0f, rangeFraction - rangeFlexSpeedFraction * amount);
                if (rangeFraction <= 0.15f) {
                    playFadeOutEffect(amount);
                    // On collapse the ship is healed and buffed first; then the mirror bursts and
                    // expires, and the manager drops it on its next advance.
                    if (rangeFraction == 0f) {
                        dealWithAbsorb();
                        forceFade();
                    }
                }
            }
            currRange = anchorRange * rangeFraction;

            // The entity is synced before the hit check so that arcs start from the current centre
            // and distances are measured from it.
            entity.getLocation().set(properLoc);
            entity.setFacing(currFacing);
            dealWithHyperspatialHit(amount);
        }

        public void render() {
            if (isExpired) {
                return;
            }
            Vector2f center = properLoc;
            SpriteAPI shipSprite = source.getSpriteAPI();

            // Sprite angles in this code are facing minus 90 degrees. Alpha is set before drawing,
            // so the copy shows at the mirror's opacity.
            shipSprite.setAngle(currFacing - 90f);
            shipSprite.setAlphaMult(opacity);
            shipSprite.setColor(Color.white);
            shipSprite.renderAtCenter(center.x, center.y);

            List<WeaponAPI> weapons = source.getAllWeapons();
            // Each weapon mount is rotated about the ship by the facing difference between the
            // copy and the ship, then shifted to the mirror. The weapon sprites keep the real
            // weapon's current angle.
            float weaponAngleOffSet = MathUtils.getShortestRotation(source.getFacing(), currFacing);
            for (WeaponAPI weapon : weapons) {
                Vector2f weaponLoc = weapon.getLocation();
                float dis = MathUtils.getDistance(source.getLocation(), weaponLoc);
                float angle = VectorUtils.getAngle(source.getLocation(), weaponLoc);
                weaponLoc = MathUtils.getPointOnCircumference(source.getLocation(), dis, angle + weaponAngleOffSet);
                Vector2f loc = moveCenter(source.getLocation(), properLoc, weaponLoc);

                // Draw order is: under sprite, barrel drawn below, base sprite, then barrel drawn
                // above.
                if (weapon.getUnderSpriteAPI() != null) {
                    SpriteAPI weaponSprite = weapon.getUnderSpriteAPI();

                    weaponSprite.setAngle(weapon.getCurrAngle() - 90f);
                    weaponSprite.setAlphaMult(opacity);
                    weaponSprite.setColor(Color.white);
                    weaponSprite.renderAtCenter(loc.x, loc.y);
                }

                if (weapon.getBarrelSpriteAPI() != null && weapon.isRenderBarrelBelow()) {
                    SpriteAPI weaponSprite = weapon.getBarrelSpriteAPI();

                    weaponSprite.setAngle(weapon.getCurrAngle() - 90f);
                    weaponSprite.setAlphaMult(opacity);
                    weaponSprite.setColor(Color.white);
                    weaponSprite.renderAtCenter(loc.x, loc.y);
                }

                SpriteAPI weaponSprite = weapon.getSprite();

                weaponSprite.setAngle(weapon.getCurrAngle() - 90f);
                weaponSprite.setAlphaMult(opacity);
                weaponSprite.setColor(Color.white);
                weaponSprite.renderAtCenter(loc.x, loc.y);

                if (weapon.getBarrelSpriteAPI() != null && !weapon.isRenderBarrelBelow()) {
                    weaponSprite = weapon.getBarrelSpriteAPI();

                    weaponSprite.setAngle(weapon.getCurrAngle() - 90f);
                    weaponSprite.setAlphaMult(opacity);
                    weaponSprite.setColor(Color.white);
                    weaponSprite.renderAtCenter(loc.x, loc.y);
                }
            }
        }

        /**
         * The parameter is the per-frame easing fraction, not the manager's speedFactor.
         */
        public void calculateProperMirrorCenter(float speedFactor) {
            if (!chained) {
                return;
            }
            // Using the shortest rotation means the angle eases through at most 180 degrees, never
            // the long way round.
            float dis = MathUtils.getShortestRotation(currAngleOffSet, anchorAngleOffSet);
            currAngleOffSet += dis * speedFactor;
            Vector2f result = MathUtils.getPointOnCircumference(source.getLocation(), currRange, currAngleOffSet);

            properLoc = result;
        }

        public void dealWithHyperspatialHit(float amount) {
            hyperData.advance(amount);
        }

        /**
         * Both fades move opacity by 0.5 per second, so at maxOpacity 0.4 a full fade takes 0.8 s.
         */
        public void playFadeOutEffect(float amount) {
            opacity = Math.max(opacity - amount * 0.5f, 0f);
        }

        public void playFadeInEffect(float amount) {
            opacity = Math.min(opacity + amount * 0.5f, maxOpacity);
        }

        /**
         * Heals 20% of missing hull, scaled by the manager's speedFactor, and restores 6% of
         * maximum armor in each cell. Example: 10000 missing at factor 1.2 heals 2400.
         */
        public void dealWithAbsorb() {
            MirrorData mirrorData = new MirrorData(getRecoverHitPoints(0.2f) * manager.getSpeedFactor(), 0.06f);
            mirrorData.pushData(source);

            // The buff lasts 5 × 1.02 to the power absorbTimes seconds, capped at 10. The count
            // rises only afterwards, so the first absorb gives 5 s and the eleventh about 6.1 s.
            float duration = BASE_BUFF_DURATION;
            float scale = 1f;
            for (int i = 0; i < manager.getAbsorbTimes(); i++) {
                scale *= 1.02f;
            }
            scale = Math.min(2f, scale);
            duration *= scale;

            manager.addAbsorbTimes();
            AL_CombatBuffManager.applyBuff(new HiggsMirrorAbsorbBuff(), null, source, duration);
            Global.getSoundPlayer().playSound("AL_boss_higgsworld_absorb", 1f, 1f, properLoc, new Vector2f());
        }

        /**
         * Missing hull times fraction; this is zero at full hull.
         */
        private float getRecoverHitPoints(float fraction) {
            return (source.getMaxHitpoints() - source.getHitpoints()) * fraction;
        }

        /**
         * Marks the mirror expired and bursts it. The wave, the particles and a 3000 energy area
         * arc of 1.5 radii are centred on the mirror, while the explosion sits at the ship.
         */
        public void forceFade() {
            this.isExpired = true;

            float time = 0.5f;
            WaveDistortion wave = new WaveDistortion(properLoc, source.getVelocity());
            wave.setSize(source.getCollisionRadius() * 2.5f);
            wave.setIntensity(source.getCollisionRadius() * 0.08f);
            wave.fadeOutSize(time);
            wave.fadeInIntensity(time);
            DistortionShader.addDistortion(wave);

            Vector2f loc = source.getLocation();
            Vector2f point = new Vector2f(loc);
            // 75 particles: each starts at a point inside the hull (up to ten tries, otherwise the
            // last try), is shifted to the mirror and flies outward from the mirror centre at 1.5
            // radii per second.
            for (int i = 0; i < 75; i++) {
                for (int check = 0; check < 10; check++) {
                    point = MathUtils.getRandomPointInCircle(loc, source.getCollisionRadius());
                    if (CollisionUtils.isPointWithinBounds(point, source)) {
                        break;
                    }
                }
                point = moveCenter(loc, properLoc, point);
                Vector2f vel = MathUtils.getPointOnCircumference(null, source.getCollisionRadius() * 1.5f, VectorUtils.getAngle(properLoc, point));
                engine.addHitParticle(point, vel, MathUtils.getRandomNumberInRange(10f, 20f), 1f, MathUtils.getRandomNumberInRange(0.5f, 1.5f), ABSORB_JITTER_COLOR);
            }
            engine.spawnExplosion(source.getLocation(), new Vector2f(), ABSORB_JITTER_COLOR, source.getCollisionRadius() * 2f, 2f);
            AL_WeaponMethods.DamageMethod.AL_AoeEmpArc(properLoc, source, source.getCollisionRadius() * 1.5f, BASE_FADE_DAMAGE, 0f, DamageType.ENERGY, AL_SpaceTimeEchoStats.LIGHTNING_COLOR, AL_SpaceTimeEchoStats.LIGHTNING_COLOR, engine);
            manager.playAbsorbJitterEffect();
        }

        public void breakLink() {
            setChained(false);
        }

        public void reLink() {
            setChained(true);
        }

        /**
         * Translates point by the difference between to and from. Example: from (0,0), to (100,50)
         * and point (10,10) give (110,60).
         */
        private Vector2f moveCenter(Vector2f from, Vector2f to, Vector2f point) {
            return new Vector2f(point.x - from.x + to.x, point.y - from.y + to.y);
        }

        /**
         * As an inner class, this reads and writes the owning mirror's facing fields, entity and
         * centre directly.
         */
        private class HyperspatialHitData {

            private static final float BASE_DAMAGE = 75f;
            private static final float BASE_MAX_HP_FACTOR = 0.004f;
            private static final float BASE_EXTRA_FLUXLEVEL_FACTOR = 0.25f;
            float range = 0f;
            ShipAPI source;
            CombatEntityAPI target = null;
            IntervalUtil cdIter;

            public HyperspatialHitData(ShipAPI source, IntervalUtil cdIter) {
                this.cdIter = cdIter;
                this.source = source;
            }

            public void advance(float amount) {
                // Without a target the mirror's facing goes back to following the ship, and the
                // cooldown does not advance in the meantime.
                if (target == null) {
                    HiggsMirror.this.isAnchorFacing = false;
                    return;
                }

                // Only one check runs per 0.5 s; isAnchorFacing and anchorFacing keep their last
                // values between checks.
                cdIter.advance(amount);
                if (!cdIter.intervalElapsed()) {
                    return;
                }
                // Reach is 2.2 times the current range. With a radius of 200 the full range is 600
                // and the reach 1320, and a shrinking mirror reaches less.
                range = HiggsMirror.this.getCurrRange() * 2.2f;
                // Targets out of reach are skipped, as are targets closer to the mirror than 1.5
                // times their own radius.
                if (MathUtils.getDistance(entity, target) <= range && MathUtils.getDistance(entity, target) >= target.getCollisionRadius() * 1.5f) {
                    isAnchorFacing = true;
                    anchorFacing = VectorUtils.getAngle(properLoc, target.getLocation());
                    // Fires only when the copy faces within 15 degrees of the target; otherwise
                    // this check only turns the copy toward it.
                    if (Math.abs(MathUtils.getShortestRotation(currFacing, anchorFacing)) < 15f) {
                        //start hitting
                        float weaponAngleOffSet = MathUtils.getShortestRotation(source.getFacing(), currFacing);
                        Vector2f startPoint = getEmitterLocation(source);
                        float dis = MathUtils.getDistance(source.getLocation(), startPoint);
                        float angle = VectorUtils.getAngle(source.getLocation(), startPoint);
                        startPoint = MathUtils.getPointOnCircumference(source.getLocation(), dis, angle + weaponAngleOffSet);
                        startPoint = moveCenter(source.getLocation(), properLoc, startPoint);

                        // Damage per arc is 75 plus 0.4% of the target's maximum hull, raised by
                        // up to 25% through flux for ships. Example: 10000 hull at flux 0.8 gives
                        // 115 × 1.2 = 138, three arcs per volley.
                        float damage = BASE_DAMAGE + BASE_MAX_HP_FACTOR * target.getMaxHitpoints();
                        if (target instanceof ShipAPI) {
                            damage *= 1f + ((ShipAPI) target).getFluxTracker().getFluxLevel() * BASE_EXTRA_FLUXLEVEL_FACTOR;
                        }
                        float duration = MathUtils.getRandomNumberInRange(0.1f, 0.3f);//bolt explosion
                        SpriteAPI sprite = Global.getSettings().getSprite("fx", "AL_higgs_flare2");
                        MagicRender.battlespace(sprite, startPoint, new Vector2f(source.getVelocity()), new Vector2f(210, 120), new Vector2f(), 0f, 0f, Color.white, true, duration * 0.2f, duration * 0.2f, duration * 0.6f);
                        for (int i = 0; i < 3; i++) {
                            // Only the first of the three arcs carries the hit sound, so each
                            // volley plays it once.
                            String hitSound = (i == 0 ? "AL_higgs_hit" : null);
                            float thickness = MathUtils.getRandomNumberInRange(20f, 40f);
                            Color empArcFringeColor = new Color(69, 114, 182, 255);
                            empArcFringeColor = ALMisc.colorBlend(empArcFringeColor, ABSORB_JITTER_COLOR, ALMisc.RANDOM.nextFloat());
                            engine.spawnEmpArc(source, startPoint, entity, target, DamageType.ENERGY, damage, 0f, 10000f, hitSound, thickness, empArcFringeColor, HYPERHIT_COLOR);
                        }
                    }
                } else {
                    isAnchorFacing = false;
                }
            }

            public CombatEntityAPI getTarget() {
                return target;
            }

            public void setTarget(CombatEntityAPI target) {
                this.target = target;
            }
        }
    }

    /**
     * Returns a world-space point on the real ship; mirror callers then rotate and translate it
     * onto the copy.
     */
    public static Vector2f getEmitterLocation(ShipAPI source) {
        //hard coded offset behind the ship center
        return MathUtils.getPointOnCircumference(source.getLocation(), 40f, source.getFacing() - 180f);
    }

    /**
     * A one-time repair: containHp hull points plus armorPercent of the maximum armor in each
     * cell.
     */
    public static class MirrorData {

        float containHp;
        float armorPercent;

        public MirrorData(float containHp, float armorPercent) {
            this.containHp = containHp;
            this.armorPercent = armorPercent;
        }

        public void pushData(ShipAPI target) {
            //fix hp
            float hp = target.getHitpoints();
            hp += containHp;
            // Hull is clamped at the maximum, so any overflow is lost.
            hp = Math.min(target.getMaxHitpoints(), hp);
            target.setHitpoints(hp);

            //fix armor
            ArmorGridAPI armorGrid = target.getArmorGrid();
            float[][] armorCellsT = armorGrid.getGrid();

            int armorCellsX = armorCellsT.length;
            // The column count is read from the first row, so the grid needs at least one row.
            int armorCellsY = armorCellsT[0].length;

            for (int i = 0; i < armorCellsX; i++) {
                for (int ii = 0; ii < armorCellsY; ii++) {
                    float armorValue = armorGrid.getArmorValue(i, ii);
                    // Each cell gains the same flat amount, maximum cell armor times armorPercent,
                    // clamped to that maximum. At 6%, a cell at 100 out of 500 becomes 130.
                    float toRecover = armorGrid.getMaxArmorInCell() * armorPercent;
                    float finalValue = Math.min(armorGrid.getMaxArmorInCell(), armorValue + toRecover);
                    armorGrid.setArmorValue(i, ii, finalValue);
                }
            }
        }
    }

    /**
     * At full effect level it gives +50% weapon damage of all three kinds and −20% shield, armor
     * and hull damage taken; both scale linearly with effectLevel.
     */
    public static class HiggsMirrorAbsorbBuff extends AL_BaseCombatBuff {

        @Override
        public String getBaseId() {
            return "AL_higgsAbsorb";
        }

        @Override
        public void applyBuffs(String id, MutableShipStatsAPI stats, float effectLevel) {
            // Example: effect level 0.5 multiplies damage dealt by 1.25 and damage taken by 0.9.
            stats.getEnergyWeaponDamageMult().modifyMult(id, 1f + effectLevel * 0.5f);
            stats.getBallisticWeaponDamageMult().modifyMult(id, 1f + effectLevel * 0.5f);
            stats.getMissileWeaponDamageMult().modifyMult(id, 1f + effectLevel * 0.5f);

            stats.getShieldDamageTakenMult().modifyMult(id, 1f - effectLevel * 0.2f);
            stats.getArmorDamageTakenMult().modifyMult(id, 1f - effectLevel * 0.2f);
            stats.getHullDamageTakenMult().modifyMult(id, 1f - effectLevel * 0.2f);
        }

        @Override
        public void unapplyBuffs(String id, MutableShipStatsAPI stats) {
            // Each modifier is removed under the same id it was applied with, so only this buff's
            // changes are undone.
            stats.getEnergyWeaponDamageMult().unmodify(id);
            stats.getBallisticWeaponDamageMult().unmodify(id);
            stats.getMissileWeaponDamageMult().unmodify(id);

            stats.getShieldDamageTakenMult().unmodify(id);
            stats.getArmorDamageTakenMult().unmodify(id);
            stats.getHullDamageTakenMult().unmodify(id);
        }

        @Override
        public void refreshBuffs(boolean reset) {
            // A reset restarts the buff. Otherwise 5 s are added, capped at baseRemainTime, so
            // repeated absorbs extend the buff but never past its base length.
            if (reset) {
                elapsedTime = 0f;
                remainTime = baseRemainTime;
            } else {
                remainTime = Math.min(baseRemainTime, remainTime + HiggsMirror.BASE_BUFF_DURATION);
            }
        }
    }
}
