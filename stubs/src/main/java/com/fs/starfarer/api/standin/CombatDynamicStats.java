// Stand-in for the game's dynamic stats: one MutableStat and one StatBonus per id, made on first use.
// A stat made on demand has base 1 (the callers use these values as factors), so getValue(id) is 1
// until a modifier changes it.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.combat.DynamicStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.StatBonus;

import java.util.HashMap;
import java.util.Map;

public class CombatDynamicStats implements DynamicStatsAPI {
    private final Map<String, MutableStat> stats = new HashMap<>();
    private final Map<String, StatBonus> mods = new HashMap<>();

    @Override
    public MutableStat getStat(String id) {
        return stats.computeIfAbsent(id, key -> new MutableStat(1f));
    }

    @Override
    public StatBonus getMod(String id) {
        return mods.computeIfAbsent(id, key -> new StatBonus());
    }

    @Override
    public float getValue(String id) {
        return getStat(id).getModifiedValue();
    }
}
