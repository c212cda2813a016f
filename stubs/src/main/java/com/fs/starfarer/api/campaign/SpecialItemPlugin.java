// Stand-in for the game's API type com.fs.starfarer.api.campaign.SpecialItemPlugin: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.econ.SubmarketAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

import java.awt.Color;
import java.util.Random;

public interface SpecialItemPlugin {
    interface SpecialItemRendererAPI {
        void renderShipWithCorners(String hullId, Color color, float blX, float blY, float tlX, float tlY, float trX,
                float trY, float brX, float brY, float alphaMult, float glowMult, boolean withSpotlight);

        void renderScanlinesWithCorners(float blX, float blY, float tlX, float tlY, float trX, float trY, float brX,
                float brY, float alphaMult, boolean additive);
    }

    void init(CargoStackAPI stack);

    String getName();

    String getDesignType();

    int getPrice(MarketAPI market, SubmarketAPI submarket);

    void render(float x, float y, float w, float h, float alphaMult, float glowMult, SpecialItemRendererAPI renderer);

    void createTooltip(TooltipMakerAPI tooltip, boolean expanded, CargoTransferHandlerAPI transferHandler, Object stackSource);

    void createTooltip(TooltipMakerAPI tooltip, boolean expanded, CargoTransferHandlerAPI transferHandler, Object stackSource,
            boolean useGray);

    boolean hasRightClickAction();

    boolean shouldRemoveOnRightClickAction();

    void performRightClickAction();

    void resolveDropParamsToSpecificItemData(Random random);
}
