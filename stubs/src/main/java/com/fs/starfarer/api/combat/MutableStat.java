// Stand-in for the game's API type com.fs.starfarer.api.combat.MutableStat: a base value with flat,
// percent and mult modifiers keyed by source id; modified value = (base + flat) * (1 + percent / 100) * mults.
package com.fs.starfarer.api.combat;

import java.util.HashMap;
import java.util.Map;

public class MutableStat {

    /** One modifier: its source id, its value and an optional description. */
    public static class StatMod {
        final String source;
        final float value;
        final String desc;

        StatMod(String source, float value, String desc) {
            this.source = source;
            this.value = value;
            this.desc = desc;
        }

        public float getValue() {
            return value;
        }
    }

    private final float base;
    private final HashMap<String, StatMod> flatMods = new HashMap<>();
    private final HashMap<String, StatMod> percentMods = new HashMap<>();
    private final HashMap<String, StatMod> multMods = new HashMap<>();

    public MutableStat(float base) {
        this.base = base;
    }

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

    public void unmodifyPercent(String source) {
        percentMods.remove(source);
    }

    public HashMap<String, StatMod> getMultMods() {
        return multMods;
    }

    public float getModifiedValue() {
        return (base + sum(flatMods)) * (1f + sum(percentMods) / 100f) * product(multMods);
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
