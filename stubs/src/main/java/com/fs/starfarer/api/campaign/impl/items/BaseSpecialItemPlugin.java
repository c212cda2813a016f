// Stand-in for the game's API type com.fs.starfarer.api.campaign.impl.items.BaseSpecialItemPlugin: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign.impl.items;

import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.campaign.CargoTransferHandlerAPI;
import com.fs.starfarer.api.campaign.SpecialItemPlugin;
import com.fs.starfarer.api.campaign.SpecialItemSpecAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.econ.SubmarketAPI;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

import java.util.Random;

/**
 * An item plugin bound to its stack: the name and price come from the item's spec, the tooltip
 * shows the name, and there is no right-click action unless a subclass adds one.
 */
public class BaseSpecialItemPlugin implements SpecialItemPlugin {
    protected CargoStackAPI stack;
    protected SpecialItemSpecAPI spec;

    public void init(CargoStackAPI stack) {
        this.stack = stack;
        this.spec = stack.getSpecialItemSpecIfSpecial();
    }

    public String getName() {
        return spec.getName();
    }

    public String getDesignType() {
        return null;
    }

    public int getPrice(MarketAPI market, SubmarketAPI submarket) {
        return (int) spec.getBasePrice();
    }

    /** The stand-in game does not scale item prices. */
    protected float getItemPriceMult() {
        return 1f;
    }

    /** Nothing is drawn. */
    public void render(float x, float y, float w, float h, float alphaMult, float glowMult, SpecialItemRendererAPI renderer) {
    }

    public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, CargoTransferHandlerAPI transferHandler, Object stackSource) {
        createTooltip(tooltip, expanded, transferHandler, stackSource, false);
    }

    public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, CargoTransferHandlerAPI transferHandler, Object stackSource,
            boolean useGray) {
        tooltip.addTitle(getName());
    }

    /** The price line of a tooltip shown in a market; the stand-in logs it. */
    protected void addCostLabel(TooltipMakerAPI tooltip, float pad, CargoTransferHandlerAPI transferHandler, Object stackSource) {
        StandIn.log(this, "addCostLabel", tooltip, pad, transferHandler, stackSource);
    }

    public boolean hasRightClickAction() {
        return false;
    }

    public boolean shouldRemoveOnRightClickAction() {
        return false;
    }

    public void performRightClickAction() {
    }

    /** The stand-in's items carry no drop parameters, so there is nothing to resolve. */
    public void resolveDropParamsToSpecificItemData(Random random) {
    }
}
