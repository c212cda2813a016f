/*
 * Assignment AI that keeps a fleet in an aggressive orbit around one entity and never reports
 * itself done. Each tick, if the fleet is more than 4500 units from the entity while orbiting
 * aggressively, the AI clears its assignments and puts a short passive orbit first, which pulls
 * the fleet back.
 */
package data.scripts.campaign.fleet;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.FleetAssignment;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.impl.campaign.procgen.themes.BaseAssignmentAI;

import org.lazywizard.lazylib.MathUtils;

public class AL_GuardEntityFleetAI extends BaseAssignmentAI {
    private SectorEntityToken toGuard;

    public AL_GuardEntityFleetAI(CampaignFleetAPI fleet, SectorEntityToken toGuard) {
        this.fleet = fleet;
        this.toGuard = toGuard;
        // Both fields must be set before this call, because pickNext reads toGuard.
        giveInitialAssignments();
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
    protected void giveInitialAssignments() {
        pickNext();
    }

    protected void pickNext() {
        // Gives an aggressive orbit with a duration of 100.
        fleet.addAssignment(FleetAssignment.ORBIT_AGGRESSIVE, toGuard, 100f);
    }

    @Override
    public void advance(float amount) {
        super.advance(amount);

        float distance = MathUtils.getDistance(toGuard.getLocation(), fleet.getLocation());

        // Example: at a distance of 4600 during an aggressive orbit, the fleet switches to a
        // passive orbit with a duration of 5, placed at the front of its queue.
        if (distance > 4500f && fleet.getCurrentAssignment().getAssignment() == FleetAssignment.ORBIT_AGGRESSIVE) {
            fleet.clearAssignments();
            fleet.addAssignmentAtStart(FleetAssignment.ORBIT_PASSIVE, toGuard, 5f, null);
        }
    }

}
