/*
 * Steers homing trail heads across the combat field and draws a MagicTrailPlugin trail behind each
 * one. AddAimingTrail puts a trail into a list kept in the engine's custom data under
 * "AL_AimingTrail". The plugin's advance walks that same list on every unpaused frame and drops
 * each trail once it reports itself expired. Each frame, a trail turns its head toward an end
 * point at a capped rate, moves it forward, and adds one trail segment whose color and size follow
 * its progress. A trail given a linked entity keeps its start and end points anchored to that
 * entity.
 */
package data.scripts.plugins;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.input.InputEventAPI;

import data.scripts.utils.AL.ALMisc;

import de.unkrig.commons.nullanalysis.Nullable;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;

import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.entities.AnchoredEntity;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

public class AL_AimingTrailPlugin extends BaseEveryFrameCombatPlugin{
    private CombatEngineAPI engine;

    public static void AddAimingTrail(AimingTrail trail){
        List<AimingTrail> trails = AL_DataContainer.getOrCreateList("AL_AimingTrail");
        trails.add(trail);
    }

    @Override
    public void advance(float amount, List<InputEventAPI> events) {
        // Does nothing before init has supplied the engine or while the game is paused, so trails
        // freeze instead of advancing.
        if (engine == null || engine.isPaused()) return;
        List<AimingTrail> trails = AL_DataContainer.getOrCreateList("AL_AimingTrail");

        // An explicit iterator lets expired trails be removed during the walk without a
        // ConcurrentModificationException.
        final Iterator<AimingTrail> trailIter = trails.iterator();
        while (trailIter.hasNext()) {
            final AimingTrail trail = trailIter.next();
            trail.advance(amount);

            if (trail.shouldBeRemoved()) {
                trailIter.remove();
            }
        }

    }

    @Override
    public void init(CombatEngineAPI engine) {
        this.engine = engine;
    }

    /**
     * Optional per-frame test; returning true ends the trail right after that frame's segment has
     * been added.
     */
    public interface AimingTrailChecker{
        boolean shouldRemove(AimingTrail trail);
    }
    public static class AimingTrail{
        /**
         * One MagicTrailPlugin id per head, so every segment it adds joins one continuous trail.
         */
        float id;
        CombatEntityAPI trailEntity;
        SpriteAPI trailSprite;

        CombatEntityAPI linkedEntity;
        /**
         * Set only when a linked entity is given; startPoint and endPoint are set only when it is
         * not, so the getters return null for linked trails.
         */
        CombatEntityAPI anchorStartEntity;
        CombatEntityAPI anchorEndEntity;
        Vector2f startPoint;
        Vector2f endPoint;
        Color trailStartColor;
        Color trailEndColor;
        public CombatEntityAPI getTrailEntity(){
            return this.trailEntity;
        }
        public Vector2f getStartPoint(){
            return this.startPoint;
        }
        public Vector2f getEndPoint(){
            return this.endPoint;
        }


        float aimingSpeed;
        float aimingTurnRate;
        float aimingCurAngle;

        float trailSpeed;
        float trailOpacity;
        float trailDuration;
        float trailStartSize;
        float trailEndSize;

        /**
         * Time the head needs to cover the straight start-to-end distance at aimingSpeed; past it
         * the turn rate is boosted.
         */
        float supposeElapsed;
        boolean checkBounds = false;


        AimingTrailChecker checker;
        CombatEngineAPI engine;
        /**
         * Press-turn state: pressTurnFactor comes from setPressTurn, dynamicPressFactor is its
         * running product, and the last two fields hold the previous frame's distance to the
         * target and how much it shrank.
         */
        boolean pressTurn = false;
        float lastFrameDistance;
        float pressTurnFactor = 1f;
        float dynamicPressFactor = 1f;
        float lastDistanceDifference;
        float elapsed = 0f;

        boolean isExpired = false;

