// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.procgen.SalvageEntityGenDataSpec: declarations the mod uses, nothing more.
package com.fs.starfarer.api.impl.campaign.procgen;

public class SalvageEntityGenDataSpec {
}
