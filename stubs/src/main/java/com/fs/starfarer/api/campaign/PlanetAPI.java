// Stand-in for the game's API type com.fs.starfarer.api.campaign.PlanetAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

public interface PlanetAPI extends SectorEntityToken {
    boolean isStar();
}
