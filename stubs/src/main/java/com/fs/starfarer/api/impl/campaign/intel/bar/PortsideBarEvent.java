// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.intel.bar.PortsideBarEvent: declarations the mod uses, nothing more.
package com.fs.starfarer.api.impl.campaign.intel.bar;

public interface PortsideBarEvent {
}
