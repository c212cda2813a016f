/*
 * Gives the ship a burst of speed while its system runs: flat speed, acceleration and turning
 * bonuses, zero energy damage taken, and cosmetic arcs trailing from working engines. Jitter and
 * afterimages are added on every apply. Speed and acceleration are removed once the system enters
 * OUT, while turning, deceleration and the energy immunity stay until unapply clears them all.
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

public class AL_TornLightStats extends BaseShipSystemScript {

    private static final Color AFTER_COLOR = new Color(100, 100, 200, 80);//残像颜色


    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
        CombatEngineAPI engine = Global.getCombatEngine();
        float amount = engine.getElapsedInLastFrame();

        ShipAPI ship = (ShipAPI) stats.getEntity();
        //直接提速度，不要加成
        if (state == State.OUT) {
            stats.getMaxSpeed().unmodify(id);
            stats.getAcceleration().unmodify(id);
        } else {
            // The flat bonuses scale with effectLevel; at 0.5 that is +175 speed and +300
            // acceleration and deceleration, while the turning bonuses stay fixed.
            stats.getMaxSpeed().modifyFlat(id, 350 * effectLevel);

            stats.getMaxTurnRate().modifyFlat(id, 20);
            stats.getTurnAcceleration().modifyFlat(id, 10);

            stats.getAcceleration().modifyFlat(id, 600 * effectLevel);
            stats.getDeceleration().modifyFlat(id, 600 * effectLevel);

            //无能量伤害
            stats.getEnergyDamageTakenMult().modifyMult(id, .0f);


            //部分随机闪电
            if (ship != null) {
                for (ShipEngineControllerAPI.ShipEngineAPI shipEngine : ship.getEngineController().getShipEngines()) {
                    if (shipEngine.isDisabled()) continue;

                    //特效
                    if ((float) Math.random() < amount * effectLevel * 1) {

                        float radius = MathUtils.getRandomNumberInRange(30f, 90f);
                        float thickness = MathUtils.getRandomNumberInRange(4f, 8f);

                        // The arc ends 30 to 90 units behind the engine, opposite the ship's
                        // facing; zero damage keeps it cosmetic.
                        Vector2f point = MathUtils.getPointOnCircumference(shipEngine.getLocation(), radius, ship.getFacing() - 180f);

                        engine.spawnEmpArc(ship, shipEngine.getLocation(), null, new SimpleEntity(point),
                                DamageType.OTHER, 0, 0, 1000f, null, thickness,
                                shipEngine.getContrailColor(),
                                shipEngine.getEngineColor());
                    }
                }
            }
        }


        if (ship != null) {
            //抖动
            if (ALMisc.RANDOM.nextFloat() < amount * 10f) {
                ship.setJitter(id, AFTER_COLOR, effectLevel, 1, ship.getCollisionRadius() * 1.5f);
            }
            //添加残影
            ship.addAfterimage(AFTER_COLOR, 0f, 0f, -ship.getVelocity().x * 0.8f, -ship.getVelocity().y * 0.8f, effectLevel, 0.0F, effectLevel * 0.4f, amount * 30f, false, false, false);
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

    @Override
    public StatusData getStatusData(int index, State state, float effectLevel) {

        if (index == 0) {
            return new StatusData(References.sys_i18n.format("tl0"), false);
        }
        if (index == 1) {
            // Shows 350, the full-level speed bonus, as a fixed string whatever the current level.
            return new StatusData(References.sys_i18n.format("tl1", "350"), false);
        }

        return null;
    }
}
