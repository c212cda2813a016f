/*
 * Keeps up to four immortallight fleets guarding an origin entity. Each interval is measured in
 * campaign days and drawn between the settings' average patrol spawn interval and 1.5 times that.
 * On it, advance drops fleets that are gone and orders weakened ones home to despawn. It then
 * spawns one new guard fleet if fewer than four remain. reportFleetDespawned also removes
 * despawned fleets from the same list, freeing a slot before the next interval.
 */
package data.scripts.campaign;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.BaseCampaignEventListener;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.FleetAssignment;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import data.scripts.campaign.fleet.AL_GuardEntityFleetAI;
import data.scripts.utils.AL.I18nUtils;

import java.util.LinkedList;
import java.util.List;

public class AL_ChaosCrackFleetManager extends BaseCampaignEventListener implements EveryFrameScript {
    /**
     * Pairs a tracked fleet with the entity it spawned from; source is set after construction.
     */
    public static final class ExistentFleetData {
        public CampaignFleetAPI fleet;
        public SectorEntityToken source;

        public ExistentFleetData(CampaignFleetAPI fleet) {
            this.fleet = fleet;
        }
    }

    /**
     * Each spawned fleet's name comes from one of these keys, prefixed with ilname_ and looked up
     * through I18nUtils.
     */
    private static final WeightedRandomPicker<String> FLEET_NAME_IDS = new WeightedRandomPicker<String>();
    private static final int MAX_FLEETS_NUMBER = 4;
    private final List<ExistentFleetData> aliveFleets = new LinkedList<>();
    private final SectorEntityToken origin;
    private final IntervalUtil tracker;

    static {
        FLEET_NAME_IDS.add("chaosDisputer");
        FLEET_NAME_IDS.add("holyAvenger");
        FLEET_NAME_IDS.add("deepDevotion");
        FLEET_NAME_IDS.add("mindContender");
    }

    public AL_ChaosCrackFleetManager(SectorEntityToken origin) {
        super(true);
        this.origin = origin;
        float interval = Global.getSettings().getFloat("averagePatrolSpawnInterval");
        this.tracker = new IntervalUtil(interval, interval * 1.5f);
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public boolean runWhilePaused() {
        return false;
    }

    @Override
    public void advance(float amount) {
        float days = Global.getSector().getClock().convertToDays(amount);
        tracker.advance(days);
        if (!tracker.intervalElapsed()) return;
        List<ExistentFleetData> remove = new LinkedList<>();
        for (ExistentFleetData fleetData : aliveFleets) {
            // A fleet is stale if it has no location, its location no longer lists it, or it is
            // not alive. Stale entries are collected and removed after the loop.
            if (fleetData.fleet.getContainingLocation() == null
                    || !fleetData.fleet.getContainingLocation().getFleets().contains(fleetData.fleet)
                    || !fleetData.fleet.isAlive()) {
                remove.add(fleetData);
            } else {
                CampaignFleetAPI fleet = fleetData.fleet;
                // Fleets at 80 fleet points or fewer lose their orders and head back to origin to
                // despawn; the order is reissued each interval while they stay weak.
                if (fleet.getFleetPoints() <= 80) {
                    fleet.clearAssignments();
                    fleet.addAssignment(FleetAssignment.GO_TO_LOCATION_AND_DESPAWN, origin, 10f, "Returning");
                }
            }
        }
        aliveFleets.removeAll(remove);
        if (aliveFleets.size() >= MAX_FLEETS_NUMBER) return;
        CampaignFleetAPI alFleet = AL_FleetFactory.generateImmortalLightFleet(I18nUtils.getFleetString("ilname_" + FLEET_NAME_IDS.pick()), 12);
        origin.getContainingLocation().spawnFleet(origin, 0f, 0f, alFleet);
        alFleet.addScript(new AL_GuardEntityFleetAI(alFleet, origin));
        ExistentFleetData fleetData = new ExistentFleetData(alFleet);
        fleetData.source = origin;
        aliveFleets.add(fleetData);
    }

    @Override
    public void reportFleetDespawned(CampaignFleetAPI fleet, FleetDespawnReason reason, Object param) {
        super.reportFleetDespawned(fleet, reason, param);
        // Breaking right after the remove stops the loop from going on over a changed list, which
        // would throw ConcurrentModificationException.
        for (ExistentFleetData fleetData : aliveFleets) {
            if (fleetData.fleet == fleet) {
                aliveFleets.remove(fleetData);
                break;
            }
        }
    }
}
