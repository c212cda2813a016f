/*
 * Produces a timed ring-shaped EMP storm around a fixed point: each advance call spawns short
 * lightning sprites on a circle, ages them, and about every tenth of a second strikes enemy ships
 * and projectiles inside the radius. The owner calls advance each frame and polls isDone. The
 * nested render plugin registers itself on construction and draws the shared arc list until stop
 * is called. During the first half of the duration the arc spread widens from the given angle to
 * the whole circle. After the full duration no arcs or hits are added, and the effect ends once
 * the remaining arcs fade.
 */
package data.scripts.utils;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseCombatLayeredRenderingPlugin;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEngineLayers;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ViewportAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.util.FlickerUtilV2;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.utils.AL.ALMisc;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

public class AL_CircleEmp {

    /**
     * Nominal seconds between damage passes; the interval below randomizes it to 0.09–0.11 s.
     */
    private static final float HITS_INTERVAL = .1f;

    /**
     * Base damage per strike before the 0.8–1.2 roll, so one strike deals 240–360, or half that
     * when split.
     */
    private static final float DAMAGE_PER_HIT = 300f;

    private static final Color COLOR1 = new Color(50, 50, 255, 255);

    private ShipAPI source;

    /**
     * timeTracker counts seconds since construction; unfoldTime is half of totalTime and sets how
     * fast the spread angle grows.
     */
    private float angle, radius, unfoldTime, totalTime, timeTracker;

    private CombatEngineAPI engine;

    private Vector2f loc;

    private int owner;

    /**
     * Becomes true only after the duration has passed and every arc has been removed from
     * toRenderList.
     */
    private boolean isDone;

    private IntervalUtil hitsInterval = new IntervalUtil(HITS_INTERVAL * .9f, HITS_INTERVAL * 1.1f);

    /**
     * Shared with the render plugin, which reads this list each render call while advance adds and
     * removes entries.
     */
    private List<ArcToRender> toRenderList = new ArrayList<>();

    private CircleRenderPlugin renderPlugin;

    /**
     * Draws the parent effect's live arcs; it keeps no arc state of its own and reads
     * emp.toRenderList each call.
     */
    private static class CircleRenderPlugin extends BaseCombatLayeredRenderingPlugin {

        boolean expired;

        private final AL_CircleEmp emp;

        public CircleRenderPlugin(AL_CircleEmp emp) {
            // Registers with the global combat engine, not the engine passed to the effect's
            // constructor.
            Global.getCombatEngine().addLayeredRenderingPlugin(this);
            this.emp = emp;
        }

        @Override
        public void render(CombatEngineLayers layer, ViewportAPI viewport) {
            if (expired) {
                return;
            }
            // Size, blend, alpha and angle are set again on each sprite before drawing, so every
            // arc uses its own values even if sprites are reused between arcs.
            for (ArcToRender arcToRender : emp.toRenderList) {
                arcToRender.sprite.setWidth(arcToRender.size.x);
                arcToRender.sprite.setHeight(arcToRender.size.y);
                arcToRender.sprite.setAdditiveBlend();
                arcToRender.sprite.setAlphaMult(arcToRender.flickerUtil.getBrightness());
                arcToRender.sprite.setAngle(arcToRender.angle);
                arcToRender.sprite.renderAtCenter(arcToRender.loc.x, arcToRender.loc.y);
            }
        }

        public void stop() {
            expired = true;
        }

        @Override
        public float getRenderRadius() {
            // A very large radius so the engine never culls the plugin for being off screen.
            return 9999999;
        }

        @Override
        public boolean isExpired() {
            return expired;
        }
    }

    /**
     * One lightning sprite placed on a chord of the circle; it lives for a random time, then
     * finishes its flicker.
     */
    private static class ArcToRender {

        SpriteAPI sprite;

        Vector2f loc, size;

        FlickerUtilV2 flickerUtil;

        float angle, duration;

        boolean isDone;

        public ArcToRender(SpriteAPI sprite, Vector2f loc, Vector2f size, float angle) {
            this.sprite = sprite;
            this.loc = loc;
            this.size = size;
            this.angle = angle;
            flickerUtil = new FlickerUtilV2();
            // Visible lifetime is rolled between 0.4 and 1.5 seconds.
            duration = MathUtils.getRandomNumberInRange(.4f, 1.5f);
        }

        /**
         * Counts the lifetime down first; once it reaches zero the arc is done only when the
         * flicker has no bursts left, so the flicker keeps advancing until then.
         */
        public void advance(float amount) {
            if (isDone) {
                return;
            }

            if (duration > 0f) {
                duration -= amount;
            } else if (flickerUtil.getNumBursts() == 0) {
                isDone = true;
                return;
            }

            flickerUtil.advance(amount);
        }
    }

