// Stand-in for the game's API type com.fs.starfarer.api.campaign.econ.SubmarketAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign.econ;

import com.fs.starfarer.api.campaign.CargoAPI;

public interface SubmarketAPI {
    CargoAPI getCargo();
}
