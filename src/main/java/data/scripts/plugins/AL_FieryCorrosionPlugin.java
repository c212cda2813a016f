/*
 * Applies a lingering corrosion effect to ships in combat: it eats armor in a patch around a hit
 * point. AddCorrosion is the entry point. After a chance roll it finds or creates the target's
 * CorrosionDataManager, held in the plugin instance that init stores in the engine's custom data.
 * The manager then either merges the hit into an existing CorrosionData patch or starts a new one.
 * Each frame, advance drops managers of dead ships and advances the rest. Each manager ticks its
 * patches, plays a looping sound while any is active and discards finished ones. A patch turns its
 * armor-adjusted damage into a per-second rate, strips armor cells on short intervals and spawns
 * fire visuals.
 */
package data.scripts.plugins;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.SoundPlayerAPI;
import com.fs.starfarer.api.combat.ArmorGridAPI;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL_RenderMethods;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_FieryCorrosionPlugin extends BaseEveryFrameCombatPlugin {
    private static final Color CORROSION_TEXT_COLOR = new Color(150, 0, 200, 255);
    private static final Color CORROSION_COLOR3 = new Color(255, 50, 120, 255);
    private static final Color CORROSION_COLOR1 = new Color(254, 100, 0, 255);
    private static final Color CORROSION_COLOR2 = new Color(200, 150, 50, 255);

    public static final String STAT_ID = "alfc_dynamic";
    /**
     * Ids of dynamic stats read from the source ship's stats: the first scales a patch's
     * armor-adjusted damage and the second scales its duration, both defaulting to 1 if the source
     * has no stats.
     */
    public static final String CORROSION_DAMAGE_MULT = "alfc_damageMult";
    public static final String CORROSION_DURATION_MULT = "alfc_durationMult";
    private static final String PLUGIN_KEY = "AL_FieryCorrosionPlugin_key";

    /**
     * One manager per afflicted ship; managers whose patches have all finished stay here until the
     * ship dies.
     */
    private Map<ShipAPI, CorrosionDataManager> corrosionMap = new HashMap<>();
    private CombatEngineAPI engine;

    public static AL_FieryCorrosionPlugin get(CombatEngineAPI engine) {
        // Returns whatever init stored under PLUGIN_KEY, so AddCorrosion depends on init having
        // run for the current engine.
        return (AL_FieryCorrosionPlugin) engine.getCustomData().get(PLUGIN_KEY);
    }

    public static String getEffectName() {
        return Global.getSettings().getString("ALFC", "firecorrosion");
    }

    @Override
    public void advance(float amount, List<InputEventAPI> events) {
        // Without an engine, init has not run yet, so there is nothing to advance.
        if (engine == null || engine.isPaused()) {
            return;
        }
        Set<ShipAPI> shipSet = corrosionMap.keySet();
        // Dead ships are collected first and removed after the loop, because removing keys from
        // the HashMap while iterating its key set would throw ConcurrentModificationException.
        List<ShipAPI> shipToRemove = new ArrayList<>();
        for (ShipAPI ship : shipSet) {
            CorrosionDataManager manager = corrosionMap.get(ship);
            if (!ship.isAlive()) {
                shipToRemove.add(ship);
                continue;
            }
            manager.advance(amount);
        }
        for (ShipAPI ship : shipToRemove) {
            corrosionMap.remove(ship);
        }
    }

    public static void AddCorrosion(float chance, ShipAPI source, ShipAPI target, float totalDamage, float duration, Vector2f point, float damageRadius) {
        if (!target.isAlive()) {
            return;
        }
        // The hit takes effect only when the drawn float does not exceed chance, so a larger
        // chance passes more often.
        if (chance < ALMisc.RANDOM.nextFloat()) {
            return;
        }
        Map<ShipAPI, CorrosionDataManager> corrosionMap = get(Global.getCombatEngine()).corrosionMap;
        CorrosionDataManager manager;
        if (corrosionMap.containsKey(target)) {
            manager = corrosionMap.get(target);
        } else {
            manager = new CorrosionDataManager(target);
            corrosionMap.put(target, manager);
        }
        manager.addCorrosion(source, totalDamage, duration, point, damageRadius);
    }

    @Override
    public void init(CombatEngineAPI engine) {
        // Fresh map per engine so patches from a previous battle are not carried over.
        corrosionMap = new HashMap<>();
        this.engine = engine;
        engine.getCustomData().put(PLUGIN_KEY, this);
    }

    public static class CorrosionDataManager {
        private final ShipAPI ship;
        private final SoundPlayerAPI soundPlayer;
        private final float maxMergeRadius;
        private final List<CorrosionData> datas = new ArrayList<>();

        public CorrosionDataManager(ShipAPI ship) {
            this.ship = ship;
            //设定最大合并半径为3个单元格
            this.maxMergeRadius = ship.getArmorGrid().getCellSize() * 3;
            this.soundPlayer = Global.getSoundPlayer();
        }

        public void addCorrosion(ShipAPI source, float totalDamage, float duration, Vector2f point, float damageRadius) {
            // Patch positions are kept in the frame given by ALMisc.toRelative and converted back
            // with ALMisc.toAbsolute whenever damage is placed, so they follow the ship.
            Vector2f offsetPoint = ALMisc.toRelative(ship, point);
            if (datas.isEmpty()) {
                CorrosionData data = new CorrosionData(ship, source, totalDamage, duration, offsetPoint, damageRadius);
                datas.add(data);
            } else {
                //判定是否合并
                for (CorrosionData oData : datas) {
                    if (oData.tryMerge(totalDamage, duration, offsetPoint, damageRadius, maxMergeRadius)) {
                        return;
                    }
                }
                //无法合并则单独添加
                CorrosionData data = new CorrosionData(ship, source, totalDamage, duration, offsetPoint, damageRadius);
                datas.add(data);
            }

        }

        /**
         * Ticks every patch, then removes the finished ones in one pass after the loop, for the
         * same concurrent-modification reason as the plugin's advance.
         */
        public void advance(float amount) {
            boolean hasCorrosion = false;
            List<CorrosionData> dataToRemoves = new ArrayList<>();
            for (CorrosionData data : datas) {
                data.advance(amount);
                if (data.isFinished()) {
                    dataToRemoves.add(data);
                } else if (!hasCorrosion) {
                    hasCorrosion = true;
                }
            }
            // Volume is re-rolled every frame in the range 0.3 to 0.7, so the loop flickers in
            // loudness while it plays.
            float volume = ALMisc.RANDOM.nextFloat() * 0.4f + 0.3f;
            // hasCorrosion is true only if at least one patch is still unfinished after this
            // frame's advance, so the loop stops being requested once everything has burned out.
            if (hasCorrosion && soundPlayer != null) {
                soundPlayer.playLoop("AL_fierycorrosion_loop", ship, 1.0f, volume, ship.getLocation(), ship.getVelocity());
            }
            datas.removeAll(dataToRemoves);
        }

        private class CorrosionData {
            //每秒伤害量
            private float damagePerSecond;
            //剩余持续时间
            private float remainTime;
            //已经持续的时间
            private float elapsed;

            private final ShipAPI ship;
            private final MutableShipStatsAPI sourceStats;
            private final ShipAPI source;
            private final ArmorGridAPI armorGrid;

            private Vector2f damageOffsetPoint;
            private float damageRadius;

            private boolean isFinished = false;
            private boolean isTemplars = false;
            private final CombatEngineAPI engine;
            /**
             * Damage is applied in ticks of roughly 0.08 to 0.12 seconds rather than every frame.
             */
            private IntervalUtil damageInterval = new IntervalUtil(0.08f, 0.12f);

            public CorrosionData(ShipAPI ship, ShipAPI source, float totalDamage, float duration, Vector2f offsetPoint, float damageRadius) {
                this.engine = Global.getCombatEngine();
                this.ship = ship;
                //通过HullId判断是不是修电船
                this.isTemplars = ship.getHullSpec().getHullId().startsWith("tem");

                this.sourceStats = source.getMutableStats();
                this.source = source;
                // Duration is scaled by the source's duration multiplier once, at creation; later
                // merges rescale incoming durations the same way.
                this.remainTime = duration * (sourceStats != null ? sourceStats.getDynamic().getStat(CORROSION_DURATION_MULT).getModifiedValue() : 1.0f);

                this.armorGrid = ship.getArmorGrid();
                this.damageOffsetPoint = offsetPoint;
                this.damageRadius = damageRadius;

                float damage = calculateArmorDamage(totalDamage, ALMisc.toAbsolute(ship, offsetPoint));
                // A -1 result means the hit point lies on no armor cell, so the patch starts
                // finished and is removed on the manager's next advance without dealing damage.
                if (damage != -1) {
                    this.damagePerSecond = damage / this.remainTime;
                } else {
                    this.isFinished = true;
                }
            }

            public boolean isFinished() {
                return isFinished;
            }

            /**
             * Works out the patch's total damage after armor reduction. It sums armor over a 5x5
             * block centred on the hit cell, skipping the four corners: the inner 9 cells count
             * fully and the 12 outer ones at half. The result is factor * damage^2 / (damage +
             * armor). For example, damage 100 against summed armor 300 with factor 1 gives 10000 /
             * 400 = 25. Cells off the grid edge are skipped, so hits near an edge see less armor.
             */
            private float calculateArmorDamage(float damage, Vector2f absolutePoint) {
                float armorValues = 0.0f;
                int[] cellXY = armorGrid.getCellAtLocation(absolutePoint);
                if (cellXY == null) {
                    return -1;
                }
                float factor = sourceStats != null ? sourceStats.getDynamic().getStat(CORROSION_DAMAGE_MULT).getModifiedValue() : 1.0f;
                int centerX = cellXY[0];
                int centerY = cellXY[1];
                int gridWidth = armorGrid.getGrid().length;
                int gridHeight = armorGrid.getGrid()[0].length;
                for (int x = centerX - 2; x <= centerX + 2; x++) {
                    if (x < 0 || x >= gridWidth) {
                        continue;
                    }
                    for (int y = centerY - 2; y <= centerY + 2; y++) {
                        if (y < 0 || y >= gridHeight) {
                            continue;
                        }
                        int xDis = Math.abs(x - centerX);
                        int yDis = Math.abs(y - centerY);
                        //角上的4格不处理
                        if (xDis + yDis == 4) {
                            continue;
                        }
                        //中心9格计入全部装甲，外圈计入1/2
                        if (xDis <= 1 && yDis <= 1) {
                            armorValues += armorGrid.getArmorValue(x, y);
                        } else {
                            armorValues += armorGrid.getArmorValue(x, y) * 0.5f;
                        }
                    }
                }
                //修电船的晶格护盾倍率同样作用于腐蚀伤害
                if (isTemplars) {
                    HashMap<String, MutableStat.StatMod> latticeMultMods = ship.getMutableStats().getEnergyDamageTakenMult().getMultMods();
                    if (latticeMultMods.containsKey("tem_latticeshield")) {
                        factor *= latticeMultMods.get("tem_latticeshield").getValue();
                    }
                }
                // With zero armor in range this reduces to factor * damage, and the result
                // approaches zero as armor grows.
                return factor * damage * damage / (damage + armorValues);
            }

            public void advance(float amount) {
                if (isFinished) {
                    return;
                }

                damageInterval.advance(amount);
                elapsed += amount;

                // Nothing happens between ticks except the interval advancing.
                if (damageInterval.intervalElapsed()) {
                    float interElapsed = damageInterval.getElapsed();
                    remainTime -= interElapsed;
                    // On the final tick, only the time actually left is charged. For example, with
                    // 0.05 s remaining and a 0.1 s tick, remainTime goes to -0.05 and interElapsed
                    // becomes 0.05, so the patch deals exactly its remaining share.
                    if (remainTime <= 0) {
                        isFinished = true;
                        interElapsed = remainTime + interElapsed;
                    }

                    float damage = damagePerSecond * interElapsed;
                    Vector2f absoluteDamagePoint = ALMisc.toAbsolute(ship, damageOffsetPoint);
                    // Each tick picks a random point in the patch's circle as the centre of that
                    // tick's armor damage.
                    Vector2f point = MathUtils.getRandomPointInCircle(absoluteDamagePoint, damageRadius);
                    int[] cellXY = armorGrid.getCellAtLocation(point);
                    int check = 100;
                    // Re-rolls up to 100 times until the point is inside the ship's bounds; if
                    // none is found, the patch ends instead of damaging empty space.
                    while (!CollisionUtils.isPointWithinBounds(point, ship)) {
                        point = MathUtils.getRandomPointInCircle(absoluteDamagePoint, damageRadius);
                        cellXY = armorGrid.getCellAtLocation(point);
                        check--;
                        if (check <= 0) {
                            isFinished = true;
                            return;
                        }
                    }
                    int centerX = cellXY[0];
                    int centerY = cellXY[1];
                    int gridWidth = armorGrid.getGrid().length;
                    int gridHeight = armorGrid.getGrid()[0].length;

                    // Uses the same 21-cell pattern as calculateArmorDamage.
                    for (int x = centerX - 2; x <= centerX + 2; x++) {
                        if (x < 0 || x >= gridWidth) {
                            continue;
                        }
                        for (int y = centerY - 2; y <= centerY + 2; y++) {
                            if (y < 0 || y >= gridHeight) {
                                continue;
                            }
                            int xDis = Math.abs(x - centerX);
                            int yDis = Math.abs(y - centerY);
                            //角上的4格不处理
                            if (xDis + yDis == 4) {
                                continue;
                            }
                            // The pattern has 9 full-weight and 12 half-weight cells, worth 9 + 6
                            // = 15 shares, so damage / 15 per share spreads the tick's damage
                            // across the pattern. For example, 2.5 damage gives about 0.167 per
                            // inner cell and 0.083 per outer cell.
                            float baseDamage = damage / 15f;
                            float finalCellValue = armorGrid.getArmorValue(x, y);
                            float rawCellValue = finalCellValue;
                            //中心9格造成全额腐蚀，外圈造成1/2伤害的腐蚀
                            if (xDis <= 1 && yDis <= 1) {
                                finalCellValue -= baseDamage;
                            } else {
                                finalCellValue -= baseDamage * 0.5f;
                            }
                            //装甲值不低于0
                            finalCellValue = Math.max(finalCellValue, 0f);
                            armorGrid.setArmorValue(x, y, finalCellValue);
                            // Only armor actually removed is shown, so cells already at zero show
                            // 0.
                            float shownDamage = rawCellValue - finalCellValue;

                            // Every cell gets its own floating number, all anchored at the patch
                            // centre rather than the sampled point.
                            engine.addFloatingDamageText(absoluteDamagePoint, shownDamage, CORROSION_TEXT_COLOR, ship, source);
                        }
                    }

                    //添加火焰效果
                    float size = MathUtils.getRandomNumberInRange(8f, 16f);
                    float speedFactor = MathUtils.getRandomNumberInRange(1.5f, 2.5f);
                    float duration = 1.0f / speedFactor;//特效持续时长
                    // About 80% of ticks draw a larger, slower, longer-lived fire sprite; the rest
                    // emit a small smooth particle with the unscaled size and duration.
                    if (ALMisc.RANDOM.nextFloat() < 0.8f) {
                        //速度减一点
                        speedFactor *= 0.75f;
                        //持续时间延长
                        duration *= 2.0f;
                        // Sprite size grows with the patch's share of the merge cap. At
                        // damageRadius equal to maxMergeRadius the multiplier is 6 * sqrt(1.5),
                        // about 7.35, so a base size of 8 becomes about 59.
                        size *= 6 * Math.sqrt(1 + (damageRadius / maxMergeRadius) * 0.5f);

                        Color color = ALMisc.colorBlend(CORROSION_COLOR1, CORROSION_COLOR3, ALMisc.RANDOM.nextFloat());
                        Vector2f sizeV = new Vector2f(size, size);
                        float growth = MathUtils.getRandomNumberInRange(5f, 10f);
                        Vector2f growthV = new Vector2f(growth, growth);
                        Vector2f vel = MathUtils.getRandomPointInCircle(null, damageRadius * speedFactor);
                        float fadeIn = duration * 0.2f;
                        float fullTime = duration * 0.4f;
                        // The sprite's life is split into 20% fade-in, 40% full and the remaining
                        // 40% fade-out.
                        float fadeOut = duration - fadeIn - fullTime;
                        float spin = ALMisc.RANDOM.nextFloat() * 10 - 5;
                        float angle = ALMisc.RANDOM.nextFloat() * 360;
                        SpriteAPI sprite = AL_RenderMethods.getRandomFierySprite();
                        AL_RenderMethods.battlespaceRender(sprite, point, vel, sizeV, growthV, angle, spin, color, true, fadeIn, fullTime, fadeOut);
                    } else {
                        Color color = ALMisc.colorBlend(CORROSION_COLOR1, CORROSION_COLOR2, ALMisc.RANDOM.nextFloat());
                        engine.addSmoothParticle(point, MathUtils.getRandomPointInCircle(null, damageRadius * speedFactor), size, 1, duration, color);
                    }
                }
            }

            /**
             * Tries to absorb a new hit into this patch. It refuses if the patch is finished or
             * already at the cap, or if the two circles do not touch. It also refuses if the
             * enclosing circle would exceed the cap. The damage and duration multipliers come from
             * this patch's own source stats, not from the new hit's source.
             */
            public boolean tryMerge(float totalDamage, float duration, Vector2f offsetPoint, float damageRadius, float maxMergeRadius) {
                if (isFinished) {
                    return false;
                }
                if (this.damageRadius >= maxMergeRadius) {
                    return false;
                }
                float distance = MathUtils.getDistance(damageOffsetPoint, offsetPoint);
                if (distance > damageRadius + this.damageRadius) {
                    return false;
                }
                // Radius of the circle enclosing both circles. For example, old radius 20, new
                // radius 10 and centre distance 15 give (20 + 15 + 10) / 2 = 22.5.
                float newRadius = (this.damageRadius + distance + damageRadius) * 0.5f;
                if (newRadius > maxMergeRadius) {
                    return false;
                }

                float angle = VectorUtils.getAngle(this.damageOffsetPoint, offsetPoint);
                // sPoint is the far edge of the old circle, directly away from the new hit.
                // Stepping newRadius from it toward the hit gives the enclosing circle's centre.
                // With the old circle at (0,0) radius 20 and the new at (15,0) radius 10, sPoint
                // is (-20,0) and the new centre is (2.5,0), spanning -20 to 25.
                Vector2f sPoint = MathUtils.getPointOnCircumference(this.damageOffsetPoint, this.damageRadius, MathUtils.clampAngle(angle + 180));
                damageOffsetPoint = MathUtils.getPointOnCircumference(sPoint, newRadius, angle);
                this.damageRadius = newRadius;

                // The incoming duration is scaled by the source's duration stat, as for a new patch.
                float newRemainTime = Math.max(duration * (sourceStats != null ? sourceStats.getDynamic().getStat(CORROSION_DURATION_MULT).getModifiedValue() : 1.0f), remainTime);
                // The damage still owed by the old patch and the new hit's armor-adjusted damage
                // are pooled. That pool is spread over the longer of the two remaining times.
                this.damagePerSecond = (this.damagePerSecond * this.remainTime + calculateArmorDamage(totalDamage, ALMisc.toAbsolute(ship, offsetPoint))) / newRemainTime;
                // Merging can only keep or extend the remaining time, never shorten it.
                this.remainTime = newRemainTime;
                return true;
            }
        }

    }
}
