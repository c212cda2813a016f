// Stand-in for the game's API type com.fs.starfarer.api.campaign.CargoStackAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

public interface CargoStackAPI {
}
