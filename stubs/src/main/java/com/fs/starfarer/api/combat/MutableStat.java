// Stand-in for the game's API type com.fs.starfarer.api.combat.MutableStat: a base value with flat,
// percent and mult modifiers keyed by source id; modified value = (base + flat) * (1 + percent / 100) * mults.
package com.fs.starfarer.api.combat;

import java.util.HashMap;

public class MutableStat extends StatMods {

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

    public MutableStat(float base) {
        this.base = base;
    }

    public void unmodifyPercent(String source) {
        percentMods.remove(source);
    }

    public HashMap<String, StatMod> getMultMods() {
        return multMods;
    }

    public float getModifiedValue() {
        return (base + sum(flatMods)) * percentAndMult();
    }
}
