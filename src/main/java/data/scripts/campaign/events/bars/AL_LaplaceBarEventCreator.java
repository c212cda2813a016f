/*
 * Supplies AL_LaplaceBarEvent instances to the bar event system, with a very large accepted-event
 * timeout of 1.0E10.
 */
package data.scripts.campaign.events.bars;

import com.fs.starfarer.api.impl.campaign.intel.bar.PortsideBarEvent;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BaseBarEventCreator;

public class AL_LaplaceBarEventCreator extends BaseBarEventCreator {
    @Override
    public PortsideBarEvent createBarEvent() {
        return new AL_LaplaceBarEvent();
    }

    @Override
    public float getBarEventAcceptedTimeoutDuration() {
        return 1.0E10F;
    }
}
