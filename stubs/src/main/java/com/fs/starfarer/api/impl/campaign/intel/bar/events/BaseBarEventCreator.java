// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.intel.bar.events.BaseBarEventCreator:
// makes one kind of bar event; the bar event manager keeps the creators.
package com.fs.starfarer.api.impl.campaign.intel.bar.events;

import com.fs.starfarer.api.impl.campaign.intel.bar.PortsideBarEvent;

public abstract class BaseBarEventCreator {

    public abstract PortsideBarEvent createBarEvent();

    /** Days after the player took up an event of this kind before another is offered; none by default. */
    public float getBarEventAcceptedTimeoutDuration() {
        return 0f;
    }
}
