/*
 * Contract between the buff manager and each timed buff, covering creation, identity, timing, stat
 * application and the per-frame update.
 */
package data.scripts.buff;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;

public interface AL_ICombatBuff {
    //buff ID
    public String getId();

    public String getBaseId();

    public AL_ICombatBuff createBuff(ShipAPI source, ShipAPI target, float duration);

    //buff来源
    public ShipAPI getBuffSource();

    //buff目标
    public ShipAPI getBuffTarget();

    //持续时间
    public float getElapsed();

    //剩余时间
    public float getRemainTime();

    public void setRemainTime(float time);

    //buff是否过期
    public boolean getExpired();

    public float getBaseRemainTime();

    public void setBaseRemainTime(float time);

    //施加buff
    public void applyBuffs(String id, MutableShipStatsAPI stats, float effectLevel);

    public void unapplyBuffs(String id, MutableShipStatsAPI stats);

    /**
     * Called when a buff with the same base id, source and target is applied again; true restarts
     * the timer, false extends it.
     */
    public void refreshBuffs(boolean reset);

    //渲染函数
    public void render(float amount);

    //其余buff逻辑
    public void advance(float amount);
}
