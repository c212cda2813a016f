// Stand-in for the game's API type com.fs.starfarer.api.campaign.rules.MemoryAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign.rules;

public interface MemoryAPI {
}