    public AL_CircleEmp(CombatEngineAPI engine, ShipAPI source, Vector2f loc, float angle, float radius, float duration) {
        this.engine = engine;
        this.source = source;
        this.angle = angle;
        this.radius = radius;
        totalTime = duration;
        unfoldTime = duration * .5f;
        timeTracker = 0f;
        // Copies the centre so later changes to the caller's vector do not move the circle.
        this.loc = new Vector2f(loc);
        isDone = false;
        owner = source.getOwner();

        // Created last so the plugin sees a fully set-up effect on its first render.
        renderPlugin = new CircleRenderPlugin(this);
    }

    public void advance(float amount) {
        // After the duration, only existing arcs are aged and removed; once the list is empty the
        // effect is flagged done and the plugin stops drawing.
        if (timeTracker >= totalTime) {
            if (toRenderList.isEmpty()) {
                isDone = true;
                renderPlugin.stop();
            } else {
                // Spawn no longer, we are at end
                Iterator<ArcToRender> renderIterator = toRenderList.iterator();
                while (renderIterator.hasNext()) {
                    ArcToRender arcToRender = renderIterator.next();
                    if (arcToRender.isDone) {
                        renderIterator.remove();
                        continue;
                    }
                    arcToRender.advance(amount);
                }
            }
            return;
        }

        Random random = ALMisc.RANDOM;
        // Example: with a 2 s duration, unfoldTime is 1 s, so 0.4 s in the progress is 0.4 and it
        // stays at 1 from 1 s onward.
        float unfoldProgress = Math.min(1f, timeTracker / unfoldTime);
        // Arcs spawned this frame: radius 1000 at full progress gives round(5) = 5, at progress
        // 0.4 gives max(3, 2) = 3; any radius up to 600 always gives 3.
        for (int i = 0, max = Math.round(Math.max(3f, unfoldProgress * (radius / 200f))); i < max; i++) {
            // Spawn more
            float startAngle = this.angle + unfoldProgress * 360f * (random.nextFloat() - .5f);
            // The start angle lies within ±progress×180° of the base angle, so arcs begin at one
            // point and cover the whole ring at full progress.
            Vector2f start = MathUtils.getPointOnCircumference(loc, radius, startAngle);
            // Each arc spans 15–50 degrees of the circle, clockwise or counter-clockwise at
            // random.
            float diffAngle = random.nextFloat() * 35f + 15f;
            if (random.nextBoolean()) {
                diffAngle = -diffAngle;
            }
            Vector2f end = MathUtils.getPointOnCircumference(loc, radius, startAngle + diffAngle);

            // Add to the render list
            SpriteAPI sprite = AL_RenderMethods.getRandomArcSprite();
            Vector2f midpoint = MathUtils.getMidpoint(start, end);
            float dis = MathUtils.getDistance(start, end);
            // The sprite is stretched to the chord length and keeps its aspect ratio; with radius
            // 500 and a 30° span the chord is about 259 units.
            Vector2f size = new Vector2f(dis, dis / sprite.getWidth() * sprite.getHeight());
            float angle = VectorUtils.getAngle(start, end);
            toRenderList.add(new ArcToRender(sprite, midpoint, size, angle));
        }

        // Removes finished arcs before aging the rest, so an arc is removed on the frame after it
        // is flagged done.
        Iterator<ArcToRender> renderIterator = toRenderList.iterator();
        while (renderIterator.hasNext()) {
            ArcToRender arcToRender = renderIterator.next();
            if (arcToRender.isDone) {
                renderIterator.remove();
                continue;
            }
            arcToRender.advance(amount);
        }

        // Damage passes run only when the randomized interval elapses, not every frame.
        hitsInterval.advance(amount);
        if (hitsInterval.intervalElapsed()) {
            List<CombatEntityAPI> entities = CombatUtils.getEntitiesWithinRange(loc, radius);
            for (CombatEntityAPI targetEntity : entities) {
                // Type dismatch
                if ((!(targetEntity instanceof DamagingProjectileAPI) && !(targetEntity instanceof ShipAPI))
                        // Same side
                        || (targetEntity.getOwner() == owner)
                        // Non-hitable entity
                        || (targetEntity.getCollisionClass() == CollisionClass.NONE)
                        // Already dying
                        || !(targetEntity.getHitpoints() > 0f)) {
                    continue;
                }

                // Half the time a target takes two strikes at half damage and half arc thickness
                // each instead of one full strike.
                boolean isSplitToTwo = false;
                int hitCount = 1;
                if (random.nextBoolean()) {
                    hitCount = 2;
                    isSplitToTwo = true;
                }
                for (int i = 0; i < hitCount; i++) {
     
                    float randomFactor = 1f;
                    if (targetEntity instanceof ShipAPI) {
                        ShipAPI ship = (ShipAPI) targetEntity;
                        // Use factor instead of point in arc
                        if (ship.getParentStation() != null
                                && ship.getParentStation().isShipWithModules()) {
                            // Is a module
                            ShipAPI station = ship.getParentStation();
                            int aliveModules = 1; // Prevent 0 factor
                            Iterator<ShipAPI> moduleItr = station.getChildModulesCopy().iterator();
                            while (moduleItr.hasNext()) {
                                ShipAPI module = moduleItr.next();
                                if (module.isAlive()) {
                                    aliveModules += 1;
                                }
                            }
                            // A module is hit with probability 1/(1 + alive sibling modules); with
                            // three alive modules the factor is 0.25, so hits are spread over a
                            // modular ship rather than landing on every part.
                            randomFactor = 1f / aliveModules;
                        }
                        // A ship that owns modules gets the same reduced chance, computed from its
                        // own alive modules; if it is also a module, this value replaces the one
                        // above.
                        if (ship.isShipWithModules()) {
                            int aliveModules = 1; // Prevent 0 factor
                            Iterator<ShipAPI> moduleItr = ship.getChildModulesCopy().iterator();
                            while (moduleItr.hasNext()) {
                                ShipAPI module = moduleItr.next();
                                if (module.isAlive()) {
                                    aliveModules += 1;
                                }
                            }
                            randomFactor = 1f / aliveModules;
                        }
                    }
                    if (random.nextFloat() < randomFactor) {
                        // Here angle is the field, since the local angle from the spawn loop is
                        // out of scope, so strikes start from the same widening ring segment as
                        // the visual arcs.
                        float startAngle = angle + unfoldProgress * 360f * (random.nextFloat() - .5f);
                        Vector2f startPoint = MathUtils.getPointOnCircumference(loc, radius, startAngle);
                        float damage = DAMAGE_PER_HIT * MathUtils.getRandomNumberInRange(.8f, 1.2f);
                        float thickness = random.nextFloat() * 20f + 15f;
                        if (isSplitToTwo) {
                            damage *= .5f;
                            thickness *= .5f;
                        }
                        // EMP for a direct arc is a quarter of its rolled damage.
                        float emp = damage * .25f;

                        // One strike in four is a real damaging arc sent straight at the target
                        // from the rim.
                        if (random.nextFloat() < .25f) {
                            // Arc straight to the target, dealing its own damage
                            engine.spawnEmpArc(source, startPoint, null, targetEntity,
                                    DamageType.ENERGY, damage, emp, 10000f,
                                    "tachyon_lance_emp_impact", thickness, COLOR1, Color.white);
                        } else {
                            // Otherwise the hit point is where the line from the rim point toward
                            // the centre meets the target; if the line misses, the strike is
                            // dropped.
                            Vector2f damagePoint;
                            if (targetEntity instanceof ShipAPI) {
                                ShipAPI target = (ShipAPI) targetEntity;
                                // Use better collision getter
                                damagePoint = AL_CollisionUtilsEX.getShipCollisionPoint(startPoint, loc, target);
                            } else {
                                damagePoint = CollisionUtils.getCollisionPoint(startPoint, loc, targetEntity);
                            }
                            // Probably not a hit, do nothing
                            if (damagePoint != null) {
                                // Visual-only arc, damage is applied separately
                                engine.spawnEmpArc(source, startPoint, null, new SimpleEntity(damagePoint),
                                        DamageType.OTHER, 0f, 0f, 10000f,
                                        "tachyon_lance_emp_impact", thickness, COLOR1, Color.white);
                                // Damage lands at the computed contact point while the arc drawn
                                // above deals nothing, so energy damage and EMP hit a point that
                                // depends on the geometry.
                                engine.applyDamage(targetEntity, damagePoint, damage,
                                        DamageType.ENERGY, damage * .5f, false, false, source, true);
                            }
                        }
                    }
                }
            }
        }

        // Time advances after the work, so the first frame runs with progress 0 and the narrowest
        // spread.
        timeTracker += amount;
    }

    public boolean isDone() {
        return isDone;
    }

    public ShipAPI getSource() {
        return source;
    }
}
