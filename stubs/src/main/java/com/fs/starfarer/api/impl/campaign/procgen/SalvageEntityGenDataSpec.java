// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.procgen.SalvageEntityGenDataSpec:
// only its nested DropData, one entry of what a salvage roll may give.
package com.fs.starfarer.api.impl.campaign.procgen;

import com.fs.starfarer.api.util.WeightedRandomPicker;

public class SalvageEntityGenDataSpec {

    /**
     * A drop: a named drop group, or the special items added here, rolled `chances` times
     * (random drops) or worth `value` (value drops).
     */
    public static class DropData {
        public String group;
        public int chances = -1;
        public int value = -1;
        /** The special item ids added with addSpecialItem, by weight; null until one is added. */
        public WeightedRandomPicker<String> custom;

        public void addSpecialItem(String itemId, float weight) {
            if (custom == null) custom = new WeightedRandomPicker<>();
            custom.add(itemId, weight);
        }
    }
}
