// The modifier bookkeeping MutableStat and StatBonus share: flat, percent and mult modifiers keyed by source id.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.combat.MutableStat.StatMod;

import java.util.HashMap;
import java.util.Map;

abstract class StatMods {
    final HashMap<String, StatMod> flatMods = new HashMap<>();
    final HashMap<String, StatMod> percentMods = new HashMap<>();
    final HashMap<String, StatMod> multMods = new HashMap<>();

    public void modifyFlat(String source, float value) {
        flatMods.put(source, new StatMod(source, value, null));
    }

    public void modifyPercent(String source, float value) {
        percentMods.put(source, new StatMod(source, value, null));
    }

    public void modifyMult(String source, float value) {
        multMods.put(source, new StatMod(source, value, null));
    }

    public void unmodify(String source) {
        flatMods.remove(source);
        percentMods.remove(source);
        multMods.remove(source);
    }

    /** (1 + percent / 100) * mults. */
    float percentAndMult() {
        return (1f + sum(percentMods) / 100f) * product(multMods);
    }

    static float sum(Map<String, StatMod> mods) {
        float total = 0f;
        for (StatMod mod : mods.values()) total += mod.value;
        return total;
    }

    static float product(Map<String, StatMod> mods) {
        float total = 1f;
        for (StatMod mod : mods.values()) total *= mod.value;
        return total;
    }
}
