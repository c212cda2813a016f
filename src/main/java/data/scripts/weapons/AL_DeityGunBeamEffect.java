/*
 * Per-frame beam effect for a heavy energy beam weapon. It adds damage and shatter rolls on the
 * beam's own target, and on a 0.1-second tick it damages enemy ships, missiles and asteroids lying
 * along the beam's length. The same tick fires EMP arcs and curved trails into ship targets. Each
 * frame it also spawns trails, flares and sparks that scale with charge and brightness, and cycles
 * the beam's fringe color. Instance fields carry timers, the current target color, a left/right
 * turn picker and last frame's beam length between calls, so one instance belongs to one beam.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.BeamEffectPlugin;
import com.fs.starfarer.api.combat.CombatAsteroidAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipEngineControllerAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.loading.DamagingExplosionSpec;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import data.scripts.plugins.AL_AimingTrailPlugin;
import data.scripts.util.MagicLensFlare;
import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL.OwnerUtils;
import data.scripts.utils.AL_CollisionUtilsEX;
import data.scripts.utils.AL_FlarefromTEM;
import data.scripts.utils.AL_WeaponMethods;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.FastTrig;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

public class AL_DeityGunBeamEffect implements BeamEffectPlugin {

    /**
     * Palette shared by explosions, particles, arcs, trails and the fringe-color cycle: COLOR1 is
     * the main tint, COLOR2 a translucent darker tone, FRINGE_COLOR1 the pale end of the fringe
     * blend.
     */
    private final static Color COLOR1 = new Color(182, 112, 255, 255),
            COLOR2 = new Color(100, 0, 255, 120),
            FRINGE_COLOR1 = new Color(170, 205, 255, 255);
    /**
     * Shared by every instance and passed only as a zero velocity for the impact explosion and the
     * smooth particle, so no code may write into it.
     */
    private static final Vector2f ZERO = new Vector2f();
    /**
     * The extra damage done per second on hitting targets
     */
    private static final float EXTRA_DAMAGE_PER_SECONDS = 2500f;

    /**
     * Fixed 0.1 s interval, so the impact, edge-damage and arc block runs about ten times a
     * second, whatever the frame rate.
     */
    private final IntervalUtil iter = new IntervalUtil(0.1f, 0.1f);
    /**
     * trailIter paces the charging trails at random gaps of 0.05 to 0.15 s; fireInterval sets how
     * long each fringe-color target is held, 0.2 to 0.4 s.
     */
    private IntervalUtil trailIter = new IntervalUtil(0.05f, 0.15f), fireInterval = new IntervalUtil(0.2f, 0.4f);
    /**
     * Color the beam fringe is being blended toward; it is replaced each time fireInterval
     * elapses.
     */
    private Color targetFringeColor = FRINGE_COLOR1;
    /**
     * Beam length from the previous frame, compared at the flare step to tell whether the beam is
     * still extending or shrinking.
     */
    private float lastBeamRange = 0f;
    /**
     * Holds true (turn right) and false (turn left) with weights that are rebalanced after each
     * pick, so charging trails tend to alternate sides.
     */
    private WeightedRandomPicker<Boolean> turnPicker = new WeightedRandomPicker<>();

    @Override
    public void advance(float amount, CombatEngineAPI engine, BeamAPI beam) {
        // One shared random source for all rolls in this method, except the spark color, which
        // uses LazyLib's random.
        Random rand = ALMisc.RANDOM;

        ShipAPI source = beam.getSource();
        WeaponAPI weapon = beam.getWeapon();
        Vector2f weaponLocation = weapon.getLocation();
        Vector2f beamTo = beam.getTo();
        Vector2f beamFrom = beam.getFrom();
        float angle = VectorUtils.getAngle(beamFrom, beamTo);
        float beamLength = MathUtils.getDistance(beamFrom, beamTo);
        // Brightness rises from 0 while the beam fades in, so every effect multiplied by level
        // starts weak and grows.
        float level = beam.getBrightness();
        float chargeLevel = beam.getWeapon().getChargeLevel();

        CombatEntityAPI target = beam.getDamageTarget();
        // The extra damage and shatter rolls run only on frames where the engine reports that the
        // beam actually dealt damage.
        if (beam.didDamageThisFrame()) {
            if (target instanceof ShipAPI) {
                ShipAPI targetShip = (ShipAPI) target;
                // if Ship is valid
                if (!targetShip.isPiece() && !targetShip.isHulk()) { // Applying some extra damage
                    // Ships with low flux take more bonus damage: flux level 0.4 gives factor 0.6,
                    // and a full-flux ship gets none.
                    float factor = 1 - targetShip.getFluxTracker().getFluxLevel();
                    // For a fighter at flux 0.4 the factor becomes (0.6 + 0.25) * 4 = 3.4, so even
                    // a full-flux fighter still takes a factor of 1.
                    if (targetShip.isFighter()) {
                        factor += 0.25f; // fighters get some bonus
                        factor *= 4;
                    }
                    // getDpsDuration scales the per-second constant to the slice of time this
                    // frame's beam damage covers; with a 0.1 duration and factor 0.6 this gives
                    // 0.1 * 2500 * 0.6 = 150.
                    float extraDamage = beam.getDamage().getDpsDuration() * EXTRA_DAMAGE_PER_SECONDS * factor;
                    engine.applyDamage(target, beamTo, extraDamage, DamageType.ENERGY, 0f, false, false, source);
                } else { // do instant-explode or destruction instead
                    // smaller pieces/hulks are more likely to be destroyed outright
                    float collisionRadius = target.getCollisionRadius();
                    // The chance falls with size and bottoms out at 0.1 for radius 300 or more.
                    // Radius 150 gives 1 - 0.5 + 0.1 = 0.6.
                    float chance = 1.f - Math.min(1.f, collisionRadius / 300.f) + 0.1f;
                    // The roll uses half the chance: a radius-150 piece is destroyed with 0.3
                    // probability on each damaging frame, a large one with 0.05, a tiny one with
                    // up to 0.55.
                    if (rand.nextFloat() < chance * 0.5f) {
                        // The explosion is spawned from the piece's own ship spec at its location
                        // before the entity is removed, so the blast stays visible.
                        engine.spawnDamagingExplosion(DamagingExplosionSpec.explosionSpecForShip(targetShip), targetShip, targetShip.getLocation());
                        engine.removeEntity(target);
                    }
                }
            } else if (target != null) { // other targets like asteroids
                // Any non-ship damage target takes a flat 100000 energy damage per damaging frame,
                // which ends asteroids and missiles at once.
                engine.applyDamage(target, beam.getTo(), 100000, DamageType.ENERGY, 0f, false, false, source);
            }
        }

        // Everything down to the spark block depends on the weapon firing; the color cycle, sound
        // and engine flame further down run on every frame.
        if (weapon.isFiring()) {
            iter.advance(amount);

            // if the beam is firing
            if (iter.intervalElapsed()) {
                // make some explosion on the weapon itself
                float explosionDur = MathUtils.getRandomNumberInRange(0.25f, 0.75f);
                // Speed and size scale with brightness, so muzzle bursts are small while the beam
                // fades in.
                float exSpeed = MathUtils.getRandomNumberInRange(0f, 400f) * level;
                float exAngle = weapon.getCurrAngle() + MathUtils.getRandomNumberInRange(-15f, 15f);
                float exSize = MathUtils.getRandomNumberInRange(200f, 500f) * level;
                // The burst velocity is built on the ship's own velocity, so the explosion keeps
                // up with a moving ship.
                Vector2f explosionVel = MathUtils.getPointOnCircumference(source.getVelocity(), exSpeed, exAngle);
                engine.spawnExplosion(weaponLocation, explosionVel, COLOR1, exSize, explosionDur);

                // if the target is not null(target is ship, asteroid and anything meet requirement) 
                if (target != null) {
                    // spawn some explosion on the target
                    engine.spawnExplosion(beamTo, ZERO, COLOR1, 300f * level, 0.25f);
                    float hitVolume = MathUtils.getRandomNumberInRange(0.7f, 1f);
                    AL_WeaponMethods.playOnHitSound("AL_deitygun_impact", beamTo, hitVolume);
                    // spawn some hit particles on the target
                    for (int x = 0; x < (10f * level); x++) {
                        Vector2f vecOrigin = MathUtils.getRandomPointInCircle(beamTo, beam.getWidth());
                        float fangle = MathUtils.getRandomNumberInRange(-15f, 15f) + angle;
                        float speed = MathUtils.getRandomNumberInRange(300f, 800f);
                        float duration = MathUtils.getRandomNumberInRange(0.25f, 1f);
                        // With a null center LazyLib returns a plain vector from the origin, used
                        // here as the particle velocity within 15 degrees of the beam direction.
                        Vector2f partVel = MathUtils.getPointOnCircumference(null, speed, fangle);

                        int r = MathUtils.getRandomNumberInRange(75, 125);
                        int g = MathUtils.getRandomNumberInRange(0, 50);
                        int b = MathUtils.getRandomNumberInRange(200, 255);
                        float size = MathUtils.getRandomNumberInRange(8f, 24f);
                        float brightness = MathUtils.getRandomNumberInRange(0.7f, 1f);
                        engine.addHitParticle(vecOrigin, partVel, size, brightness, duration, new Color(r, g, b, 255));
                    }
                }

                // check if the "edge"(the line from source to target, which width is same as beam's width) touched some ships, asteroids or anything meet requirement
                // apply some damage to it if yes
                float beamEdgeRadius = beam.getWidth();
                // Ships, missiles and asteroids are pooled so one pass can damage anything the
                // beam body passes over, not only the entity at the beam tip.
                List<CombatEntityAPI> entities = new ArrayList<>();
                entities.addAll(engine.getShips());
                entities.addAll(engine.getMissiles());
                entities.addAll(engine.getAsteroids());
                for (CombatEntityAPI edgeTarget : entities) {
                    // Entities with the same owner as the firing ship are skipped, so allies and
                    // the source itself take no edge damage.
                    if (OwnerUtils.isSameOwner(edgeTarget, source)) {
                        continue;
                    }
                    Vector2f edgeTargetLocation = edgeTarget.getLocation();
                    float beamFromToEdgeTarget = MathUtils.getDistance(beamFrom, edgeTargetLocation);
                    // Absolute angle, 0 to 180 degrees, between the beam direction and the
                    // direction from the beam start to the entity.
                    float beamToETAngle = Math.abs(MathUtils.getShortestRotation(angle, VectorUtils.getAngle(beamFrom, edgeTargetLocation)));
                    float edgeTargetColliRadius = edgeTarget.getCollisionRadius();
                    // Scalar projection of the entity's center onto the beam line: how far along
                    // the beam the entity sits. It is negative when the entity is behind the beam
                    // start.
                    float projection = (float) (FastTrig.cos(Math.toRadians(beamToETAngle)) * beamFromToEdgeTarget);
                    // Only range along the beam is checked here, with the entity's radius as slack
                    // at both ends; sideways distance is settled by the collision tests below.
                    if (projection < beamLength + edgeTargetColliRadius && projection > -edgeTargetColliRadius) {
                        if (edgeTarget instanceof ShipAPI) {
                            // Ships are sampled every 20 units along the beam across their
                            // collision diameter: radius 100 gives i = -5..5, 11 samples; radius
                            // 30 gives i = -1.5, -0.5, 0.5, 1.5.
                            float halfSeg = edgeTargetColliRadius / 20f;

                            /**
                             * Base projection on the line of beam to the edge target
                             */
                            Vector2f baseProjectionPoint = MathUtils.getPointOnCircumference(beamFrom, projection, angle);
                            // Direction from the beam line toward the ship center, reused for each
                            // sample's probe segment and for particle spray.
                            float baseAngle = VectorUtils.getAngle(baseProjectionPoint, edgeTargetLocation);

                            for (float i = -halfSeg; i <= halfSeg; i++) {
                                // projection length
                                float segProjection = projection + i * 20f;
                                // Samples that fall before the beam start or past its tip are
                                // dropped, so a ship near the tip is only hit along the lit part.
                                if (segProjection > beamLength || segProjection < 0) {
                                    continue;
                                }

                                // Projection on the line of beam
                                Vector2f projectionPoint = MathUtils.getPointOnCircumference(beamFrom, projection + i * 20f, angle);
                                // Check collision with ship
                                // Also, use an end point of a line with length same as the beam radius and the angle, to approximately materialize a beam with width
                                Vector2f collisionPoint = AL_CollisionUtilsEX.getShipCollisionPoint(projectionPoint, MathUtils.getPointOnCircumference(projectionPoint, beamEdgeRadius, baseAngle), (ShipAPI) edgeTarget);

                                // Each sample that finds a hull point within one beam width
                                // applies its own damage, so a wide ship lying across the beam
                                // takes several hits per tick.
                                if (collisionPoint != null) {
                                    float distance = MathUtils.getDistance(collisionPoint, projectionPoint);
                                    if (distance < beamEdgeRadius) {
                                        // A hit half a width from the beam line with full
                                        // brightness gives 1 - 0.5 + 0.1 = 0.6, which here means
                                        // 18 damage and 6 EMP per sample.
                                        float disLevel = 1f - (distance / beamEdgeRadius) + 0.1f;// range between [0.1, 1.1] based on distance
                                        disLevel *= beam.getBrightness();// if the beam just start shooting than brightness is going to be less than 1
                                        if (((ShipAPI) edgeTarget).isFighter()) {
                                            disLevel *= 10f;//10x damage, almost instant kill
                                        }

                                        //apply damage according to the collision point and the distance between that and the projection point
                                        engine.applyDamage(edgeTarget, collisionPoint, 30f * disLevel, DamageType.ENERGY, 10f * disLevel, false, false, source, false);

                                        // spawn some hit particle
                                        Vector2f particlePoint = MathUtils.getRandomPointInCircle(collisionPoint, 10f);
                                        // Particle speed is 80 plus up to 40 * disLevel, sprayed
                                        // within 60 degrees either side of the direction toward
                                        // the ship center.
                                        Vector2f particleVel = MathUtils.getPointOnCircumference(null, disLevel * (rand.nextFloat() * 40f) + 80f, baseAngle + rand.nextFloat() * 120f - 60f);
                                        float duration = rand.nextFloat() * 0.8f + 0.2f;
                                        float brightness = rand.nextFloat() * 0.4f * disLevel + 0.6f;
                                        float size = rand.nextFloat() * 8f + 8f;
                                        Color blendColor = Misc.interpolateColor(COLOR2, FRINGE_COLOR1, rand.nextFloat());
                                        engine.addHitParticle(particlePoint, particleVel, size, brightness, duration, blendColor);
                                    }
                                }
                            }
                        } else {
                            // Projection on the line of beam
                            Vector2f projectionPoint = MathUtils.getPointOnCircumference(beamFrom, projection, angle);
                            // Check collision with the target
                            Vector2f collisionPoint = CollisionUtils.getCollisionPoint(projectionPoint, edgeTargetLocation, edgeTarget);

                            if (collisionPoint != null) {
                                float distance = MathUtils.getDistance(collisionPoint, projectionPoint);
                                if (distance < beamEdgeRadius) {
                                    // Missiles and other entities score higher here: a direct hit
                                    // at full brightness gives 1.25, so 250 damage and 125 EMP per
                                    // tick.
                                    float disLevel = 1f - (distance / beamEdgeRadius) + 0.25f;// range between [0.25, 1.25] based on distance
                                    disLevel *= beam.getBrightness();// if the beam just start shooting than brightness is going to be less than 1
                                    // Asteroids multiply this by ten, so a direct hit deals 2500
                                    // damage in one tick.
                                    if (edgeTarget instanceof CombatAsteroidAPI) {
                                        disLevel *= 10f;//10x damage, almost instant kill
                                    }

                                    //apply damage according to the collision point and the distance between that and the projection point
                                    engine.applyDamage(edgeTarget, collisionPoint, 200f * disLevel, DamageType.ENERGY, 100f * disLevel, false, false, source, false);

                                    // spawn some hit particle
                                    float baseAngle = VectorUtils.getAngle(projectionPoint, edgeTargetLocation);
                                    Vector2f particlePoint = MathUtils.getRandomPointInCircle(collisionPoint, 10f);
                                    Vector2f particleVel = MathUtils.getPointOnCircumference(null, disLevel * (rand.nextFloat() * 40f) + 80f, baseAngle + rand.nextFloat() * 120f - 60f);
                                    float duration = rand.nextFloat() * 0.8f + 0.2f;
                                    float brightness = rand.nextFloat() * 0.4f * disLevel + 0.6f;
                                    float size = rand.nextFloat() * 8f + 8f;
                                    Color blendColor = Misc.interpolateColor(COLOR2, FRINGE_COLOR1, rand.nextFloat());
                                    engine.addHitParticle(particlePoint, particleVel, size, brightness, duration, blendColor);
                                }
                            }
                        }

                    }
                }//for (CombatEntityAPI edgeTarget : entities)

                // This check is only on the ship type, so pieces and hulks under the beam tip also
                // get arcs and trails here.
                if (target instanceof ShipAPI) {
                    ShipAPI ship = (ShipAPI) target;

                    // spawn some EMP Arc
                    boolean hitShield = target.getShield() != null && target.getShield().isWithinArc(beamTo);
                    // The pierce chance grows with hard flux and is scaled by the ship's dynamic
                    // stat: hard flux 0.6 and a multiplier of 1 give 0.5.
                    float pierceChance = ship.getHardFluxLevel() - 0.1f;
                    pierceChance *= ship.getMutableStats().getDynamic().getValue("shield_pierced_mult");
                    boolean piercedShield = hitShield && (rand.nextFloat() < pierceChance);

                    // Arcs fire when the tip is outside any shield arc, or when the pierce roll
                    // succeeds against a shield.
                    if (!hitShield || piercedShield) {
                        Vector2f dir = Vector2f.sub(beamTo, beamFrom, new Vector2f());
                        // A zero-length beam would make normalise divide by zero; without it dir
                        // simply stays zero and the arc starts at the tip.
                        if (dir.lengthSquared() > 0) {
                            dir.normalise();
                        }
                        dir.scale(5f);
                        // The arc starts 5 units back along the beam from the tip, just outside
                        // the hit surface.
                        Vector2f tpoint = Vector2f.sub(beamTo, dir, new Vector2f());

                        float emp = beam.getWeapon().getDamage().getFluxComponent() * 0.05f;// 5% emp than flux
                        float dam = beam.getWeapon().getDamage().getDamage() * 0.025f;// 2.5% hull/emp than damage

                        engine.spawnEmpArcPierceShields(beam.getSource(), tpoint, beam.getDamageTarget(), beam.getDamageTarget(),
                                DamageType.ENERGY,
                                dam, // damage
                                emp, // empDamage
                                100000f, // max range 
                                "tachyon_lance_emp_impact",
                                beam.getWidth() * 0.75f, // thickness
                                COLOR1,
                                beam.getCoreColor()
                        );
                    }

                    // spawn some entropy trail
                    Vector2f startPoint = MathUtils.getRandomPointInCircle(beamTo, beam.getWidth());
                    // The trail target sits past the ship along the beam direction, at least 200
                    // units out: collision radius 50 gives 150, raised to 200, and the end point
                    // lands within 240 of that center.
                    float radius = ship.getCollisionRadius() * 3f;
                    radius = Math.max(radius, 200f);
                    Vector2f endCenter = MathUtils.getPointOnCircumference(ship.getLocation(), radius, angle);
                    Vector2f endPoint = MathUtils.getRandomPointInCircle(endCenter, radius * 1.2f);

                    SpriteAPI trailSprite = Global.getSettings().getSprite("AL_trail", "trail_smooth");
                    float speed = MathUtils.getRandomNumberInRange(3600f, 4800f);
                    float turnRate = MathUtils.getRandomNumberInRange(180f, 270f);
                    // The trail leaves 10 to 75 degrees to one side of the beam, chosen by a coin
                    // flip, and curves in at 180 to 270 degrees per second.
                    float spawnAngle = angle + (rand.nextBoolean() ? MathUtils.getRandomNumberInRange(10f, 75f) : MathUtils.getRandomNumberInRange(-10f, -75f));
                    AL_AimingTrailPlugin.AimingTrail aimingTrail = new AL_AimingTrailPlugin.AimingTrail(null,
                            startPoint, endPoint, speed, turnRate, spawnAngle, trailSprite,
                            0f,
                            chargeLevel * MathUtils.getRandomNumberInRange(0.3f, 0.6f),
                            MathUtils.getRandomNumberInRange(0.5f, 1f),
                            MathUtils.getRandomNumberInRange(30f, 45f),
                            MathUtils.getRandomNumberInRange(15f, 30f),
                            ALMisc.colorBlend(FRINGE_COLOR1, COLOR1, rand.nextFloat()),
                            ALMisc.colorBlend(COLOR2, COLOR1, rand.nextFloat()));
                    // A trail is removed once its entity is farther from the start point than the
                    // end point is, that is once it has passed its target.
                    aimingTrail.setRemoveChecker(trail -> MathUtils.getDistance(trail.getStartPoint(), trail.getEndPoint()) < MathUtils.getDistance(trail.getStartPoint(), trail.getTrailEntity().getLocation()));
                    AL_AimingTrailPlugin.AddAimingTrail(aimingTrail);
                }
            }

            // charging effect
            trailIter.advance(amount);
            // Charging trails need charge above 0.5, an elapsed trail interval and a 70% roll.
            if (trailIter.intervalElapsed() && chargeLevel > 0.5f && rand.nextFloat() < 0.7f) { // if weapon charge > 0.5
                // The picker is seeded once; later picks always remove and re-add an entry, so it
                // never empties again.
                if (turnPicker.isEmpty()) {
                    turnPicker.add(true, 5f);
                    turnPicker.add(false, 5f);
                }

                Vector2f midPoint = MathUtils.getMidpoint(beamFrom, beamTo);
                Vector2f startPoint, endPoint;
                // The loop retries until the end point is at least as far from the beam start as
                // the start point, so each trail moves forward along the beam.
                do {
                    Vector2f midlinePoint = MathUtils.getRandomPointOnLine(beamFrom, midPoint);
                    startPoint = MathUtils.getRandomPointInCircle(midlinePoint, beam.getWidth() * 1f);// start point shouldn't be too far from the beam
                    midlinePoint = MathUtils.getRandomPointOnLine(midlinePoint, beamTo);// move a little bit further to avoid having too many conflict points
                    endPoint = MathUtils.getRandomPointInCircle(midlinePoint, beam.getWidth() * 1.5f);// end point is a little bit farther from the beam
                } while (MathUtils.getDistance(startPoint, beamFrom) > MathUtils.getDistance(endPoint, beamFrom));

                // spawn some aiming trail, one of those will turn clockwise and another turns counterclockwise
                SpriteAPI trailSprite = Global.getSettings().getSprite("AL_trail", "trail_zappy");
                float speed = MathUtils.getRandomNumberInRange(3600f, 4800f);
                float turnRate = MathUtils.getRandomNumberInRange(180f, 270f);
                boolean turnRight = turnPicker.pick();
                // The side not picked gains 10 weight: from 5/5, a right pick makes left 15/20, or
                // 75% likely next time. Weights only grow, and the bias keeps favouring a switch
                // of side.
                float abWeight = turnPicker.getWeight(!turnRight) + 10f;
                turnPicker.remove(!turnRight);
                turnPicker.add(!turnRight, abWeight);
                float spawnAngle = angle + (turnRight ? MathUtils.getRandomNumberInRange(20f, 45f) : MathUtils.getRandomNumberInRange(-20f, -45f));
                AL_AimingTrailPlugin.AimingTrail aimingTrail = new AL_AimingTrailPlugin.AimingTrail(null,
                        startPoint, endPoint, speed, turnRate, spawnAngle, trailSprite,
                        0f,
                        chargeLevel * MathUtils.getRandomNumberInRange(0.5f, 1f),
                        MathUtils.getRandomNumberInRange(0.6f, 1.2f),
                        MathUtils.getRandomNumberInRange(30f, 60f),
                        MathUtils.getRandomNumberInRange(15f, 30f),
                        ALMisc.colorBlend(FRINGE_COLOR1, COLOR1, rand.nextFloat()),
                        ALMisc.colorBlend(COLOR2, COLOR1, rand.nextFloat()));
                aimingTrail.setRemoveChecker(trail -> MathUtils.getDistance(trail.getStartPoint(), trail.getEndPoint()) < MathUtils.getDistance(trail.getStartPoint(), trail.getTrailEntity().getLocation()));
                AL_AimingTrailPlugin.AddAimingTrail(aimingTrail);
            }

            // A 20% roll each frame. The glow particle lasts twice the frame time, so it flickers
            // instead of staying lit.
            if (rand.nextFloat() < 0.2f) {
                Color flareColor = ALMisc.colorBlend(COLOR1, COLOR2, rand.nextFloat());
                Vector2f flareLoc = MathUtils.getRandomPointInCircle(beamTo, beam.getWidth() * 0.2f);//the flare should be close enough to the beam
                engine.addSmoothParticle(beamTo, ZERO, beam.getWidth() * 10, 0.5f, amount * 2.0F, flareColor);
                // The lens flare needs a damage target or a beam whose length changed since last
                // frame; a beam at full length that hits nothing gets no flare.
                if (beam.getDamageTarget() != null || (Math.abs(beamLength - lastBeamRange) >= 0.001)) {
                    MagicLensFlare.createSharpFlare(
                            engine,
                            source,
                            flareLoc,
                            30f * beam.getBrightness(),
                            1000f + 500f * rand.nextFloat(),
                            0f,
                            flareColor,
                            COLOR1
                    );
                }
            }
        }

        // little spark effects along length of beam
        if ((rand.nextFloat() > 1f - (0.30f * chargeLevel)) && (chargeLevel >= 0.50 && weapon.isFiring())) {
            // The spark start is placed in the ship's frame: 300 units plus a random share of the
            // weapon-to-tip distance ahead, and up to 0.8 widths to either side. It is then turned
            // by the ship's facing and moved onto the weapon.
            Vector2f arcStart = new Vector2f(rand.nextFloat() * MathUtils.getDistance(weaponLocation, beamTo) + 300f, MathUtils.getRandomNumberInRange(-beam.getWidth() * 0.8f, beam.getWidth() * 0.8f));
            VectorUtils.rotate(arcStart, source.getFacing(), arcStart);
            Vector2f.add(arcStart, weaponLocation, arcStart);

            // The end offset runs 0 to 300 units back and up to 50 sideways, turned the same way,
            // so each arc points back toward the ship.
            Vector2f arcEnd = new Vector2f(rand.nextFloat() * 300f - 300f, rand.nextFloat() * 100f - 50f);
            VectorUtils.rotate(arcEnd, source.getFacing(), arcEnd);
            Vector2f.add(arcEnd, arcStart, arcEnd);

            Color fringe = ALMisc.colorBlend(COLOR1, COLOR2, MathUtils.getRandom().nextFloat());
            // The arc deals no damage or EMP and only draws a spark between two fixed points.
            engine.spawnEmpArc(
                    source,
                    arcStart,
                    new SimpleEntity(arcStart),
                    new SimpleEntity(arcEnd),
                    DamageType.ENERGY,
                    0f, // damage
                    0f, // emp
                    1000f, // max range 
                    "system_emp_emitter_loop",
                    15f + rand.nextFloat() * 15, // thickness
                    fringe,
                    fringe
            );
        }

        // Handling colors
        fireInterval.advance(amount);
        // change the color to the target one
        beam.setFringeColor(ALMisc.colorBlend(beam.getFringeColor(), targetFringeColor, (fireInterval.getElapsed() / fireInterval.getIntervalDuration())));
        // when the interval is elapsed
        if (fireInterval.intervalElapsed()) {
            // randomly set the new target color
            targetFringeColor = ALMisc.colorBlend(FRINGE_COLOR1, COLOR1, ALMisc.RANDOM.nextFloat());
            // if Beam Brightness >= 0.75
            if (level >= 0.75f) {
                // Add a flash to muzzle
                Vector2f tpoint = MathUtils.getRandomPointInCircle(weaponLocation, 20f);
                AL_FlarefromTEM.createFlare(source, tpoint, engine, 3f, 0.04f, 0f, 2f, 2f, COLOR2, COLOR1);
            }
        }

        float brightness = beam.getBrightness();
        // VFX and SFX
        // These effects use the beam's brightness to update intensity
        Global.getSoundPlayer().playLoop("AL_godsbless_loop", source, 1f, brightness, weaponLocation, source.getVelocity());
        // The engine flame is stretched with brightness, and every engine's flame level is pinned
        // to 1 each frame while this plugin runs.
        source.getEngineController().extendFlame("DeityGun", brightness * 3f, brightness * 1.5f, brightness * 1.25f);
        for (ShipEngineControllerAPI.ShipEngineAPI shipEngine : source.getEngineController().getShipEngines()) {
            source.getEngineController().setFlameLevel(shipEngine.getEngineSlot(), 1f);
        }

        // Stored last so that the flare check on the next frame compares against this frame's
        // length.
        lastBeamRange = beamLength;
    }
}
