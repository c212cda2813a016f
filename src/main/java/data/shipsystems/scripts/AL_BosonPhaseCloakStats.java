/*
 * Runs a phase-cloak system whose ghost image replays the ship's recent path and discharges arcs
 * as it goes, while also raising speed and handling during the cloak. apply() is called each
 * frame: while the system is ACTIVE it creates one BosonPhase, which records a snapshot of the
 * ship every 0.25 s. unapply() ends the recording. The same object then replays the snapshots six
 * times faster, arcing nearby entities at each replayed point. When the queue runs dry it fires a
 * final burst of arcs, particles and a ring of lightning, then reports itself removable so apply()
 * drops it. isUsable() refuses reactivation while a replay is still running.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatAsteroidAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.EveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ViewportAPI;
import com.fs.starfarer.api.impl.combat.PhaseCloakStats;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.plugins.AL_DataContainer;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

public class AL_BosonPhaseCloakStats extends PhaseCloakStats {
    /**
     * Holds the one active record/replay sequence; it stays non-null from activation until the
     * replay has finished, after the system has already turned off.
     */
    private BosonPhase bosonPhase = null;

    @Override
    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
        CombatEngineAPI engine = Global.getCombatEngine();
        // The phase object is advanced here rather than in its own plugin, so it only moves while
        // the engine keeps calling apply() for this system.
        if (bosonPhase != null) {
            if (!engine.isPaused()) {
                bosonPhase.advance(engine.getElapsedInLastFrame());
            }
            if (bosonPhase.shouldBeRemoved()) {
                bosonPhase = null;
            }
        }
        else {
            // A new sequence starts only on ACTIVE, so charge-up frames never create one, and none
            // is created while an old replay is still running.
            if (state == State.ACTIVE) {
                ShipAPI ship = (ShipAPI) stats.getEntity();
                if (ship != null)
                    bosonPhase = new BosonPhase(ship);
            }
        }

        super.apply(stats, id, state, effectLevel);
        // At full effectLevel max speed becomes ×3 and the other four handling stats ×2; at 0.5
        // these are ×2 and ×1.5.
        if (state != State.IDLE && state != State.COOLDOWN) {
            stats.getMaxSpeed().modifyMult(id, 1f + effectLevel * 2f);
            stats.getAcceleration().modifyMult(id, 1f + effectLevel * 1f);
            stats.getDeceleration().modifyMult(id, 1f + effectLevel * 1f);
            stats.getMaxTurnRate().modifyMult(id, 1f + effectLevel * 1f);
            stats.getTurnAcceleration().modifyMult(id, 1f + effectLevel * 1f);
        }
    }

    @Override
    public void unapply(MutableShipStatsAPI stats, String id) {
        super.unapply(stats, id);
        stats.getMaxSpeed().unmodify(id);
        stats.getAcceleration().unmodify(id);
        stats.getDeceleration().unmodify(id);

        stats.getMaxTurnRate().unmodify(id);
        stats.getTurnAcceleration().unmodify(id);

        // Switches the running sequence from recording to replay; the inRecording check keeps a
        // second unapply from shortening the step time again.
        if (bosonPhase != null && bosonPhase.inRecording)
            bosonPhase.EndRecord();
    }

    @Override
    public boolean isUsable(ShipSystemAPI system, ShipAPI ship) {
        AL_DataContainer.LocalData data = AL_DataContainer.LocalData.getCurrent();
        List<ShipAPI> catas = data.cataclysmShips;
        // Blocked when the ship is in the shared cataclysm list, or while a replay is still
        // running with the system off (bosonPhase non-null and not active).
        return !catas.contains(ship) && (system.isActive() || bosonPhase == null);
    }

    private static class BosonPhase {
        private static final float ALPHA = 0.3f;
        /**
         * Replay runs this many times faster than recording, and during replay one fresh snapshot
         * is appended for every this many entries consumed.
         */
        private static final int SPEED_FACTOR = 6;
        private static final Color LIGHTNING_COLOR = new Color(150, 25, 255, 255);

        // 以下为法术数据
        private static final float DAMAGE = 50f;
        private static final float EMP_DAMAGE = DAMAGE;

        /**
         * Length of one step: 0.25 s between snapshots while recording, divided by SPEED_FACTOR to
         * about 0.042 s once replay begins.
         */
        private float maxDuration = 0.25f;
        private float elapsed = 0f;
        /**
         * Counts snapshots consumed during replay; each time it reaches SPEED_FACTOR, one new
         * snapshot is queued, so the queue shrinks by five per six steps.
         */
        private int addTimes = 0;

        private ShipAPI ship;
        /**
         * Queue of snapshots: recording appends at the tail, replay pops from the head, so the
         * ghost always follows the oldest remaining position.
         */
        private LinkedList<MirrorData> mirrorDatas = new LinkedList<>();
        private boolean inRecording = false;
        private boolean shouldEnd = false;

        public BosonPhase(ShipAPI ship) {
            this.ship = ship;
            StartRecord();
        }

        public void StartRecord() {
            inRecording = true;
            mirrorDatas.add(generateData());
        }

        public void EndRecord() {
            // Dividing the step length speeds up the replay, and resetting elapsed makes the first
            // replay step a full one.
            maxDuration /= SPEED_FACTOR;
            elapsed = 0;
            inRecording = false;
        }

        public boolean shouldBeRemoved() {
            return shouldEnd;
        }

        public void advance(float amount) {
            if (shouldEnd) {
                return;
            }
            // Set only when a snapshot is popped this frame; it gates the connecting arc and the
            // final lightning burst below.
            MirrorData lastData = null;

            elapsed += amount;
            // Subtracting maxDuration rather than zeroing keeps the leftover time, but at most one
            // step is taken per frame even when a frame spans several steps.
            if (elapsed > maxDuration) {
                elapsed -= maxDuration;
                if (inRecording)
                    mirrorDatas.add(generateData());
                else {
                    lastData = mirrorDatas.pop();
                    ++addTimes;
                    if (addTimes >= SPEED_FACTOR) {
                        mirrorDatas.add(generateData());
                        addTimes -= SPEED_FACTOR;
                    }
                }
            }

            // 结束
            if (mirrorDatas.isEmpty()) {
                shouldEnd = true;
                float time = 0.8f;
                RippleDistortion ripple = new RippleDistortion(ship.getLocation(), ship.getVelocity());
                ripple.setSize(ship.getCollisionRadius() * 4);
                ripple.setIntensity(ship.getCollisionRadius() * 0.2f);
                ripple.fadeInSize(time * 0.5f);
                ripple.fadeOutIntensity(time);
                ripple.setFrameRate(60f / time);
                DistortionShader.addDistortion(ripple);

                Vector2f loc = ship.getLocation();
                Vector2f point = new Vector2f(loc);
                // 50 particles: each of up to 10 attempts picks a random point in the collision
                // circle, keeping the first one inside the hull bounds, or else the last one
                // tried.
                for (int i = 0; i < 50; ++i) {
                    int check = 0;
                    while (check < 10) {
                        ++check;
                        point = MathUtils.getRandomPointInCircle(loc, ship.getCollisionRadius());
                        if (CollisionUtils.isPointWithinBounds(point, ship)) {
                            break;
                        }
                    }

                    // Velocity points from the ship's centre through the particle, with a length
                    // of 1.5× the collision radius, so the particles burst outward.
                    Vector2f vel = MathUtils.getPointOnCircumference(null, ship.getCollisionRadius() * 1.5f,
                            VectorUtils.getAngle(loc, point));

                    Global.getCombatEngine().addHitParticle(point, vel, MathUtils.getRandomNumberInRange(10f, 20f), 1f,
                            MathUtils.getRandomNumberInRange(0.5f, 1.5f), LIGHTNING_COLOR);
                }

                if (lastData != null) {
                    // Nine calls at 4× range and 4× damage: each enemy within four collision radii
                    // of the last snapshot takes nine arcs of 200 energy plus 200 EMP; same-owner
                    // targets take nine arcs of 10 plus 50.
                    float factor = 4;
                    // 闪电
                    for (int i = 0; i < 9; ++i) {
                        FindShipAndDamage(lastData, factor, factor);
                    }

                    Global.getCombatEngine().addPlugin(new EveryFrameCombatPlugin() {

                        private CombatEngineAPI engine;

                        // This interval is replaced in init() by a 0.05–0.1 s one before the
                        // plugin first runs.
                        private IntervalUtil intervalUtil = new IntervalUtil(0.1f, 0.2f);
                        private float curRadius = 0;
                        private float maxRadius;

                        @Override
                        public void processInputPreCoreControls(float amount, List<InputEventAPI> events) {
                        }

                        @Override
                        public void advance(float amount, List<InputEventAPI> events) {
                            if (engine.isPaused()) {
                                return;
                            }

                            // The ring expands at 1600 units per second up to four collision
                            // radii; for a radius of 100 that is 400 units, about 0.25 s of arcs.
                            curRadius += 1600f * amount;
                            if (curRadius > maxRadius) {
                                engine.removePlugin(this);
                                return;
                            }

                            intervalUtil.advance(amount);
                            if (intervalUtil.intervalElapsed()) {
                                float baseAngle = MathUtils.getRandomNumberInRange(0f, 360f);

                                // Six arcs about 60° apart, each jittered by ±15°; each spans a
                                // chord of the ring from 30–45° on one side of its angle to 30–45°
                                // on the other, and deals no damage.
                                for (int i = 0; i < 6; ++i) {
                                    float angle = baseAngle + i * 60
                                            + MathUtils.getRandomNumberInRange(-15f, 15f);
                                    float leftAngle = angle + MathUtils.getRandomNumberInRange(30f, 45f);
                                    float rightAngle = angle - MathUtils.getRandomNumberInRange(30f, 45f);

                                    Vector2f point1 = MathUtils.getPointOnCircumference(ship.getLocation(), curRadius,
                                            leftAngle);
                                    Vector2f point2 = MathUtils.getPointOnCircumference(ship.getLocation(), curRadius,
                                            rightAngle);

                                    float thickness = MathUtils.getRandomNumberInRange(4f, 8f);
                                    Global.getCombatEngine().spawnEmpArc(ship, point1, null,
                                            new SimpleEntity(point2), DamageType.OTHER,
                                            0f, 0f, 10000f, null, thickness,
                                            LIGHTNING_COLOR, Color.white);
                                }
                            }
                        }

                        @Override
                        public void renderInWorldCoords(ViewportAPI viewport) {
                        }

                        @Override
                        public void renderInUICoords(ViewportAPI viewport) {
                        }

                        @Override
                        public void init(CombatEngineAPI engine) {
                            this.engine = engine;
                            maxRadius = ship.getCollisionRadius() * 4;
                            intervalUtil = new IntervalUtil(0.05f, 0.1f);
                        }
                    });

                    Global.getSoundPlayer().playSound("AL_bosonphase_impact", 1f, 1f, ship.getLocation(),
                            new Vector2f());
                }
                // Alpha 0 makes drawMirror clear the ship's copy image, removing the ghost.
                drawMirror(ship.getLocation(), 0, ship.getFacing());
                return;
            }

            // While recording, the ghost stays on the oldest snapshot at 0.3 alpha, so it trails
            // the ship by the whole recorded time.
            if (inRecording)
                drawMirror(mirrorDatas.peek().location, ALPHA, mirrorDatas.peek().facing);
            else {
                // Fraction of the current step already elapsed, clamped to 0–1 for the
                // interpolation below.
                float t = elapsed / maxDuration;
                t = Math.min(t, 1f);
                t = Math.max(t, 0f);

                MirrorData nowData = mirrorDatas.peek();
                MirrorData nextData;
                // With only one snapshot left, the ship's present state is the target, so the
                // ghost glides back into the ship.
                if (mirrorDatas.size() > 1)
                    nextData = mirrorDatas.get(1);
                else
                    nextData = generateData();
                Vector2f location = getBezierPoint(t, nowData.location, nowData.ctrl_location, nextData.ctrl_location,
                        nextData.location);

                // A probability of amount × 60 gives about one arc per pop at 60 fps; the arc
                // links the popped snapshot to the new head.
                if (lastData != null && Math.random() < amount * 60) {
                    Vector2f src = MathUtils.getRandomPointInCircle(lastData.location, ship.getCollisionRadius() * 0.5f);
                    Vector2f target = MathUtils.getRandomPointInCircle(nowData.location,
                            ship.getCollisionRadius() * 0.2f);

                    float thickness = MathUtils.getRandomNumberInRange(4f, 8f);
                    Global.getCombatEngine().spawnEmpArc(ship, src, null, new SimpleEntity(target),
                            DamageType.OTHER,
                            0f, 0f, 10000f, null, thickness,
                            LIGHTNING_COLOR, Color.white);
                }

                // Called every replay frame rather than once per step, so entities near the
                // current snapshot are arced on every frame the ghost passes them.
                FindShipAndDamage(nowData, 1f, 1f);

                // Turns the ghost by the shortest signed rotation between the two headings, scaled
                // by t, so it never spins the long way round.
                float facing = MathUtils
                        .clampAngle(nowData.facing + MathUtils.getShortestRotation(nowData.facing, nextData.facing) * t);
                drawMirror(location, ALPHA, facing);
            }
        }

        /**
         * Arcs every ship, missile or asteroid within rangeFactor collision radii of the snapshot,
         * except this ship. Arcs start from random points within half that range. Different owners
         * take DAMAGE and EMP_DAMAGE times damageFactor; same owner takes 2.5 and 12.5 times
         * damageFactor.
         */
        void FindShipAndDamage(MirrorData data, float rangeFactor, float damageFactor) {
            List<CombatEntityAPI> entities = CombatUtils.getEntitiesWithinRange(data.location,
                    ship.getCollisionRadius() * rangeFactor);
            Iterator<CombatEntityAPI> iterator = entities.iterator();
            CombatEngineAPI engine = Global.getCombatEngine();
            while (iterator.hasNext()) {
                CombatEntityAPI entity = iterator.next();
                float thickness = MathUtils.getRandomNumberInRange(4f, 8f);
                Vector2f loc = MathUtils.getRandomPointInCircle(data.location,
                        ship.getCollisionRadius() * rangeFactor * 0.5f);

                if (entity == ship)
                    continue;

                if (entity instanceof ShipAPI || entity instanceof MissileAPI || entity instanceof CombatAsteroidAPI) {
                    if (entity.getOwner() != ship.getOwner())
                        engine.spawnEmpArc(ship, loc, null, entity, DamageType.ENERGY, DAMAGE * damageFactor,
                                EMP_DAMAGE * damageFactor, 10000f, null, thickness, LIGHTNING_COLOR, Color.white);
                    else
                        engine.spawnEmpArc(ship, loc, null, entity, DamageType.ENERGY, 2.5f * damageFactor,
                                12.5f * damageFactor, 10000f, null, thickness, LIGHTNING_COLOR, Color.white);

                    Global.getSoundPlayer().playSound("AL_cataclysm_impact", 1f, 1f, entity.getLocation(),
                            new Vector2f());
                }
            }
        }

        void drawMirror(Vector2f loc, float alpha, float facing) {
            // A zero alpha is the signal to clear the copy image instead of drawing it invisibly.
            if (alpha == 0)
                ship.setCopyLocation(null, 0, 0);
            else
                ship.setCopyLocation(loc, alpha, facing);
        }

        /**
         * The control point is where the current velocity would carry the ship over one step;
         * during replay the shorter step places it nearer.
         */
        MirrorData generateData() {
            Vector2f location = new Vector2f(ship.getLocation());
            Vector2f ctrl_location = Vector2f.add(location,
                    (Vector2f) new Vector2f(ship.getVelocity()).scale(maxDuration), null);
            return new MirrorData(location, ctrl_location, ship.getFacing());
        }

        /**
         * Mixes start, ctrl1 and end with weights (1−t)², 2(1−t)t and t²; at t = 0.5 these are
         * 0.25, 0.5 and 0.25.
         */
        Vector2f getBezierPoint(float t, Vector2f start, Vector2f ctrl1, Vector2f ctrl2, Vector2f end) {
            float u = 1 - t;
            float tt = t * t;
            float uu = u * u;
            float uuu = uu * u;
            float ttt = tt * t;
            float x = uu * start.x;
            float y = uu * start.y;
            x += 2 * u * t * ctrl1.x;
            x += tt * end.x;
            y += 2 * u * t * ctrl1.y;
            y += tt * end.y;
            return new Vector2f(x, y);
        }

        /**
         * One recorded snapshot: the ship's position, its velocity-projected control point and its
         * facing.
         */
        private class MirrorData {

            public Vector2f location;
            public Vector2f ctrl_location;
            public float facing;

            public MirrorData(Vector2f location, Vector2f ctrl_location, float facing) {
                this.location = location;
                this.ctrl_location = ctrl_location;
                this.facing = facing;
            }
        }
    }
}
