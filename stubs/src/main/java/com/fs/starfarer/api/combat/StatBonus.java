// Stand-in for the game's API type com.fs.starfarer.api.combat.StatBonus: flat, percent and mult
// modifiers keyed by source id, applied to a base the caller gives:
// effective = (base + flat) * (1 + percent / 100) * mults.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.combat.MutableStat.StatMod;

import java.util.HashMap;

public class StatBonus {
    private final HashMap<String, StatMod> flatMods = new HashMap<>();
    private final HashMap<String, StatMod> percentMods = new HashMap<>();
    private final HashMap<String, StatMod> multMods = new HashMap<>();

    public void modifyFlat(String source, float value) {
        modifyFlat(source, value, null);
    }

    public void modifyFlat(String source, float value, String desc) {
        flatMods.put(source, new StatMod(source, value, desc));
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

    /** The sum of the flat modifiers. */
    public float getFlatBonus() {
        return MutableStat.sum(flatMods);
    }

    /** The factor of the percent and mult modifiers together. */
    public float getBonusMult() {
        return (1f + MutableStat.sum(percentMods) / 100f) * MutableStat.product(multMods);
    }

    public float computeEffective(float base) {
        return (base + getFlatBonus()) * getBonusMult();
    }
}
