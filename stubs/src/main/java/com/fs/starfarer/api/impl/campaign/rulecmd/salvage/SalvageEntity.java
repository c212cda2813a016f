// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.rulecmd.salvage.SalvageEntity:
// the salvage roll over drop data.
package com.fs.starfarer.api.impl.campaign.rulecmd.salvage;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.SpecialItemData;
import com.fs.starfarer.api.impl.campaign.procgen.SalvageEntityGenDataSpec.DropData;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;

public class SalvageEntity {

    public static CargoAPI generateSalvage(Random random, float valueMult, float overallMult, float contentMult,
                                           List<DropData> dropValue, List<DropData> dropRandom) {
        return generateSalvage(random, valueMult, overallMult, contentMult, 1f, dropValue, dropRandom);
    }

    /**
     * A new cargo with what the drops give. A random drop is rolled `chances` times, a value drop
     * once, each roll taking one special item from the drop's own items (picked with the given
     * random). The stand-in game has no drop group tables, so a drop that names only a group gives
     * nothing; such rolls are logged. The multipliers scale value in the game and change nothing here.
     */
    public static CargoAPI generateSalvage(Random random, float valueMult, float overallMult, float contentMult,
                                           float shipsMult, List<DropData> dropValue, List<DropData> dropRandom) {
        CargoAPI cargo = Global.getFactory().createCargo(true);
        if (dropValue != null) {
            for (DropData drop : dropValue) {
                if (drop.value > 0) roll(random, drop, 1, cargo);
            }
        }
        if (dropRandom != null) {
            for (DropData drop : dropRandom) {
                roll(random, drop, drop.chances, cargo);
            }
        }
        return cargo;
    }

    private static void roll(Random random, DropData drop, int times, CargoAPI cargo) {
        if (drop.custom == null || drop.custom.isEmpty()) {
            if (times > 0) StandIn.log(SalvageEntity.class, "generateSalvage", drop.group, times);
            return;
        }
        WeightedRandomPicker<String> picker = new WeightedRandomPicker<>(random);
        for (String itemId : new LinkedHashSet<>(drop.custom.getItems())) {
            picker.add(itemId, drop.custom.getWeight(itemId));
        }
        for (int i = 0; i < times; i++) {
            String itemId = picker.pick();
            if (itemId != null) cargo.addSpecial(new SpecialItemData(itemId, null), 1);
        }
    }
}
