// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.FleetEncounterContext: declarations the mod uses, nothing more.
package com.fs.starfarer.api.impl.campaign;

public class FleetEncounterContext {
}
