// Stand-in for the game's API type com.fs.starfarer.api.combat.FighterWingAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.loading.FighterWingSpecAPI;
import com.fs.starfarer.api.loading.WingRole;

import java.util.List;

public interface FighterWingAPI {
    FighterWingSpecAPI getSpec();

    WingRole getRole();

    ShipAPI getLeader();

    ShipAPI getSourceShip();

    List<ShipAPI> getWingMembers();

    boolean isReturning(ShipAPI fighter);
}
