// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.rulecmd.salvage.SalvageEntity: declarations the mod uses, nothing more.
package com.fs.starfarer.api.impl.campaign.rulecmd.salvage;

public class SalvageEntity {
}
