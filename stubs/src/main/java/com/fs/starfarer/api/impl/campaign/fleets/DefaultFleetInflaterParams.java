// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.fleets.DefaultFleetInflaterParams: declarations the mod uses, nothing more.
package com.fs.starfarer.api.impl.campaign.fleets;

public class DefaultFleetInflaterParams {
}
