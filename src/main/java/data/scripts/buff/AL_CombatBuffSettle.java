/*
 * Holds the lookup for the shared buff manager and the concrete combat buff types. Each type
 * supplies a base id, the seconds a non-resetting refresh adds, and the stat modifiers it sets
 * through apply. Modifiers are keyed by the per-instance id so they can be removed when the buff
 * expires.
 */
package data.scripts.buff;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;

public class AL_CombatBuffSettle {
    private final static String BUFF_MANAGER_KEY = "AL_CombatBuffManager";

    /**
     * Reads the manager stored in the combat engine's custom data under BUFF_MANAGER_KEY; the cast
     * expects that entry to be an AL_CombatBuffManager.
     */
    public static AL_CombatBuffManager getManager() {
        return (AL_CombatBuffManager) Global.getCombatEngine().getCustomData().get(BUFF_MANAGER_KEY);
    }

    /////////////////////////////////////////////////////
    //////////////////以下为战斗效果//////////////////////////
    /////////////////////////////////////////////////////

    public static class AL_thunderHitBuff extends AL_BaseCombatBuff {
        @Override
        public String getBaseId() {
            return "AL_thunderHit";
        }

        @Override
        protected float getRefreshAddTime() {
            return 5f;
        }

        @Override
        public void applyBuffs(String id, MutableShipStatsAPI stats, float effectLevel) {
            // effectLevel falls from 1 toward 0, so at full strength max recoil rises 50%, recoil
            // per shot rises 25% and autofire accuracy drops 50%. At level 0.5 these halve to 25%,
            // 12.5% and -25%.
            apply(stats.getMaxRecoilMult()).modifyPercent(id, effectLevel * 50f);
            apply(stats.getRecoilPerShotMult()).modifyPercent(id, effectLevel * 25f);
            apply(stats.getAutofireAimAccuracy()).modifyPercent(id, -effectLevel * 50f);
        }
    }

    public static class AL_thunderHullBuff extends AL_BaseCombatBuff {
        @Override
        public String getBaseId() {
            return "AL_thunderHull";
        }

        @Override
        protected float getRefreshAddTime() {
            return 3f;
        }

        @Override
        public void applyBuffs(String id, MutableShipStatsAPI stats, float effectLevel) {
            // Both multipliers scale with the remaining fraction: 1.25 at full duration, 1.125 at
            // half, and nearing 1.0 as the buff runs out.
            apply(stats.getEnergyDamageTakenMult()).modifyMult(id, 1 + effectLevel * 0.25f);
            apply(stats.getEmpDamageTakenMult()).modifyMult(id, 1 + effectLevel * 0.25f);
        }
    }

    public static class AL_UltraShieldBuff extends AL_BaseCombatBuff {
        @Override
        public String getBaseId() {
            return "AL_ultraShield";
        }

        @Override
        protected float getRefreshAddTime() {
            return 1.5f;
        }

        @Override
        public void applyBuffs(String id, MutableShipStatsAPI stats, float effectLevel) {
            // Shield damage taken is multiplied by 1.2 at full duration, easing toward 1.0 as time
            // runs out.
            apply(stats.getShieldDamageTakenMult()).modifyMult(id, 1 + effectLevel * 0.2f);
        }
    }

    public static class AL_ExplodeBeamBuff extends AL_BaseCombatBuff {
        @Override
        public String getBaseId() {
            return "AL_explodeShield";
        }

        @Override
        protected float getRefreshAddTime() {
            return 1.5f;
        }

        @Override
        public void applyBuffs(String id, MutableShipStatsAPI stats, float effectLevel) {
            // Unlike the scaled buffs, this multiplier stays at 1.1 for the whole duration because
            // effectLevel is not used.
            apply(stats.getShieldDamageTakenMult()).modifyMult(id, 1.1f);
        }
    }

    public static class AL_DyingBlazeBeamBuff extends AL_BaseCombatBuff {
        @Override
        public String getBaseId() {
            return "AL_dyingBlaze";
        }

        @Override
        protected float getRefreshAddTime() {
            return .5f;
        }

        @Override
        public void applyBuffs(String id, MutableShipStatsAPI stats, float effectLevel) {
            // A fixed quarter multiplier on the minimum armor fraction, independent of
            // effectLevel.
            apply(stats.getMinArmorFraction()).modifyMult(id, 0.25f);
        }
    }

    public static class AL_UltraBeamBuff extends AL_BaseCombatBuff {
        @Override
        public String getBaseId() {
            return "AL_ultraBeam";
        }

        @Override
        protected float getRefreshAddTime() {
            return .5f;
        }

        @Override
        public void applyBuffs(String id, MutableShipStatsAPI stats, float effectLevel) {
            // Armor and hull damage taken both rise by a flat 10% for as long as the buff lasts.
            apply(stats.getArmorDamageTakenMult()).modifyMult(id, 1.1f);
            apply(stats.getHullDamageTakenMult()).modifyMult(id, 1.1f);
        }
    }

}
