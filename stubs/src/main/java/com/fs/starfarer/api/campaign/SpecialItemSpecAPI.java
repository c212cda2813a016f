// Stand-in for the game's API type com.fs.starfarer.api.campaign.SpecialItemSpecAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

public interface SpecialItemSpecAPI {
    String getId();

    String getName();

    float getBasePrice();
}
