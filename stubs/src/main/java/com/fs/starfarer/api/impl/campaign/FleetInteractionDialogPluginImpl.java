// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.FleetInteractionDialogPluginImpl: declarations the mod uses, nothing more.
package com.fs.starfarer.api.impl.campaign;

public class FleetInteractionDialogPluginImpl {
}
