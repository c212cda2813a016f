// Stand-in for the game's API type com.fs.starfarer.api.combat.ShipHullSpecAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

public interface ShipHullSpecAPI {
    String getHullId();

    String getBaseHullId();

    ShipAPI.HullSize getHullSize();

    String getNameWithDesignationWithDashClass();

    String getManufacturer();

    float getBaseValue();
}
