/*
 * Base timing and bookkeeping for a timed stat effect one ship places on another. createBuff names
 * and arms the instance. Each frame, advance reapplies the subclass modifiers scaled by the share
 * of the duration left, then counts down. After time runs out, the next advance removes every
 * modifier recorded through apply. refreshBuffs extends or restarts the timer.
 */
package data.scripts.buff;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;

import java.util.ArrayList;
import java.util.List;

public abstract class AL_BaseCombatBuff implements AL_ICombatBuff {
    protected String id;
    protected ShipAPI source;
    protected ShipAPI target;
    protected float elapsedTime;
    protected float remainTime;
    protected float baseRemainTime;
    protected List<MutableStat> statsList = new ArrayList<>();

    public abstract String getBaseId();

    /**
     * The id joins base id, source ship id (left out when source is null) and target id: base X,
     * source A and target B give X_A_to_B. Buffs of one type from two sources therefore get
     * separate modifier keys.
     */
    public AL_ICombatBuff createBuff(ShipAPI source, ShipAPI target, float duration) {
        this.id = this.getBaseId() + "_";
        if (source != null) this.id += source.getId();
        this.id += "_to_" + target.getId();

        this.source = source;
        this.target = target;
        this.remainTime = duration;
        this.baseRemainTime = duration;
        return this;
    }

    /**
     * This is the fraction of the duration left, 1 just after createBuff; for example, 2.5 of 10
     * seconds gives 0.25. advance passes it as effectLevel, so scaled effects fade out.
     */
    public float getRemainLevel() {
        return remainTime / baseRemainTime;
    }


    public String getId() {
        return id;
    }

    public ShipAPI getBuffSource() {
        return source;
    }

    public ShipAPI getBuffTarget() {
        return target;
    }

    public float getElapsed() {
        return elapsedTime;
    }

    public float getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(float time) {
        this.remainTime = time;
    }

    public boolean getExpired() {
        return remainTime <= 0f;
    }

    public float getBaseRemainTime() {
        return baseRemainTime;
    }

    public void setBaseRemainTime(float time) {
        this.baseRemainTime = time;
    }

    @Override
    public void applyBuffs(String id, MutableShipStatsAPI stats, float effectLevel) {

    }


    /**
     * Records each stat once so unapplyBuffs can later remove this buff's modifier. It returns the
     * same stat so a modify call can be chained.
     */
    public MutableStat apply(MutableStat stat) {
        if (!statsList.contains(stat))
            statsList.add(stat);
        return stat;
    }

    @Override
    public void unapplyBuffs(String id, MutableShipStatsAPI stats) {

        for (MutableStat stat : statsList) {
            stat.unmodify(id);
        }
    }

    /**
     * reset restores the full duration and zeroes the elapsed time. Otherwise getRefreshAddTime is
     * added, capped at the base: base 10, remaining 9.8 and an add of 0.5 give 10, not 10.3.
     */
    public void refreshBuffs(boolean reset) {
        if (reset) {
            this.elapsedTime = 0f;
            this.remainTime = baseRemainTime;
        } else {
            this.remainTime = Math.min(baseRemainTime, remainTime + getRefreshAddTime());
        }
    }

    protected float getRefreshAddTime() {
        return 0.5f;
    }

    @Override
    public void render(float amount) {

    }

    public void advance(float amount) {

        MutableShipStatsAPI stats = target.getMutableStats();

        // Expiry is checked before the countdown, so the frame that drops remainTime to zero still
        // applied modifiers. The next call clamps the time and removes them.
        if (getExpired()) {
            this.remainTime = 0f;
            this.unapplyBuffs(id, stats);
            return;
        }

        render(amount);
        this.applyBuffs(id, stats, getRemainLevel());
        this.elapsedTime += amount;
        this.remainTime -= amount;
    }
}
