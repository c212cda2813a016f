// Stand-in for the game's API type com.fs.starfarer.api.campaign.comm.IntelInfoPlugin: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign.comm;

public interface IntelInfoPlugin {
}
