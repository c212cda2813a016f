/*
 * Fleet inflater that runs the default inflation first. It then gives every member's variant the
 * permanent hull mod "IL_isomery" if the variant lacks it, and finally syncs the fleet data.
 */
package data.scripts.campaign.fleet;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.campaign.fleets.DefaultFleetInflater;
import com.fs.starfarer.api.impl.campaign.fleets.DefaultFleetInflaterParams;

public class IL_FleetInflater extends DefaultFleetInflater {

    public IL_FleetInflater(DefaultFleetInflaterParams p) {
        super(p);
    }

    @Override
    public void inflate(CampaignFleetAPI fleet) {
        super.inflate(fleet);
        // Iterates over a copy, so the variant changes cannot disturb the fleet's own list.
        for (FleetMemberAPI member : fleet.getFleetData().getMembersListCopy()) {
            if (!member.getVariant().hasHullMod("IL_isomery")) {
                member.getVariant().addPermaMod("IL_isomery");
            }
        }
        // Marks the data as changed so the sync on the next line runs after the variant edits.
        fleet.getFleetData().setSyncNeeded();
        fleet.getFleetData().syncIfNeeded();
    }
}
