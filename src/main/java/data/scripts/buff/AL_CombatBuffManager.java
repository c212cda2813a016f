package data.scripts.buff;

import com.fs.starfarer.api.combat.ShipAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds every live buff for one combat. It is reached through the engine's custom data via
 * AL_CombatBuffSettle.getManager.
 */
public class AL_CombatBuffManager {
    private List<AL_ICombatBuff> buffUnits = new ArrayList<>();

    public static void applyBuff(AL_ICombatBuff buffInstance, ShipAPI source, ShipAPI target, float time) {
        applyBuff(buffInstance, source, target, time, false);
    }

    /**
     * Keeps one buff per base id, source and target. A matching live buff is refreshed and
     * buffInstance and time go unused. refreshBuff chooses a full reset or a capped extension.
     */
    public static void applyBuff(AL_ICombatBuff buffInstance, ShipAPI source, ShipAPI target, float time, boolean refreshBuff) {
        AL_CombatBuffManager manager = AL_CombatBuffSettle.getManager();
        AL_ICombatBuff buff = manager.getCombatBuff(buffInstance.getBaseId(), source, target);
        if (buff == null) {
            manager.addBuff(buffInstance.createBuff(source, target, time));
        } else {
            buff.refreshBuffs(refreshBuff);
        }
    }

    /**
     * Expired units are gathered and removed after the loop; removing from the list during
     * iteration would throw ConcurrentModificationException. A unit is removed on the advance after
     * it expires, the one that unapplies its modifiers.
     */
    public void advance(float amount) {
        List<AL_ICombatBuff> toRemove = new ArrayList<>();
        for (AL_ICombatBuff unit : buffUnits) {
            boolean expired = unit.getExpired();
            unit.advance(amount);
            if (expired) toRemove.add(unit);
        }
        buffUnits.removeAll(toRemove);
    }

    /**
     * Source and target compare by reference, so a null source matches only buffs created with a
     * null source.
     */
    public AL_ICombatBuff getCombatBuff(String baseID, ShipAPI source, ShipAPI target) {
        for (AL_ICombatBuff buff : buffUnits) {
            if (buff.getBaseId().equals(baseID) && buff.getBuffSource() == source && buff.getBuffTarget() == target)
                return buff;
        }
        return null;
    }

    public void addBuff(AL_ICombatBuff unit) {
        buffUnits.add(unit);
    }
}
