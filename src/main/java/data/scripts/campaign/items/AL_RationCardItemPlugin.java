/*
 * A ration-card item whose name, icon and tooltip read AL_RationCardData.getCurCardData() each
 * time they are drawn. Every stack therefore reflects the one current card state: level, sprite,
 * discount and balance. The tooltip grid is built by a static method that other code can call with
 * its own width.
 */
package data.scripts.campaign.items;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoTransferHandlerAPI;
import com.fs.starfarer.api.campaign.SpecialItemPlugin;
import com.fs.starfarer.api.campaign.impl.items.BaseSpecialItemPlugin;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.ration.AL_RationCardData;
import data.scripts.campaign.ration.AL_RationCenterManager;

import java.awt.Color;

public class AL_RationCardItemPlugin extends BaseSpecialItemPlugin {

    public AL_RationCardItemPlugin() {
    }

    @Override
    public String getName() {
        // Appends the current level, so the name changes as the card's level changes.
        return super.getName()+" - Lv."+AL_RationCardData.getCurCardData().getLevelString();
    }

    @Override
    public void render(float x, float y, float w, float h, float alphaMult, float glowMult, SpecialItemPlugin.SpecialItemRendererAPI renderer) {
        // The base icon is drawn first and the level-specific card sprite is centred on top of it.
        super.render(x, y, w, h, alphaMult, glowMult, renderer);
        AL_RationCardData curCardData = AL_RationCardData.getCurCardData();
        SpriteAPI sprite = Global.getSettings().getSprite(curCardData.getCardSpriteName());
        sprite.setAlphaMult(alphaMult);
        float cx = x + w/2f;
        float cy = y + h/2f;
        sprite.renderAtCenter(cx,cy);

    }

    @Override
    public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, CargoTransferHandlerAPI transferHandler, Object stackSource, boolean useGray) {
        super.createTooltip(tooltip, expanded, transferHandler, stackSource, useGray);

        // The item tooltip always uses the fixed width from getTooltipWidth.
        recreateCardItemTooltip(tooltip,getTooltipWidth());
    }

    /**
     * Static and stateless apart from the current card data, so any tooltip can host the same
     * three-row grid.
     */
    public static void recreateCardItemTooltip(TooltipMakerAPI tooltip, float width) {

        AL_RationCardData curCardData = AL_RationCardData.getCurCardData();

        String levelString = curCardData.getLevelString();
        Color levelColor = curCardData.getLevelColor();

        // Turns the discount fraction into a percentage with one decimal, e.g. 0.125 becomes
        // "12.5%".
        String discountString = String.format("%.1f%%",curCardData.getDiscount()*100f);
        Color valueColor = Misc.getPositiveHighlightColor();

        String balanceString = AL_RationCenterManager.getGilString(curCardData.getBalance());

        // A single-column grid; each row pairs a localized label with a coloured value, and only
        // the level uses its own colour.
        tooltip.beginGrid(width, 1);

        tooltip.addToGrid(0,1,AL_RationCenterManager.ration_i18n.get("card_desc0"),levelString,levelColor);
        tooltip.addToGrid(0,2,AL_RationCenterManager.ration_i18n.get("card_desc1"),discountString,valueColor);
        tooltip.addToGrid(0,3,AL_RationCenterManager.ration_i18n.get("card_desc2"),balanceString,valueColor);

        // The grid is only placed into the tooltip here, after all three rows have been added.
        tooltip.addGrid(0);
    }

    public float getTooltipWidth(){
        return 200f;
    }
}
