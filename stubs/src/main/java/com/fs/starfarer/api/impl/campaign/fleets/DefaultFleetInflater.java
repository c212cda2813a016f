// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.fleets.DefaultFleetInflater: declarations the mod uses, nothing more.
package com.fs.starfarer.api.impl.campaign.fleets;

public class DefaultFleetInflater {
}
