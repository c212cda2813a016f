// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.rulecmd.AddRemoveCommodity:
// the texts that report gains and losses, printed to the dialog's text panel.
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.util.Misc;

public class AddRemoveCommodity {

    public static void addCreditsLossText(int credits, TextPanelAPI text) {
        // The game sets a small insignia font and highlights the amount in colour; this stub adds
        // a plain paragraph without highlights.
        text.addPara("Lost " + Misc.getDGSCredits(credits));
    }

    public static void addCommodityLossText(String commodityId, int quantity, TextPanelAPI text) {
        String name = Global.getSettings().getCommoditySpec(commodityId).getName();
        text.addPara("Lost " + Misc.getWithDGS(quantity) + " x " + name);
    }

    public static void addStackGainText(CargoStackAPI stack, TextPanelAPI text) {
        text.addPara("Gained " + Misc.getWithDGS(stack.getSize()) + " x " + stack.getDisplayName());
    }

    public static void addFleetMemberGainText(FleetMemberAPI member, TextPanelAPI text) {
        text.addPara("Gained " + member.getShipName() + " (" + member.getHullId() + ")");
    }

    /** The gain of a ship of the variant. */
    public static void addFleetMemberGainText(ShipVariantAPI variant, TextPanelAPI text) {
        text.addPara("Gained a ship (" + variant.getHullSpec().getHullId() + ")");
    }
}
