package data.scripts.campaign.ration;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoPickerListener;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.impl.campaign.rulecmd.AddRemoveCommodity;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.items.AL_RationCardItemPlugin;

import java.awt.Color;

/**
 * Handles a pick from a copy of the ration center's stock: the goods are paid in gil at the card's
 * discount, taken from the stock and put into the player's cargo. A pick the card cannot pay for is
 * refused, and cancelling changes nothing.
 */
public class AL_RationCargoPicker implements CargoPickerListener {
    private final TextPanelAPI textPanel;
    /**
     * Multiplies the center's prices; 1 is the list price.
     */
    private final float priceMult;
    /**
     * Width of the card grid shown beside the picker.
     */
    private final float width;

    public AL_RationCargoPicker(TextPanelAPI textPanel, float priceMult, float width) {
        this.textPanel = textPanel;
        this.priceMult = priceMult;
        this.width = width;
    }

    /**
     * The gil the goods cost with the card's discount.
     */
    private float getCost(CargoAPI cargo) {
        float cost = 0f;
        for (CargoStackAPI stack : cargo.getStacksCopy()) {
            cost += AL_RationCenterManager.getGilPerUnit(stack) * stack.getSize();
        }
        // Example: 100 food at 1 gil plus 10 supplies at 4 gil is 140; with priceMult 1 and a
        // level 3 card (0.075 off) it costs 129.5.
        return cost * priceMult * (1f - AL_RationCardData.getCurCardData().getDiscount());
    }

    @Override
    public void pickedCargo(CargoAPI cargo) {
        // An empty pick costs nothing and prints nothing.
        if (cargo.isEmpty()) return;
        AL_RationCenterManager manager = AL_RationCenterManager.getInstance();
        AL_RationCardData card = manager.getCard();
        float cost = getCost(cargo);
        // A cost equal to the balance is still paid, leaving the card at zero.
        if (cost > card.getBalance()) {
            String costString = AL_RationCenterManager.getGilString(cost);
            textPanel.addPara(AL_RationCenterManager.ration_i18n.format("pick_refused", costString));
            textPanel.highlightFirstInLastPara(costString, Misc.getNegativeHighlightColor());
            return;
        }
        // Paid before any goods move, so a refused pick changes nothing at all.
        card.decrease(cost);
        CargoAPI stock = manager.getRationCenterCargo();
        for (CargoStackAPI stack : cargo.getStacksCopy()) {
            // The picker worked on a copy, so the goods are taken out of the real stock here.
            stock.removeItems(stack.getType(), stack.getData(), stack.getSize());
            AddRemoveCommodity.addStackGainText(stack, textPanel);
        }
        // Removing items can leave stacks of size zero behind in the stock.
        stock.removeEmptyStacks();
        Global.getSector().getPlayerFleet().getCargo().addAll(cargo);
        AL_RationCardData.addGilLossText(textPanel, cost);
    }

    @Override
    public void cancelledCargoSelection() {
    }

    /**
     * Shows the card and what the goods picked so far cost, in red when the card cannot pay.
     */
    @Override
    public void recreateTextPanel(TooltipMakerAPI panel, CargoAPI cargo, CargoStackAPI pickedUp, boolean pickedUpFromSource, CargoAPI combined) {
        AL_RationCardItemPlugin.recreateCardItemTooltip(panel, width);
        // combined holds everything picked so far, so the cost shown is what pickedCargo would
        // charge.
        float cost = getCost(combined);
        String costString = AL_RationCenterManager.getGilString(cost);
        Color color = cost > AL_RationCardData.getCurCardData().getBalance()
                ? Misc.getNegativeHighlightColor() : Misc.getHighlightColor();
        panel.addPara(AL_RationCenterManager.ration_i18n.format("pick_cost", costString), 10f, color, costString);
    }
}
