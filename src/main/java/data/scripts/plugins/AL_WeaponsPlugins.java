/*
 * Adds per-weapon projectile behaviour to combat. Each unpaused frame it advances a combat buff
 * manager and a list of circular EMP effects, then walks every live projectile and acts on its
 * spec id. Depending on the id it reshapes the shot's motion and damage, draws trails, particles
 * and screen distortions, spawns extra projectiles, arcs or a drone, or detonates the shot early.
 * init stores the engine and puts a WeaponPluginsData and an AL_CombatBuffManager into the
 * engine's custom data; advance reads both back, so init must run first. Per-projectile state
 * lives in maps keyed by projectile and is pruned every frame or on a 1–2 second timer.
 * spawnCircleEmp is static and reaches the same data through the engine passed to it.
 */
package data.scripts.plugins;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import data.scripts.buff.AL_CombatBuffManager;
import data.scripts.util.MagicRender;
import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL_CircleEmp;
import data.scripts.utils.AL_RenderMethods;
import data.scripts.weapons.AL_ElectricalCannonOnHit;
import data.scripts.weapons.AL_PulseCannonOnHitEffect;
import data.scripts.weapons.AL_ThroatOfPureOnHitEffect;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.WaveDistortion;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

public class AL_WeaponsPlugins extends BaseEveryFrameCombatPlugin {
    /**
     * Acceleration of the railgun shot, in speed units per second per second, once its boost
     * starts. Together with RAIL_GUN_VEC_START it fixes the moment boosting begins.
     */
    private static final float RAIL_GUN_ACCELERATE = 4000f;
    /**
     * Cruise speed added along the heading before boosting. The velocity is first cut to length 1
     * and this is added, so the real cruise speed is 401.
     */
    private static final float RAIL_GUN_VEC_START = 400f;
    private static final Color PARTICLE_COLOR_PURPLE = new Color(100, 55, 255, 255);
    private static final Color PLASMA_COLOR1 = new Color(50, 50, 255, 255);
    private static final Color RODS_PROJ_COLOR = new Color(155, 255, 255, 255);
    private static final Color CHOPPER_TRAIL_COLOR = new Color(200, 200, 255, 255);
    private static final Color RESPECTOR_PROJ_PARTICLE_COLOR = new Color(255, 50, 50, 255);

    /**
     * Custom-data keys for the shared state. advance and spawnCircleEmp cast whatever is stored
     * under them, so they must match what init puts there.
     */
    private static final String WP_DATA_KEY = "AL_WeaponsPlugins";
    private static final String BUFF_MANAGER_KEY = "AL_CombatBuffManager";
    private CombatEngineAPI engine;
    /**
     * Fires after a random 1–2 seconds each cycle. It drives the sweep that drops map entries for
     * projectiles that dealt damage or left play.
     */
    private IntervalUtil clearDataInterval = new IntervalUtil(1f, 2f);