        public AimingTrail(
                @Nullable CombatEntityAPI linkedEntity,
                Vector2f startPoint,
                Vector2f endPoint,
                float speed,
                float turnRate,
                float curAngle,
                SpriteAPI trailSprite,
                float trailSpeed,
                float trailOpacity,
                float trailDuration,
                float trailStartSize,
                float trailEndSize,
                Color trailStartColor,
                Color trailEndColor
                ){
            id = MagicTrailPlugin.getUniqueID();
            trailEntity = new SimpleEntity(startPoint);
            this.linkedEntity = linkedEntity;
            if(linkedEntity != null){
                anchorStartEntity = new AnchoredEntity(linkedEntity,startPoint);
                anchorEndEntity = new AnchoredEntity(linkedEntity,endPoint);
                // Example: a distance of 500 at speed 250 gives supposeElapsed = 2 seconds.
                supposeElapsed = MathUtils.getDistance(anchorStartEntity,anchorEndEntity)/speed;
            } else {
                this.startPoint = startPoint;
                this.endPoint = endPoint;
                supposeElapsed = MathUtils.getDistance(startPoint,endPoint)/speed;
            }
            aimingSpeed = speed;
            aimingTurnRate = turnRate;
            aimingCurAngle = curAngle;
            this.trailSprite = trailSprite;
            this.trailSpeed = trailSpeed;
            this.trailOpacity = trailOpacity;
            this.trailDuration = trailDuration;
            this.trailStartSize = trailStartSize;
            this.trailEndSize = trailEndSize;
            trailEntity.setFacing(curAngle);
            this.trailStartColor = trailStartColor;
            this.trailEndColor = trailEndColor;
            // The engine is read here, so a trail must be built while a combat is running.
            engine = Global.getCombatEngine();
            lastFrameDistance = MathUtils.getDistance(startPoint,endPoint);
        }
        public void advance(float amount){
            // remove() nulls engine, so this check must come before anything touches it.
            if(isExpired) return;
            if(linkedEntity != null && !engine.isEntityInPlay(linkedEntity)){
                remove();
                return;
            }
            // Local copy, so the overdue boost and press factor scale only this frame's rate and
            // the stored rate stays unchanged.
            float aimingTurnRate = this.aimingTurnRate;
            elapsed += amount;
            if(elapsed > supposeElapsed) {
                // Example: 90°/s at amount 0.0167 becomes about 91.5°/s.
                aimingTurnRate *= 1+amount;
            }
            float targetAngle;
            if(linkedEntity == null){
                targetAngle = VectorUtils.getAngle(trailEntity.getLocation(),endPoint);
            } else {
                targetAngle = VectorUtils.getAngle(trailEntity.getLocation(),anchorEndEntity.getLocation());
            }

            if(pressTurn) {
                // endPoint is only stored when not anchored to an entity
                Vector2f targetPoint = linkedEntity == null ? endPoint : anchorEndEntity.getLocation();
                float curDistance = MathUtils.getDistance(trailEntity.getLocation(),targetPoint);
                float curDistanceDifference = (lastFrameDistance - curDistance);
                // If the head closed less distance than last frame, the factor compounds: with
                // pressTurnFactor 1.5, two such frames give 1.5 then 2.25. Any other frame resets
                // it to 1. On the first frame lastDistanceDifference is 0, so only moving away
                // triggers it.
                if(curDistanceDifference < lastDistanceDifference){
                    dynamicPressFactor *= pressTurnFactor;
                    aimingTurnRate *= dynamicPressFactor;
                }else{
                    dynamicPressFactor = 1;
                }

                lastFrameDistance = curDistance;
                lastDistanceDifference = curDistanceDifference;
            }



            // Shortest turn, capped at aimingTurnRate*amount: a 30° gap at 90°/s and amount 0.1
            // turns 9°, while a 5° gap turns exactly 5° with no overshoot.
            float distanceToSupposeAngle = MathUtils.getShortestRotation(aimingCurAngle,targetAngle);
            float diff;
            if(distanceToSupposeAngle > 0) {
                 diff = Math.min(distanceToSupposeAngle,aimingTurnRate * (amount));
            } else{
                diff = Math.max(distanceToSupposeAngle,-aimingTurnRate * (amount));
            }
            aimingCurAngle += diff;
            trailEntity.setFacing(aimingCurAngle);
            float forward = aimingSpeed * amount;
            // Linked trails older than twice trailDuration speed up with age: at elapsed 3 s the
            // step is tripled.
            if(linkedEntity != null && elapsed > trailDuration * 2){
                forward *= Math.max(1,elapsed);
            }
            Vector2f position = MathUtils.getPointOnCircumference(trailEntity.getLocation(),forward,aimingCurAngle);
            trailEntity.getLocation().set(position);
            float colorLevel;
            float distanceToTargetLocation;
            if(linkedEntity == null){
                // Fraction of the start-to-end distance covered: 300 left of 500 gives 0.4,
                // clamped to 0..1.
                colorLevel = MathUtils.clamp(1-MathUtils.getDistance(trailEntity,endPoint)/MathUtils.getDistance(startPoint,endPoint),0,1);
                distanceToTargetLocation = MathUtils.getDistance(position,endPoint);
            } else {
                // The anchored head is also carried along with the linked entity, by its velocity
                // times amount.
                Vector2f.add(trailEntity.getLocation(),VectorUtils.resize(new Vector2f(linkedEntity.getVelocity()),linkedEntity.getVelocity().length() * amount),trailEntity.getLocation());
                colorLevel = MathUtils.clamp(MathUtils.getDistance(trailEntity,anchorEndEntity)/MathUtils.getDistance(anchorStartEntity,anchorEndEntity),0,1);
                distanceToTargetLocation = MathUtils.getDistance(position,anchorEndEntity.getLocation());
            }
            Color curColor = ALMisc.colorBlend(trailStartColor,trailEndColor,colorLevel);

            // Runs from 1 at colorLevel 0 down to 0.5 at 1; 0.4 gives 0.8, scaling both sizes and
            // the segment duration.
            float sizeLevel = 1-colorLevel * 0.5f;
            MagicTrailPlugin.AddTrailMemberSimple(trailEntity,id,trailSprite,position,trailSpeed,aimingCurAngle,trailStartSize * sizeLevel,trailEndSize * sizeLevel,curColor,trailOpacity,trailDuration * sizeLevel,true,linkedEntity != null ? linkedEntity.getVelocity() : new Vector2f());

            // Checked after the segment is added, so the final frame is still drawn.
            if(checker != null && checker.shouldRemove(this)){
                remove();
                return;
            }
            // Ends within two forward steps of the target: speed 600 at amount 0.0167 gives a
            // 10-unit step and a 20-unit radius.
            if(distanceToTargetLocation <= forward * 2) {
                remove();
                return;
            }
            // Applies only after setCheckBounds and only to a ship; the head ends once it leaves
            // that ship's bounds.
            if(checkBounds && linkedEntity instanceof ShipAPI){
                if(!CollisionUtils.isPointWithinBounds(position,linkedEntity)) {
                    remove();
                    return;
                }
            }

        }
        public AimingTrail setCheckBounds(){
            this.checkBounds =true;
            return this;
        }
        /**
         * Removes any anchors and the head from the engine, then drops the engine reference.
         */
        private void remove(){
            isExpired = true;
            if(linkedEntity != null) {
                engine.removeEntity(anchorStartEntity);
                engine.removeEntity(anchorEndEntity);
            }
            engine.removeEntity(trailEntity);
            engine = null;
        }
        public void setRemoveChecker(AimingTrailChecker checker){
            this.checker = checker;
        }
        public void setPressTurn(float factor){
            this.pressTurn = true;
            this.pressTurnFactor = factor;
        }
        public boolean shouldBeRemoved(){
            return isExpired;
        }
    }
}
