/*
 * Drives a ship system through the wearer's HiggsManager, looked up in the per-combat
 * AL_DataContainer map. On the first apply of an activation it builds three mirrors. Each frame it
 * then draws harmless arcs at random mirrors, strikes enemies inside those mirrors' firing arcs
 * with damaging arcs, and grants armor, dissipation and turning bonuses scaled by mirror count. It
 * also slows global time for the player's ship while speeding up the ship's own clock, and it
 * widens the mirrors' anchor range and spin while ACTIVE, restoring them in OUT. unapply clears
 * every modifier and the toggle; a ship without a manager gets nothing.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;

import data.scripts.plugins.AL_DataContainer;
import data.scripts.plugins.AL_ShipSpecPlugins;
import data.scripts.utils.AL.References;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_SpaceTimeEchoStats extends BaseShipSystemScript {

    public static final Color LIGHTNING_COLOR = new Color(120, 80, 255, 255);//高亮颜色

    /**
     * Per-mirror arc chance each frame is effectLevel*amount*8; at full level and 60 fps that is
     * about 8/60 = 0.13.
     */
    private static final float LIGHTNING_PER_MIRROR_COUNT = 8f;//发射闪电几率
    /**
     * Fraction of each mirror's share of the circle used as its firing half-width; with 6 mirrors
     * at full level that is 60*0.35 = 21 degrees.
     */
    private static final float ANGLE_SPREAD_FACTOR = 0.35f;//聚集镜子或散开的范围
    /**
     * Energy damage of each damaging arc.
     */
    private static final float BASE_DAMAGE = 400f;//镜子攻击造成的基础伤害

    /**
     * Set by the first apply that finds a manager, so mirrors are built once per activation.
     */
    private boolean toggle = false;
    /**
     * Latest mirror count, kept so getStatusData can report it.
     */
    private int mirrorsCount = 0;


    @Override
    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
        CombatEngineAPI engine = Global.getCombatEngine();

        if (!(stats.getEntity() instanceof ShipAPI)) {
            return;
        }

        float amount = engine.getElapsedInLastFrame();

        ShipAPI source = (ShipAPI) stats.getEntity();//此系统的穿戴者
        AL_DataContainer.LocalData localData = AL_DataContainer.LocalData.getCurrent();
        Map<ShipAPI, AL_ShipSpecPlugins.HiggsManager> managers = localData.higgsMaps;
        AL_ShipSpecPlugins.HiggsManager manager = null;

        if (managers.containsKey(source)) {
            //获取此穿戴者的“希格斯机械臂”管理器
            manager = managers.get(source);

            //建造3面初始镜子
            if (!toggle) {
                toggle = true;

                manager.buildNewMirror();
                manager.buildNewMirror();
                manager.buildNewMirror();
            }


            // Counted after the build, so the first frame already includes the three new mirrors.
            mirrorsCount = manager.getMirrors().size();//记录镜子数量
            float arcPerMirror = (360f / mirrorsCount);//每个镜子的“占地面积”
            float arcFactor = effectLevel * ANGLE_SPREAD_FACTOR;//攻击的范围
            // Keys are mirror angle offsets and values their ranges; only mirrors that pass this
            // frame's random roll get stored, so only those can strike enemies below, and two
            // mirrors with equal offsets share one entry.
            Map<Float, Float> angles = new HashMap<>();//存放eachMirror的角度与攻击距离

            //遍历每一个镜子
            for (AL_ShipSpecPlugins.HiggsMirror m : manager.getMirrors()) {

                //随机特效
                // Render the pre-firing effects
                if ((float) Math.random() > effectLevel * amount * LIGHTNING_PER_MIRROR_COUNT)
                    continue;

                //记录角度与距离
                angles.put(m.getCurrAngleOffSet(), m.getCurrRange());//记录
                //每个镜子的射击范围
                float angle = MathUtils.getRandomNumberInRange(-arcPerMirror * arcFactor, arcPerMirror * arcFactor);

                //记录点 从飞船质心开始
                Vector2f startPoint = MathUtils.getPointOnCircumference(source.getLocation(), source.getCollisionRadius(), m.getCurrAngleOffSet() + angle);
                // Casts from the rotated rim point back toward the centre to find the hull edge;
                // if the cast misses, this mirror is skipped.
                startPoint = CollisionUtils.getCollisionPoint(startPoint, source.getLocation(), source);
                if (startPoint == null) continue;

                //记录点 从eachMirror点开始
                Vector2f finalPoint = MathUtils.getPointOnCircumference(startPoint, source.getCollisionRadius() * 2, m.getCurrAngleOffSet() - 180);
                // From a point two radii away on the opposite bearing, casts back toward
                // startPoint to find the hull edge on the far side of the ship.
                finalPoint = CollisionUtils.getCollisionPoint(finalPoint, startPoint, source);
                if (finalPoint == null) continue;

                //调整对齐点的方向
                // Handle turning while the arc is being drawn
                float facingAngleOffSet = MathUtils.getShortestRotation(source.getFacing(), m.getCurrFacing());
                float dis = MathUtils.getDistance(source.getLocation(), finalPoint);
                float tangle = VectorUtils.getAngle(source.getLocation(), finalPoint);
                finalPoint = MathUtils.getPointOnCircumference(source.getLocation(), dis, tangle + facingAngleOffSet);

                //中心也设为源点
                moveCenter(source.getLocation(), m.getProperLoc(), finalPoint);

                //粗细
                float thickness = MathUtils.getRandomNumberInRange(6f, 12f);
                //产生不具伤害的电弧
                engine.spawnEmpArc(source, finalPoint, m.getEntity(), source, DamageType.ENERGY, 0f, 0f, 10000f, null, thickness, LIGHTNING_COLOR, LIGHTNING_COLOR);
            }


            //攻击目标
            List<CombatEntityAPI> entities = CombatUtils.getEntitiesWithinRange(source.getLocation(), manager.getMirrorsAnchorRange());//找出范围内的实体
            for (CombatEntityAPI e : entities) {//遍历实体
                if (e instanceof ShipAPI || e instanceof MissileAPI) {//战斗相关，fighter算作ship其他部分除了missile没什么用了
                    //随机特效
                    if ((float) Math.random() > 15 * amount * effectLevel) continue;
                    if (e instanceof ShipAPI) {
                        ShipAPI s = (ShipAPI) e;
                        if (e == source) continue;//确定是否为友军
                        if (s.isAlly()) continue;
                        if (s.getOwner() == source.getOwner()) continue;
                    } else {
                        if (e.getOwner() == source.getOwner()) continue;
                    }

                    //所有可攻击的镜子
                    for (Float angle : angles.keySet()) {
                        //已存储的角度是目标角度，那么是否在攻击范围内
                        if (
                                Math.abs(MathUtils.getShortestRotation(VectorUtils.getAngle(source.getLocation(), e.getLocation()), angle))
                                        < arcPerMirror * arcFactor
                                        &&
                                        MathUtils.getDistance(source, e) < angles.get(angle)) {

                            //粗细
                            float thickness = MathUtils.getRandomNumberInRange(6f, 12f);
                            //产生带伤害的电弧，射向敌人
                            engine.spawnEmpArc(source, e.getLocation(), null, e, DamageType.ENERGY, BASE_DAMAGE, 0, 10000f, "AL_higgs_hit", thickness, LIGHTNING_COLOR, LIGHTNING_COLOR);
                        }
                    }
                }
            }


            //护甲增益等
            stats.getEffectiveArmorBonus().modifyPercent(id, 10 * mirrorsCount * effectLevel);
            stats.getFluxDissipation().modifyPercent(id, 2.5f * mirrorsCount * effectLevel);
            stats.getMaxTurnRate().modifyPercent(id, 2.5f * mirrorsCount * effectLevel);
            stats.getTurnAcceleration().modifyPercent(id, 2.5f * mirrorsCount * effectLevel);

            //不可修复
            stats.getCombatEngineRepairTimeMult().modifyMult(id, .0f);
            stats.getCombatWeaponRepairTimeMult().modifyMult(id, .0f);

            //控速变时
            float timeFactor = 1 - 0.5f * effectLevel;
            if (source == engine.getPlayerShip())
                engine.getTimeMult().modifyMult(id, timeFactor);
            else
                engine.getTimeMult().unmodify(id);
            stats.getTimeMult().modifyMult(id, 1 / timeFactor);

            //激活
            if (state == State.OUT) {
                // OUT restores the manager defaults and ACTIVE sets them from effectLevel, such as
                // range 6 and 60 degrees per second at level 1; IN leaves them as they are.
                manager.resetMirrorsAnchorRange();
                manager.resetAnglePerSeconds();
            } else if (state == State.ACTIVE) {
                manager.setMirrorsAnchorRange(effectLevel * 3 + 3);
                manager.setAnglePerSeconds(effectLevel * 45 + 15);
            }
        } else {
            return;
        }
    }

    @Override
    public void unapply(MutableShipStatsAPI stats, String id) {
        stats.getEffectiveArmorBonus().unmodify(id);
        stats.getFluxDissipation().unmodify(id);
        stats.getMaxTurnRate().unmodify(id);
        stats.getTurnAcceleration().unmodify(id);
        stats.getCombatEngineRepairTimeMult().unmodify(id);
        stats.getCombatWeaponRepairTimeMult().unmodify(id);
        // Also removes the global time multiplier under this id, which apply sets for the player's
        // ship.
        Global.getCombatEngine().getTimeMult().unmodify(id);
        stats.getTimeMult().unmodify(id);

        // Clearing the toggle makes the next activation build three more mirrors.
        toggle = false;//关闭小开关
    }

    @Override
    public StatusData getStatusData(int index, State state, float effectLevel) {
        if (index == 0) {
            // Reports the mirror count from the last apply.
            return new StatusData(References.sys_i18n.format("higgs_s_desc", "" + mirrorsCount), false);
        }
        return null;
    }

    //移动指定的点，到指定位置
    private void moveCenter(Vector2f source, Vector2f from, Vector2f p) {
        // Translates p in place by (from - source); for example source (0,0) and from (10,5) move
        // p (3,4) to (13,9).
        p.set(p.x - source.x + from.x, p.y - source.y + from.y);
    }
}
