// Stand-in for the game's API type com.fs.starfarer.api.fleet.FleetMemberAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.fleet;

import com.fs.starfarer.api.campaign.BuffManagerAPI;
import com.fs.starfarer.api.campaign.FleetDataAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;

public interface FleetMemberAPI {
    String getHullId();

    ShipHullSpecAPI getHullSpec();

    ShipVariantAPI getVariant();

    MutableShipStatsAPI getStats();

    FleetDataAPI getFleetData();

    RepairTrackerAPI getRepairTracker();

    BuffManagerAPI getBuffManager();

    PersonAPI getCaptain();

    void setCaptain(PersonAPI captain);

    String getShipName();

    void setShipName(String name);

    void setAlly(boolean ally);

    void setOwner(int owner);

    int getFleetPointCost();

    boolean isMothballed();

    boolean isFighterWing();

    boolean isStation();

    boolean isCapital();

    boolean isCruiser();

    boolean isDestroyer();

    boolean isFrigate();

    void updateStats();
}
