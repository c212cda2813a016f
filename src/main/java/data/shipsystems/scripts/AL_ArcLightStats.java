/*
 * Speed-burst ship system: while active it adds flat speed, acceleration and deceleration scaled
 * by effect level, plus fixed turn bonuses. It also blocks all energy damage and randomly throws
 * cosmetic arcs behind active engines. Jitter and a trailing afterimage are drawn in every state,
 * including OUT, and unapply removes every modifier that apply sets.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipEngineControllerAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;

import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL.References;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

public class AL_ArcLightStats extends BaseShipSystemScript {
    private static final Color AFTER_COLOR = new Color(100, 100, 200, 80);
    private static final float MAX_SPEED_BONUS = 550.0f;
    
    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
        CombatEngineAPI engine = Global.getCombatEngine();
        float amount = engine.getElapsedInLastFrame();
        ShipAPI ship = (ShipAPI)stats.getEntity();
        // During OUT only max speed and acceleration are dropped, so the turn, deceleration and
        // energy immunity modifiers stay until unapply runs.
        if (state == State.OUT) {
            stats.getMaxSpeed().unmodify(id);
            stats.getAcceleration().unmodify(id);
        } else {
            // At effect level 0.5 this is +275 speed, and below it +412.5 acceleration and
            // deceleration.
            stats.getMaxSpeed().modifyFlat(id, MAX_SPEED_BONUS * effectLevel);
            stats.getMaxTurnRate().modifyFlat(id, 20.0f);
            stats.getTurnAcceleration().modifyFlat(id, 10.0f);
            stats.getAcceleration().modifyFlat(id, MAX_SPEED_BONUS * 1.5f * effectLevel);
            stats.getDeceleration().modifyFlat(id, MAX_SPEED_BONUS * 1.5f * effectLevel);
            stats.getEnergyDamageTakenMult().modifyMult(id, 0.0f);
            if (ship != null) {
                for (ShipEngineControllerAPI.ShipEngineAPI shipEngine : ship.getEngineController().getShipEngines()) {
                    // The per-frame chance is frame time times effect level, so at 60 frames per
                    // second and full level each active engine arcs on about 1.7% of frames,
                    // roughly once per second.
                    if (shipEngine.isActive() && (float)Math.random() < amount * effectLevel * 1.0f) {
                        float radius = MathUtils.getRandomNumberInRange(30.0f, 90.0f);
                        float thickness = MathUtils.getRandomNumberInRange(4.0f, 8.0f);
                        Vector2f point = MathUtils.getPointOnCircumference(shipEngine.getLocation(), radius, ship.getFacing() - 180.0f);
                        // A zero-damage arc of type OTHER runs from the engine to a point 30 to 90
                        // units directly behind the ship, using the engine's own colors.
                        engine.spawnEmpArc(ship, shipEngine.getLocation(), null, new SimpleEntity(point), DamageType.OTHER, 0.0f, 0.0f, 1000.0f, null, thickness, shipEngine.getContrailColor(), shipEngine.getEngineColor());
                    }
                }
            }
        }
        if (ship != null) {
            // Jitter is refreshed only on some frames, with a chance of frame time times 10, which
            // is about 17% of frames at 60 per second.
            if (ALMisc.RANDOM.nextFloat() < amount * 10.0f) {
                ship.setJitter(id, AFTER_COLOR, effectLevel, 1, ship.getCollisionRadius() * 1.5f);
            }
            ship.addAfterimage(AFTER_COLOR, 0.0f, 0.0f, -ship.getVelocity().x * 0.8f, -ship.getVelocity().y * 0.8f, effectLevel, 0.0f, effectLevel * 0.4f, amount * 30.0f, false, false, false);
        }
    }
    
    public void unapply(MutableShipStatsAPI stats, String id) {
        stats.getMaxSpeed().unmodify(id);
        stats.getMaxTurnRate().unmodify(id);
        stats.getTurnAcceleration().unmodify(id);
        stats.getAcceleration().unmodify(id);
        stats.getDeceleration().unmodify(id);
        stats.getEnergyDamageTakenMult().unmodify(id);
    }

    public StatusData getStatusData(int index, State state, float effectLevel) {
        if (index == 0) 
            return new StatusData(References.sys_i18n.format("tl0"), false);
        // The bonus is passed as fixed text, so it must be kept equal to MAX_SPEED_BONUS.
        if (index == 1) 
            return new StatusData(References.sys_i18n.format("tl1", "550"), false);
        return null;
    }
}
