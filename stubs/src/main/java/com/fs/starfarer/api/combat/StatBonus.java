// Stand-in for the game's API type com.fs.starfarer.api.combat.StatBonus: flat, percent and mult
// modifiers keyed by source id, applied to a base the caller gives:
// effective = (base + flat) * (1 + percent / 100) * mults.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.combat.MutableStat.StatMod;

public class StatBonus extends StatMods {

    public void modifyFlat(String source, float value, String desc) {
        flatMods.put(source, new StatMod(source, value, desc));
    }

    /** The sum of the flat modifiers. */
    public float getFlatBonus() {
        return sum(flatMods);
    }

    /** The factor of the percent and mult modifiers together. */
    public float getBonusMult() {
        return percentAndMult();
    }

    public float computeEffective(float base) {
        return (base + getFlatBonus()) * getBonusMult();
    }
}
