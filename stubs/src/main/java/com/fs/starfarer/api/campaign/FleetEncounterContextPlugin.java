// Stand-in for the game's API type com.fs.starfarer.api.campaign.FleetEncounterContextPlugin: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

public interface FleetEncounterContextPlugin {
}
