package data.scripts.utils.AL;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.campaign.SpecialItemPlugin;
import com.fs.starfarer.api.util.Misc;

import java.util.Random;

/**
 * Campaign helpers.
 */
public class CampaignUtils {

    /**
     * Special items made by a salvage roll still carry the roll's drop parameters (e.g. a
     * blueprint of "some ship"). Cargo that goes straight to the player, not through the loot
     * screen, is resolved here into specific items.
     */
    public static void tweakSpecialItem(CargoAPI cargo) {
        // A fresh unseeded source on each call, so the resolved items differ from call to call.
        Random random = new Random();
        // Loops over a copy of the stacks, so the loop does not rely on the cargo's own list
        // staying unchanged.
        for (CargoStackAPI stack : cargo.getStacksCopy()) {
            if (!stack.isSpecialStack()) continue;
            SpecialItemPlugin plugin = stack.getPlugin();
            // A special stack without a plugin is left as it is.
            if (plugin != null) plugin.resolveDropParamsToSpecificItemData(random);
        }
    }

    public static int getPlayerLevel() {
        return Global.getSector().getPlayerPerson().getStats().getLevel();
    }

    /**
     * True when the player holds the faction's commission. An alliance with the faction exists
     * only with the Nexerelin mod, which this build does not include, so it never counts here.
     */
    public static boolean isAllianceOrCommission(String factionId) {
        // factionId must not be null, because equals is called on it.
        return factionId.equals(Misc.getCommissionFactionId());
    }
}
