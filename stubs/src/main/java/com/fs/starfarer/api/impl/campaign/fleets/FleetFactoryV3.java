// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.fleets.FleetFactoryV3: declarations the mod uses, nothing more.
package com.fs.starfarer.api.impl.campaign.fleets;

public class FleetFactoryV3 {
}
