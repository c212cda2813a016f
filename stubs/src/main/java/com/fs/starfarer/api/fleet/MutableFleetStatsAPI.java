// Stand-in for the game's API type com.fs.starfarer.api.fleet.MutableFleetStatsAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.fleet;

import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.StatBonus;

public interface MutableFleetStatsAPI {
    MutableStat getFuelUseHyperMult();

    MutableStat getFuelUseNormalMult();

    StatBonus getFleetwideMaxBurnMod();
}