    /**
     * Starts the looping sound at loc with pitch 0.8–1.2 and volume 0.6–1.0, then queues the
     * effect so advance runs it each frame until it reports done. Before init no data exists, and
     * the method returns without doing anything.
     */
    public static void spawnCircleEmp(CombatEngineAPI engine, ShipAPI source, Vector2f loc, float angle, float radius, float duration) {
        WeaponPluginsData data = (WeaponPluginsData) engine.getCustomData().get(WP_DATA_KEY);
        if (data == null) return;
        List<AL_CircleEmp> cEPs = data.cEPs;
         AL_CircleEmp cEP =  new AL_CircleEmp(engine,source,loc,angle,radius,duration);
        Global.getSoundPlayer().playSound("AL_circleemp_loop",(float)Math.random()*0.4F+0.8F,(float)Math.random()*0.4F+0.6F,loc,ALMisc.ZERO);
        // List.contains compares by equals, so a new instance is skipped only if AL_CircleEmp
        // defines an equality that matches one already queued.
        if (!cEPs.contains(cEP)){
            cEPs.add(cEP);
        }
    }
    /**
     * amount is this frame's elapsed seconds. Several random rolls below scale with it so effects
     * per second stay roughly steady across frame rates; for example, a roll below amount × 2
     * gives about two events a second.
     */
    @Override
    public void advance(float amount, List<InputEventAPI> events) {
        // engine stays null until init runs. Paused frames skip everything, so timers and effects
        // freeze with the game.
        if (engine == null || engine.isPaused()) {
            return;
        }
        // There is no null check here: the manager exists only because init stored it, so this
        // cast depends on init having run.
        AL_CombatBuffManager buffManager = (AL_CombatBuffManager) engine.getCustomData().get(BUFF_MANAGER_KEY);
        buffManager.advance(amount);

        WeaponPluginsData data = (WeaponPluginsData) engine.getCustomData().get(WP_DATA_KEY);
        Map<DamagingProjectileAPI, IntervalUtil> projsToInter = data.projsToInter;
        Map<DamagingProjectileAPI, WaveDistortion> projDistortion = data.projDistortion;
        Map<DamagingProjectileAPI, Integer> spiderCount = data.spiderCount;
        Map<DamagingProjectileAPI, Float> projsToTrailId = data.projsToTrailId;
        List<AL_CircleEmp> cEPs = data.cEPs;

        // Finished effects are collected first and removed after the loop, because removing from a
        // list during a for-each over it throws ConcurrentModificationException.
        if (!cEPs.isEmpty()){
            List<AL_CircleEmp> cepToRemove = new ArrayList<>();
            for (AL_CircleEmp cEP : cEPs){
                if (cEP.isDone()){
                    cepToRemove.add(cEP);
                }else {
                    cEP.advance(amount);
                }
            }
            cEPs.removeAll(cepToRemove);
        }
        
        List<DamagingProjectileAPI> toRemoveProjectiles = new ArrayList<>();
        List<DamagingProjectileAPI> activeProjectiles = engine.getProjectiles();
        
        // Keeps each distortion on its projectile. Once the projectile is out of play, the
        // distortion fades over 0.2 s and its entry is removed through the iterator. This is the
        // only place projDistortion shrinks, since the timed sweep below never touches it. A
        // distortion created later in this frame is first moved on the next frame.
        for (Iterator<Map.Entry<DamagingProjectileAPI,WaveDistortion>> iter=projDistortion.entrySet().iterator();iter.hasNext();){
            Map.Entry<DamagingProjectileAPI,WaveDistortion> entry = iter.next();
            DamagingProjectileAPI projectile =entry.getKey();
            WaveDistortion distortion = entry.getValue();
            if (!engine.isEntityInPlay(projectile)){
                distortion.setLifetime(0f);
                distortion.fadeOutIntensity(0.2f);
                distortion.fadeOutSize(0.2f);
                iter.remove();
            }else {
                distortion.setLocation(projectile.getLocation());
            }
        }

        // Per-frame generator for most effect rolls below; some cases use ALMisc.RANDOM or
        // Math.random instead.
        Random random = new Random();

        for (DamagingProjectileAPI proj : activeProjectiles) {
            // A switch on a null String throws NullPointerException, so projectiles without a spec
            // id are skipped first.
            if (proj.getProjectileSpecId() == null) continue;
            String projId = proj.getProjectileSpecId();
            ShipAPI ship = proj.getSource();
            Vector2f projLoc = proj.getLocation();
            switch (projId) {
                case "AL_railgun_shot":{
                    // dir copies the velocity before it is rebuilt, so it holds this frame's
                    // heading, and the facing is snapped to that heading every frame.
                    Vector2f dir = new Vector2f(proj.getVelocity());
                    WeaponAPI weapon = proj.getWeapon();
                    float facing = VectorUtils.getFacing(dir);
                    proj.setFacing(facing);
                    float range = weapon.getRange();
                    float speed = weapon.getProjectileSpeed();

                    // totaltime is the flight time at the listed speed; for example, range 1000 at
                    // speed 1000 gives 1 s. Then 2 × (1000 − 400 × 1) / 4000 = 0.3, its root is
                    // about 0.548, and boosting starts near 0.452 s. The 400 units of cruising
                    // plus 0.5 × 4000 × 0.3 = 600 units of boost add up to the full 1000.
                    float totaltime = range / speed;
                    // moment the shot starts accelerating so that it still covers its full range in totaltime
                    float starttime = totaltime - (float) Math.sqrt(2 * (range - RAIL_GUN_VEC_START * totaltime) / RAIL_GUN_ACCELERATE);
                    // Both branches replace the speed instead of adding to it. It is 401 while
                    // cruising and 401 + 4000 × (elapsed − starttime) while boosting, e.g. 1201 at
                    // 0.2 s into the boost.
                    if (proj.getElapsed() <= starttime) {
                        proj.getVelocity().normalise();
                        dir.normalise();
                        dir.scale(RAIL_GUN_VEC_START);
                        Vector2f.add(proj.getVelocity(), dir, proj.getVelocity());
                    } else {
                        proj.getVelocity().normalise();
                        dir.normalise();
                        dir.scale(RAIL_GUN_VEC_START + RAIL_GUN_ACCELERATE * (proj.getElapsed() - starttime));
                        Vector2f.add(proj.getVelocity(), dir, proj.getVelocity());
                    }

                    // Boost phase: trail, damage ramp and lightning. The else branch below only
                    // sheds sideways sparks while cruising.
                    if (proj.getElapsed() > starttime) {

                        // On the first boosting frame the shot has no trail id yet, so the id, the
                        // 15-particle backward burst and the small explosion happen once per shot,
                        // at the moment the boost begins.
                        if (!projsToTrailId.containsKey(proj)) {
                            projsToTrailId.put(proj, MagicTrailPlugin.getUniqueID());

                            for (int i = 0; i < 15; i++) {
                                float angle = MathUtils.clampAngle(facing - 180f + MathUtils.getRandomNumberInRange(-75, 75f));
                                float distance = MathUtils.getRandomNumberInRange(20, 80f);
                                float duration = MathUtils.getRandomNumberInRange(0.2f, 0.6f);
                                float brightness = MathUtils.getRandomNumberInRange(0.6f, 1f);
                                float size = MathUtils.getRandomNumberInRange(4, 12f);

                                Vector2f vel = MathUtils.getPointOnCircumference(null, distance / duration, angle);
                                engine.addSmoothParticle(projLoc, vel, size, brightness, duration, PARTICLE_COLOR_PURPLE);
                            }
                            engine.spawnExplosion(projLoc, ALMisc.ZERO, PARTICLE_COLOR_PURPLE, 35f, 0.25f);
                        }

                        // A trail point is added every boosting frame under the same id, so
                        // MagicTrailPlugin joins the points into one trail behind the shot.
                        SpriteAPI trailSprite = Global.getSettings().getSprite("AL_trail", "trail_zap_fringe");
                        MagicTrailPlugin.AddTrailMemberSimple(proj, projsToTrailId.get(proj), trailSprite, proj.getLocation(), 30f,
                                VectorUtils.getFacing(proj.getVelocity()) - 180f, proj.getCollisionRadius() * 8f,
                                5f, PARTICLE_COLOR_PURPLE, 0.8f, 1f, true, new Vector2f());

                        if (!proj.isFading()) {
                            // multiplier climbs from 0 to 1 over the last second before totaltime
                            // and stays at 1 afterwards. With totaltime 1 s it is 0.7 at 0.7 s and
                            // 1 at 1.2 s.
                            float multiplier = 1f - Math.max(0, totaltime - proj.getElapsed());   //size

                            float baseDPH = weapon.getDerivedStats().getDamagePerShot();
                            // Damage never drops below the weapon's per-shot value, because 2 ×
                            // base × multiplier only wins once multiplier passes 0.5. That gives
                            // 1.4 × base at 0.7 and 2 × base at 1. It is recomputed from the
                            // weapon's base each frame, so it doesn't compound.
                            proj.setDamageAmount(Math.max(baseDPH, baseDPH * 2 * multiplier));

                            // dir becomes a unit vector and serves as the lightning sprite's
                            // velocity, so the sprite barely drifts.
                            dir.normalise();
                            dir.scale(1f);

                            float angle = VectorUtils.getFacing(proj.getVelocity())-180;
                            Vector2f lineStart = proj.getLocation();
                            // The segment runs 30 units straight behind the shot, and each
                            // lightning sprite sits at a random point on it.
                            Vector2f lineEnd = MathUtils.getPointOnCircumference(lineStart, 30f, angle);

                            // The per-frame chance of a lightning sprite equals multiplier, so the
                            // sprites thicken as the shot nears full damage. Their height (70 ×
                            // multiplier) and alpha offset (60 × multiplier) scale the same way.
                            if (random.nextFloat() < multiplier) {
                                VectorUtils.rotate(dir, random.nextFloat() * 30f - 15f, dir);
                                Vector2f point = MathUtils.getRandomPointOnLine(lineStart, lineEnd);
                                Color trailColor = new Color(
                                        MathUtils.getRandomNumberInRange(160, 200),
                                        MathUtils.getRandomNumberInRange(125, 185),
                                        MathUtils.getRandomNumberInRange(230, 255),
                                        MathUtils.getRandomNumberInRange(80 + (int) (60 * multiplier), 120 + (int) (60 * multiplier)));

                                MagicRender.battlespace(Global.getSettings().getSprite("graphics/effect/AL_lightning/AL_lightning_" + AL_RenderMethods.generateRandomIndexString(0, 29) + ".png"),
                                        point, dir, new Vector2f(90, 70 * multiplier), new Vector2f(), angle, 0f, trailColor, true, 0.2f, 0f, 0.2f);
                            }
                        }
                    } else {
                        // Cruising shots shed a spark on about 70% of frames. Each spark is thrown
                        // straight left or right of the heading, travelling 10–40 units over its
                        // 0.2–0.5 s life.
                        if (ALMisc.RANDOM.nextFloat() < 0.7f) {
                            float angle = (ALMisc.RANDOM.nextFloat() < 0.5) ? facing + 90 : facing - 90;

                            float distance = MathUtils.getRandomNumberInRange(10, 40f);
                            float duration = MathUtils.getRandomNumberInRange(0.2f, 0.5f);
                            float brightness = MathUtils.getRandomNumberInRange(0.5f, 0.9f);
                            float size = MathUtils.getRandomNumberInRange(7f, 16f);

                            Vector2f vel = MathUtils.getPointOnCircumference(null, distance / duration, angle);
                            engine.addSmoothParticle(projLoc, vel, size, brightness, duration, PARTICLE_COLOR_PURPLE);
                        }
                    }
                }
                break;

                // Starimage shots only get a flipped wave distortion, created once per projectile.
                // The distortion loop above moves it and ends it.
                case "AL_starimage_shot":
                    if (projDistortion.containsKey(proj)) break;
                    WaveDistortion wave1 = new WaveDistortion(proj.getLocation(), ALMisc.ZERO);
                    wave1.setIntensity(5f);
                    wave1.setSize(40f);
                    wave1.flip(true);
                    DistortionShader.addDistortion(wave1);
                    projDistortion.put(proj, wave1);
                    break;

                case "AL_pulsecannon_shot":
                    boolean runExplodeEffect = false;
                    // && binds tighter than ||. The shot bursts if it fades without having dealt
                    // damage, or, after 0.25 s, on a per-frame roll below 0.8 × amount, roughly
                    // 0.8 chance per second.
                    if (!proj.didDamage() && proj.isFading() ||
                            proj.getElapsed() > 0.25f && random.nextFloat() < 0.8f * amount
                    ) {
                        runExplodeEffect = true;
                    }else if (random.nextBoolean()){
                        List<CombatEntityAPI> nearbyEntities = CombatUtils.getEntitiesWithinRange(projLoc,50f);
                        entity:
                        for (CombatEntityAPI entity : nearbyEntities){
                            if ((entity instanceof ShipAPI || entity instanceof MissileAPI) && entity.getOwner()!=proj.getOwner()){
                                runExplodeEffect = true;
                                break entity;
                            }
                        }
                    }

                    // The hit effect runs with no target at the shot's position, and the shot is
                    // then queued for removal at the end of the frame.
                    if (runExplodeEffect){
                        AL_PulseCannonOnHitEffect.runHitEffect(proj,null,proj.getLocation(),false,engine);
                        toRemoveProjectiles.add(proj);
                    }
                    break;

                case "AL_mediumplasma_shot":
                    // About two arc attempts per second of flight. Each attempt gathers entities
                    // within 100 units of the shot.
                    if (Math.random() < amount * 2f) {
                        List<CombatEntityAPI> entities = CombatUtils.getEntitiesWithinRange(proj.getLocation(), 100f);
                        WeightedRandomPicker<CombatEntityAPI> picker = new WeightedRandomPicker<>();
                        for (CombatEntityAPI entity : entities) {
                            // Ownership is compared with the firing ship, not the projectile.
                            // Entities with no hitpoints and phased ships are left out, and each
                            // remaining candidate is added at the default weight of 1. An empty
                            // picker means no arc this frame.
                            if (entity.getOwner() != ship.getOwner() && entity.getHitpoints()>0f &&
                                    (entity instanceof ShipAPI || entity instanceof DamagingProjectileAPI) &&
                                    !(entity instanceof ShipAPI && ((ShipAPI) entity).isPhased())
                            ) {
                                picker.add(entity);
                            }
                        }
                        if (!picker.isEmpty()) {
                            CombatEntityAPI target = picker.pick();
                            // The arc deals 100 energy damage and 100 EMP. Its 10000 range cap
                            // means the 100-unit search radius is what limits reach.
                            float damage = 100f;
                            engine.spawnEmpArc(ship,
                                    proj.getLocation(),
                                    proj,
                                    target,
                                    DamageType.ENERGY,
                                    damage,
                                    damage,
                                    10000f,
                                    "system_emp_emitter_impact",
                                    random.nextFloat() * 9f + 12f,
                                    PLASMA_COLOR1,
                                    Color.white
                            );
                        }
                    }
                    break;

                case "AL_throatofpure_shot":
                    // About 15 puffs per second, at most one per frame. Each puff is an explosion
                    // drifting at 0.7 × the shot's velocity plus four particles at 0.28 × (0.7,
                    // then scaled by 0.4), each turned up to 60° either way.
                    if (random.nextFloat()<amount*15f){
                        Vector2f vec = new Vector2f(proj.getVelocity());
                        vec.scale(0.7f);
                        engine.spawnExplosion(proj.getLocation(),vec,PLASMA_COLOR1, MathUtils.getRandomNumberInRange(50f,100f),0.5f);
                        vec.scale(0.4f);
                        for (int i = 0;i<4;i++){
                            Vector2f vel = new Vector2f(vec);
                            VectorUtils.rotate(vel,MathUtils.getRandomNumberInRange(-60f,60f),vel);
                            float size = MathUtils.getRandomNumberInRange(8f,15f);
                            float brightness = MathUtils.getRandomNumberInRange(0.4f,1f);
                            float duration = MathUtils.getRandomNumberInRange(0.2f,0.6f);
                            engine.addSmoothParticle(proj.getLocation(),vel,size, brightness,duration,PLASMA_COLOR1);
                        }
                    }

                    // explode is called on every frame while the shot is fading; the shot is not
                    // removed here.
                    if (proj.isFading()) {
                        AL_ThroatOfPureOnHitEffect.explode(proj, projLoc, engine);
                    }
                    break;

                case "AL_electricalcannon_shot":
                    // While in flight, about 60% of frames draw a harmless arc (OTHER type, zero
                    // damage) between two random points within 20 units. The SimpleEntity supplies
                    // the arc's fixed end point.
                    if (!proj.isFading() && random.nextFloat()>0.4F){
                        Vector2f pointa = MathUtils.getRandomPointInCircle(proj.getLocation(),20f);
                        Vector2f pointb = MathUtils.getRandomPointInCircle(proj.getLocation(),20f);
                        engine.spawnEmpArc(ship,
                                pointa,
                                null,
                                new SimpleEntity(pointb),
                                DamageType.OTHER,
                                0f,
                                0f,
                                10000f,
                                null,
                                random.nextFloat() * 9f + 12f,
                                PLASMA_COLOR1,
                                Color.white
                        );
                    }else if (proj.didDamage() || proj.isFading()){
                        // This branch is reached when the shot fades, or after it dealt damage on
                        // a frame where the 60% arc roll failed. For a ship target, the EMP ring
                        // centres on the ship, turned toward the shot, with radius 1.65 × the
                        // ship's collision radius but at least 250 (e.g. 330 for radius 200).
                        // Otherwise the ring sits on the shot at its facing with radius 250.
                        // Either way the shot explodes and is queued for removal.
                        CombatEntityAPI target = proj.getDamageTarget();
                        if (target instanceof ShipAPI){
                            spawnCircleEmp(engine,proj.getSource(),target.getLocation(),
                                    VectorUtils.getAngle(target.getLocation(),proj.getLocation()),
                                    Math.max(250f,target.getCollisionRadius()*1.65f),2f);
                        }else {
                            float angle = proj.getFacing();
                            spawnCircleEmp(engine,proj.getSource(),proj.getLocation(),angle,250f,2f);
                        }

                        AL_ElectricalCannonOnHit.explode(engine,projLoc);
                        toRemoveProjectiles.add(proj);
                    }
                    break;

                // Same one-time flipped distortion as the starimage shot, but at size 50.
                case "AL_moonlight_large_shot":
                    if (projDistortion.containsKey(proj)) break;
                    WaveDistortion wave2 = new WaveDistortion(proj.getLocation(), ALMisc.ZERO);
                    wave2.setIntensity(5f);
                    wave2.setSize(50f);
                    wave2.flip(true);
                    DistortionShader.addDistortion(wave2);
                    projDistortion.put(proj, wave2);
                    break;

                case "AL_chopfire_shot":
                    // Trail points are added every frame before the distortion check, because the
                    // break below exits as soon as a distortion exists; placing that check first
                    // would stop the trail after one frame.
                    if (!projsToTrailId.containsKey(proj)) {
                        projsToTrailId.put(proj, MagicTrailPlugin.getUniqueID());
                    }
                    SpriteAPI trailSprite = Global.getSettings().getSprite("AL_trail", "trail_clean");
                    MagicTrailPlugin.AddTrailMemberSimple(proj, projsToTrailId.get(proj), trailSprite, proj.getLocation(), 30f,
                            VectorUtils.getFacing(proj.getVelocity()), proj.getCollisionRadius() * 0.1f,
                            5f, CHOPPER_TRAIL_COLOR, 0.5f, 0.3f, true, new Vector2f());


                    if (projDistortion.containsKey(proj)) break;
                    WaveDistortion wave5 = new WaveDistortion(proj.getLocation(), ALMisc.ZERO);
                    wave5.setIntensity(6f);
                    wave5.setSize(150f);
                    wave5.flip(true);
                    DistortionShader.addDistortion(wave5);
                    projDistortion.put(proj, wave5);
                    break;

                case "AL_respector_shot":
                    // A thin red trail point every frame, sideways sparks every 0.1 s, and a
                    // one-time distortion.
                    if (!projsToTrailId.containsKey(proj)) {
                        projsToTrailId.put(proj, MagicTrailPlugin.getUniqueID());
                    }
                    SpriteAPI trailSprite2 = Global.getSettings().getSprite("AL_trail", "trail_clean");
                    MagicTrailPlugin.AddTrailMemberSimple(proj, projsToTrailId.get(proj), trailSprite2, proj.getLocation(), 10f,
                            VectorUtils.getFacing(proj.getVelocity()), proj.getCollisionRadius() * 0.15f,
                            5f, RESPECTOR_PROJ_PARTICLE_COLOR, 0.5f, 1f, true, new Vector2f());

                    // Each respector shot gets its own fixed 0.1 s timer, and the timed sweep at
                    // the end drops it later.
                    if (!projsToInter.containsKey(proj)) {
                        projsToInter.put(proj, new IntervalUtil(0.1f, 0.1f));
                    }

                    IntervalUtil inter = projsToInter.get(proj);
                    inter.advance(amount);
                    // After the first 0.05 s, each time the timer fires, seven hit/smooth particle
                    // pairs fly sideways. For i from −3 to 3, speed is i × 50 × factor along
                    // facing − 90, so negative i goes the other way, i = 0 stays put, and the
                    // fastest reach 225.
                    if (proj.getElapsed() > 0.05f && inter.intervalElapsed()) {
                        for (int i = -3; i < 4; i++) {
                            float size = MathUtils.getRandomNumberInRange(3,8f);
                            float factor = MathUtils.getRandomNumberInRange(0.5f, 1.5f);
                            Vector2f vel = MathUtils.getPointOnCircumference(null, i * 50f * factor, proj.getFacing() - 90f);
                            Vector2f vel2 = MathUtils.getPointOnCircumference(null, i * 50f * factor, proj.getFacing() - 90f);
                            engine.addHitParticle(proj.getLocation(), vel, size, 1f, 0.6F, RESPECTOR_PROJ_PARTICLE_COLOR);
                            engine.addSmoothParticle(proj.getLocation(), vel2, size, 1f, 0.6f, RESPECTOR_PROJ_PARTICLE_COLOR);
                        }

                    }
                    if (projDistortion.containsKey(proj)) break;
                    WaveDistortion wave4 = new WaveDistortion(proj.getLocation(), ALMisc.ZERO);
                    wave4.setIntensity(4f);
                    wave4.setSize(100f);
                    wave4.flip(true);
                    DistortionShader.addDistortion(wave4);
                    projDistortion.put(proj, wave4);
                    break;

                case "AL_rodschopfire_shot":

                    // The distortion is created before the didDamage check, so every shot of this
                    // type gets one on its first frame.
                    if (!projDistortion.containsKey(proj)) {
                        WaveDistortion wave = new WaveDistortion(proj.getLocation(), ALMisc.ZERO);
                        wave.setIntensity(10f);
                        wave.setSize(200f);
                        wave.flip(true);
                        DistortionShader.addDistortion(wave);
                        projDistortion.put(proj, wave);
                    }


                    // Once the shot has dealt damage, no more flame is drawn, but its distortion
                    // lasts until the shot leaves play.
                    if (proj.didDamage()) break;

                    boolean isFading = proj.isFading();
                    // The damage multiplier, clamped to 0–1, scales sprite alpha only while
                    // fading, but the smoke alpha below uses it on every frame.
                    float fadingFactor = proj.getDamage().getMultiplier();

                    fadingFactor = ALMisc.restrict(0,1,fadingFactor);

                    float angle = proj.getFacing();
                    // Flames spawn from a point 100 units behind the shot.
                    Vector2f lastloc = MathUtils.getPointOnCircumference(projLoc,100f,angle-180f);

                    // Two passes. When i = 0, both sprites sit exactly at lastloc, because the
                    // offset and scatter radius scale with i. When i = 1, they move 14 units
                    // forward and scatter within 5. Each pass throws one flame to each side.
                    for (int i = 0; i < 2; i++) {
                        Vector2f line = MathUtils.getPointOnCircumference(lastloc,i*14f,angle);
                        Vector2f point1 = MathUtils.getRandomPointInCircle(line,i*5f);
                        Vector2f point2 = MathUtils.getRandomPointInCircle(line,i*5f);

                        float size = MathUtils.getRandomNumberInRange(75f, 100f);
                        float duration = MathUtils.getRandomNumberInRange(0.2f, 0.4f);
                        float factor = MathUtils.getRandomNumberInRange(0.75f, 1);
                        Color alColor = new Color(0,200,255,155);
                        Color color = ALMisc.colorBlend(RODS_PROJ_COLOR, alColor, random.nextFloat());
                        if (isFading) {
                            color = Misc.scaleAlpha(color, fadingFactor);
                        }
                        // factor (0.75–1) sets both the speed (300–400) and the side angle
                        // (67.5°–90° off the facing); the twin sprite mirrors it with − 90 ×
                        // factor.
                        Vector2f vel = MathUtils.getPointOnCircumference(null, 400 * factor, angle + 90 * factor);

                        SpriteAPI sprite = AL_RenderMethods.getRandomFierySprite();

                        MagicRender.battlespace(sprite, point1, vel,
                                new Vector2f(size, size), new Vector2f(size, size),
                                MathUtils.getRandomNumberInRange(0f, 360f), 0, color,
                                true, duration*0.5f, 0, duration);

                        color = ALMisc.colorBlend(RODS_PROJ_COLOR, alColor, random.nextFloat());
                        if (isFading) {
                            color = Misc.scaleAlpha(color, fadingFactor);
                        }
                        sprite = AL_RenderMethods.getRandomFierySprite();

                        Vector2f vel2 = MathUtils.getPointOnCircumference(null, 400 * factor, angle - 90 * factor);
                        MagicRender.battlespace(sprite, point2, vel2,
                                new Vector2f(size, size), new Vector2f(size, size),
                                MathUtils.getRandomNumberInRange(0f, 360f), 0, color,
                                true, duration*0.5f, 0, duration);
                    }
                    // On half the frames a smoke puff is added at the tail, with alpha 50 × the
                    // clamped multiplier.
                    if (random.nextFloat()<0.5f){
                        float factor = MathUtils.getRandomNumberInRange(0.75f,1.25f);
                        engine.addSmokeParticle(lastloc,ALMisc.ZERO,100f*factor,0.1f,0.5f*factor,new Color(100,155,155,(int) (50f*fadingFactor)));
                    }
                    break;

                case "AL_spiderlaser_shot":
                    // After 0.2 s and before fading, about 20 decoys per second spawn (at most one
                    // per frame). Each appears within 20 units, with the shot's facing and weapon,
                    // moving at 20–40% of the shot's velocity.
                    if (proj.getElapsed() > 0.2f && !proj.isFading() && random.nextFloat() <= amount * 20f) {
                        float speedFactor = MathUtils.getRandomNumberInRange(0.2f, 0.4f);
                        float offsetRadius = MathUtils.getRandomNumberInRange(0, 20f);
                        Vector2f point = MathUtils.getRandomPointInCircle(proj.getLocation(), offsetRadius);
                        Vector2f vec = new Vector2f(proj.getVelocity());
                        vec.scale(speedFactor);
                        engine.spawnProjectile(ship, proj.getWeapon(), "AL_fake_spiderlaser", point, proj.getFacing(), vec);
                    }
                    break;

                case "AL_spiderpod_shot":
                    // Pods do nothing until they pass 0.5 s of flight and stop once they start
                    // fading.
                    if (proj.isFading() || !(proj.getElapsed() > 0.5f)) break;

                    // The first eligible frame only registers a count of 50 and a 1 s timer, and
                    // splitting starts on later frames. The else branch reads both maps.
                    if (!spiderCount.containsKey(proj) && !projsToInter.containsKey(proj)) {
                        spiderCount.put(proj, 50);
                        projsToInter.put(proj, new IntervalUtil(1f, 1f));
                        break;
                    } else {
                        IntervalUtil spiderInterval = projsToInter.get(proj);

                        spiderInterval.advance(amount);

                        if (spiderInterval.intervalElapsed()) {
                            // Each burst fires 10 fake pods 36° apart, starting from a random
                            // 0–36° offset, all with the pod's own velocity. The split sound plays
                            // once per fake pod.
                            float basicAngle = MathUtils.getRandomNumberInRange(0, 36f);
                            Vector2f point = proj.getLocation();
                            for (int i = 0; i < 10; i++) {
                                float randAngle = basicAngle + 36 * i;

                                Global.getSoundPlayer().playSound("AL_spiderpod_split", 1f, 0.6f, projLoc, ALMisc.ZERO);

                                engine.spawnProjectile(ship, proj.getWeapon(), "AL_fake_spiderpod", point, randAngle, proj.getVelocity());
                                float dis = MathUtils.getRandomNumberInRange(50, 150f);
                                float size = MathUtils.getRandomNumberInRange(4, 12f);
                                float duration = MathUtils.getRandomNumberInRange(0.3f, 0.8f);
                                float pspeed = dis / duration;
                                Vector2f vel = MathUtils.getPointOnCircumference(null, pspeed, randAngle);
                                engine.addHitParticle(projLoc, vel, size, 1f, duration, RODS_PROJ_COLOR);

                            }
                            // Each burst takes 10 off the count: 50 → 40, 30, 20, 10, then 0 on
                            // the fifth burst. That burst queues the pod for removal with a
                            // 150-size explosion, so a pod releases 50 fake pods over about 5 s.
                            int count = spiderCount.get(proj) - 10;
                            if (count <= 0) {
                                toRemoveProjectiles.add(proj);
                                engine.spawnExplosion(proj.getLocation(), proj.getVelocity(), RODS_PROJ_COLOR, 150f, 1f);
                            }else {
                                spiderCount.put(proj,count);
                            }
                        }
                    }
                    break;

                case "AL_firebless_shot":
                    // Firebless shots are removed on the first frame they are seen fading.
                    if (proj.isFading()) {
                        engine.removeEntity(proj);
                    }
                    break;

                case "AL_phoenixyell_control":
                    // In its first frame the control shot becomes 40 projectiles and is then
                    // removed. One AL_fake_phoenixyell2 keeps the ship's velocity, and the other
                    // 39 get their own.
                    Vector2f velc = ship.getVelocity();
                    engine.spawnProjectile(ship, proj.getWeapon(), "AL_fake_phoenixyell2", proj.getLocation(), proj.getFacing(), velc);
                    for (int i = 0; i < 39; i++) {
                        Vector2f projVel = proj.getVelocity();
                        float angle2 = MathUtils.getRandomNumberInRange(-5f, 5f);
                        Vector2f vel = new Vector2f();
                        VectorUtils.rotate(projVel, angle2, vel);
                        float factor = MathUtils.getRandomNumberInRange(0.8f, 1.2f);
                        vel.scale(factor);
                        DamagingProjectileAPI newProj;
                        // The second test is a fresh roll, so the split is 40% first type, 0.6 ×
                        // 0.4 = 24% second, and 36% third.
                        if (Math.random() < 0.4) {
                            newProj = (DamagingProjectileAPI) engine.spawnProjectile(ship, proj.getWeapon(), "AL_fake_phoenixyell", proj.getLocation(), proj.getFacing(), velc);
                        } else if (Math.random() < 0.4) {
                            newProj = (DamagingProjectileAPI) engine.spawnProjectile(ship, proj.getWeapon(), "AL_fake_phoenixyell2", proj.getLocation(), proj.getFacing(), velc);
                        } else {
                            newProj = (DamagingProjectileAPI) engine.spawnProjectile(ship, proj.getWeapon(), "AL_fake_phoenixyell3", proj.getLocation(), proj.getFacing(), velc);

                        }
                        // Each projectile is spawned with the ship's velocity and then overwritten
                        // with the control shot's velocity, turned by up to 5° and scaled by
                        // 0.8–1.2. The rotate call writes only into vel.
                        newProj.getVelocity().set(vel);

                    }
                    engine.removeEntity(proj);
                    break;

                case "AL_dronespod_change":
                    // Location (copied into a new vector), facing and owner are taken before the
                    // pod is removed, so they stay available for the spawn.
                    Vector2f location = new Vector2f(proj.getLocation());
                    float angle3 = proj.getFacing();
                    int owner = proj.getOwner();

                    engine.removeEntity(proj);

                    // A fighter-wing fleet member replaces the pod. It is set as not mothballed,
                    // given the firing ship's current CR, the shot's owner, and the ship's ally
                    // flag.
                    FleetMemberAPI missileMember = Global.getFactory().createFleetMember(FleetMemberType.FIGHTER_WING, "AL_drone_coldhouse_wing");
                    missileMember.setShipName("Cloned F.Y.Drone");
                    missileMember.getRepairTracker().setCrashMothballed(false);
                    missileMember.getRepairTracker().setMothballed(false);
                    missileMember.getRepairTracker().setCR(ship.getCurrentCR());
                    missileMember.setOwner(owner);
                    missileMember.setAlly(ship.isAlly());
                    // The drone is spawned through the owner's fleet manager at the pod's spot and
                    // facing. It is then given fighter collision, the ship's linear and angular
                    // velocity, and a forced re-evaluation of its AI circumstances.
                    ShipAPI missile = engine.getFleetManager(owner).spawnFleetMember(missileMember, location, angle3, 0);
                    missile.setCollisionClass(CollisionClass.FIGHTER);
                    missile.getVelocity().set(ship.getVelocity());
                    missile.setAngularVelocity(ship.getAngularVelocity());
                    missile.getShipAI().forceCircumstanceEvaluation();

                    AL_ShipSpecPlugins.AddSelfDestruction(missile, 120);
                    break;
            }

        }
        // Shots queued above (pulse cannon, electrical cannon and spent spider pods) are removed
        // only after the walk over all projectiles ends.
        for (DamagingProjectileAPI proj : toRemoveProjectiles) {
            engine.removeEntity(proj);
        }

        // The sweep drops entries for projectiles that dealt damage or left play, which keeps the
        // maps from holding dead projectiles for the whole battle. A spider pod that dealt damage
        // loses its count and its timer on the same sweep.
        clearDataInterval.advance(amount);
        if (clearDataInterval.intervalElapsed()) {
            for (Iterator<Map.Entry<DamagingProjectileAPI, IntervalUtil>> iter = projsToInter.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<DamagingProjectileAPI, IntervalUtil> entry = iter.next();
                DamagingProjectileAPI projectile = entry.getKey();
                if (projectile.didDamage() || !engine.isEntityInPlay(projectile)) {
                    iter.remove();
                }
            }
            for (Iterator<Map.Entry<DamagingProjectileAPI, Integer>> iter = spiderCount.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<DamagingProjectileAPI, Integer> entry = iter.next();
                DamagingProjectileAPI projectile = entry.getKey();
                if (projectile.didDamage() || !engine.isEntityInPlay(projectile)) {
                    iter.remove();
                }
            }
            for (Iterator<Map.Entry<DamagingProjectileAPI, Float>> iter = projsToTrailId.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<DamagingProjectileAPI, Float> entry = iter.next();
                DamagingProjectileAPI projectile = entry.getKey();
                if (projectile.didDamage() || !engine.isEntityInPlay(projectile)) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Stores the engine and replaces both custom-data entries with fresh objects, which advance
     * and spawnCircleEmp then read.
     */
    @Override
    public void init(CombatEngineAPI engine) {
        this.engine = engine;
        engine.getCustomData().put(WP_DATA_KEY, new WeaponPluginsData());
        engine.getCustomData().put(BUFF_MANAGER_KEY, new AL_CombatBuffManager());
    }

    /**
     * Shared per-combat state. projsToInter holds the respector spark and spider-pod split timers;
     * projDistortion holds one live wave per projectile; spiderCount holds remaining splits;
     * projsToTrailId holds MagicTrailPlugin ids; cEPs holds active EMP rings.
     */
    private static final class WeaponPluginsData {
        Map<DamagingProjectileAPI, IntervalUtil> projsToInter = new HashMap<>(8);
        Map<DamagingProjectileAPI, WaveDistortion> projDistortion = new HashMap<>(8);
        Map<DamagingProjectileAPI, Integer> spiderCount = new HashMap<>(8);
        Map<DamagingProjectileAPI, Float> projsToTrailId = new HashMap<>(8);
        List<AL_CircleEmp> cEPs = new ArrayList<>(2);
    }
}
