/*
 * Works as a fleet-wide campaign effect. Each time the fleet is updated in the current location,
 * it looks for any non-mothballed member that carries this hull mod. If it finds one, every member
 * without the mod gets a RecoverBuff that raises CR recovery, repair rate and hull. The buff lasts
 * only 0.1 days and is renewed on every call, so it runs out soon after the last active factory
 * ship is gone or mothballed, or after the fleet leaves the current location. On its own ship the
 * mod changes only the zero-flux speed boost.
 */
package data.hullmods;

import com.fs.starfarer.api.campaign.BuffManagerAPI;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.HullModFleetEffect;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.fleet.FleetMemberAPI;

public class AL_RepairFactory extends BaseHullMod implements HullModFleetEffect {
    /**
     * These percents are applied by RecoverBuff.apply; getDescriptionParam repeats the same
     * numbers as fixed strings, so the two must be changed together.
     */
    private final static float CR_RECOVER_RATE_INCREASE = 300f;
    private final static float REPAIR_RATE_INCREASE = 100f;
    private final static float HULL_BONUS = 5f;
    private final static String ID = "AL_repairFactory";

    @Override
    public boolean isApplicableToShip(ShipAPI ship) {
        // No ship passes this check, so the mod cannot be added through refit.
        return false;
    }

    @Override
    public String getUnapplicableReason(ShipAPI ship) {
        return null;
    }

    /** 配置主舰实时同步 */
    @Override
    public void advanceInCampaign(CampaignFleetAPI fleet) {
        if (!fleet.isInCurrentLocation()) {
            return;
        }
        boolean hasFactory = false;
        // Mothballed carriers of the mod do not count, and the search stops at the first active
        // one.
        for (FleetMemberAPI member : fleet.getFleetData().getMembersListCopy()) {
            if (!member.isMothballed()){
                if (member.getVariant() != null && member.getVariant().hasHullMod(ID)){
                    hasFactory = true;
                    break;
                }
            }
        }
        if (hasFactory) {
            boolean needSync = false;
            for (FleetMemberAPI member : fleet.getFleetData().getMembersListCopy()) {
                // Ships that carry the factory themselves and members with no variant are skipped.
                // Mothballed members without the mod still receive the buff.
                if (member.getVariant()==null || member.getVariant().hasHullMod(ID)) {
                    continue;
                }
                BuffManagerAPI.Buff buff = member.getBuffManager().getBuff(ID);
                // An existing buff only has its duration reset to 0.1 days. A newly added buff
                // also calls for a forceSync so the member's stats pick it up, while a refresh
                // does not.
                if (buff instanceof RecoverBuff) {
                    ((RecoverBuff) buff).setDur(0.1f);
                } else {
                    member.getBuffManager().addBuff(new RecoverBuff(ID, 0.1f));
                    needSync = true;
                }
            }
            if (needSync) {
                fleet.forceSync();
            }
        }
    }

    @Override
    public void advanceInCampaign(FleetMemberAPI member, float amount) {
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
    }

    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
    }

    /** buff延长期限 */
    public class RecoverBuff implements BuffManagerAPI.Buff {
        /**
         * This id is also the key of the stat modifiers that apply() writes.
         */
        private String id;
        private float dur;
        public RecoverBuff(String id, float dur) {
            this.id = id;
            this.dur = dur;
        }
        @Override
        public void advance(float days) {
            // The duration counts down in campaign days; once 0.1 days pass without a refresh,
            // isExpired reports true.
            dur -= days;
        }
        @Override
        public void apply(FleetMemberAPI fleetMember) {
            fleetMember.getStats().getBaseCRRecoveryRatePercentPerDay().modifyPercent(getId(), CR_RECOVER_RATE_INCREASE);
            fleetMember.getStats().getRepairRatePercentPerDay().modifyPercent(getId(), REPAIR_RATE_INCREASE);
            fleetMember.getStats().getHullBonus().modifyPercent(getId(), HULL_BONUS);
        }
        @Override
        public String getId() {
            return id;
        }
        @Override
        public boolean isExpired() {
            return dur <= 0;
        }
        public float getDur() {
            return dur;
        }
        public void setDur(float dur) {
            this.dur = dur;
        }
    }

    @Override
    public boolean affectsOPCosts() {
        return false;
    }

    @Override
    public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
        // Multiplying by 0.1 cuts the zero-flux speed boost to a tenth, matching the "0.1" shown
        // at description index 3.
        stats.getZeroFluxSpeedBoost().modifyMult(id, 0.1f);
    }

    @Override
    public String getDescriptionParam(int index, HullSize hullSize) {
        if (index == 0) {
            return "300%";
        }
        if (index == 1) {
            return "100%";
        }
        if (index == 2) {
            return "5%";
        }
        if (index == 3) {
            return "0.1";
        }
        return null;
    }
    @Override
    public void onFleetSync(CampaignFleetAPI fleet) {
    }
}
