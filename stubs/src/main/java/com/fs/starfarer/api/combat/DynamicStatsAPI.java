// Stand-in for the game's API type of the dynamic stats (stats named by id) of ships and markets.
package com.fs.starfarer.api.combat;

public interface DynamicStatsAPI {
    MutableStat getStat(String id);

    StatBonus getMod(String id);

    float getValue(String id);
}
