/*
 * A blueprint item for one hull, whose id is the stack's special data, resolved to a hull spec
 * once in init. Rendering draws that hull inside a tilted quadrilateral with scanlines and then a
 * fixed overlay sprite. Price, name and design type derive from the hull spec and fall back to the
 * base behavior when it is null. The tooltip adds a warning, the hull name, and the commodities
 * that AL_ChaosCrackInteraction's PrimeInfo demands for that hull, laid out in the shared part
 * order. The item offers no right-click action.
 */
package data.scripts.campaign.items;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.campaign.CargoTransferHandlerAPI;
import com.fs.starfarer.api.campaign.SpecialItemPlugin;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.econ.SubmarketAPI;
import com.fs.starfarer.api.campaign.impl.items.BaseSpecialItemPlugin;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.AL_ChaosCrackInteraction;
import data.scripts.utils.AL.References;

import java.awt.Color;
import java.util.List;

public class AL_PrimeBlueprintItemPlugin extends BaseSpecialItemPlugin {
    protected ShipHullSpecAPI ship;

    @Override
    public void init(CargoStackAPI stack) {
        super.init(stack);

        // Set once per stack; every other method null-checks it rather than looking the hull up
        // again.
        ship = Global.getSettings().getHullSpec(stack.getSpecialDataIfSpecial().getData());
    }

    @Override
    public void render(float x, float y, float w, float h, float alphaMult, float glowMult, SpecialItemPlugin.SpecialItemRendererAPI renderer) {

        float cx = x + w/2f;
        float cy = y + h/2f;

        // Corners are offsets from the centre in the order bottom-left, top-left, top-right,
        // bottom-right, e.g. bottom-left at (cx-26, cy-21). The unequal offsets give the skewed
        // card shape.
        float b1x = cx - 26f;
        float b1y = cy - 21f;

        float t1x = cx - 21f;
        float t1y = cy + 18f;

        float t2x = cx + 23f;
        float t2y = cy + 24f;

        float b2x = cx + 18f;
        float b2y = cy - 19f;

        String hullId = stack.getSpecialDataIfSpecial().getData();
        // Glow is halved for the hull image; the scanlines are drawn over the same four corners.
        renderer.renderShipWithCorners(hullId, null, b1x, b1y, t1x, t1y, t2x, t2y, b2x, b2y, alphaMult, glowMult * 0.5f, true);
        renderer.renderScanlinesWithCorners(b1x, b1y, t1x, t1y, t2x, t2y, b2x, b2y, alphaMult, false);
        // Drawn last so the overlay sits above both the hull and the scanlines.
        SpriteAPI overlay = Global.getSettings().getSprite("ui", "AL_prime_overlay");
        overlay.setAlphaMult(alphaMult);
        overlay.setNormalBlend();
        overlay.renderAtCenter(cx, cy);
    }
    @Override
    public int getPrice(MarketAPI market, SubmarketAPI submarket) {
        if(ship!=null){
            float base = super.getPrice(market, submarket);
            // Adds a quarter of the hull's base value scaled by the item price multiplier. For
            // example, base 1000, hull value 80000 and multiplier 1 give 1000 + 20000 = 21000,
            // with the cast dropping any fraction.
            return (int) (base+ship.getBaseValue()*getItemPriceMult()*0.25f);

        }
        return super.getPrice(market, submarket);
    }

    public String getName() {
        if(ship==null){
            return super.getName();
        }
        // The hull's full name prefixes the item's own name, separated by a space.
        return ship.getNameWithDesignationWithDashClass()+" "+super.getName();
    }

    @Override
    public String getDesignType() {
        if(ship == null) return null;
        return ship.getManufacturer();
    }

    @Override
    public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, CargoTransferHandlerAPI transferHandler, Object stackSource) {
        super.createTooltip(tooltip, expanded, transferHandler, stackSource);

        float pad = 5f;
        float opad = 10f;
        final Color b = Misc.getButtonTextColor();
        // Added before the null check, so the warning appears even when no hull spec was resolved.
        tooltip.addPara(References.item_i18n.get("prime_bp_self_destruct"), Misc.getNegativeHighlightColor(),opad);
        // Returning here also skips the cost label at the end, so a stack with no hull shows no
        // cost line.
        if(ship == null) return;
        String tab = "      ";
        tooltip.addPara(References.item_i18n.get("prime_bp_hull"),opad);
        tooltip.addPara(tab+ship.getNameWithDesignationWithDashClass(),b,pad);
        tooltip.addPara(References.item_i18n.get("prime_bp_needs"),opad);
        AL_ChaosCrackInteraction.PrimeInfo primeInfo = AL_ChaosCrackInteraction.getPrimeInfoByHullId(stack.getSpecialDataIfSpecial().getData());
        if(primeInfo!=null) {
            // A throwaway cargo used only to display the demanded parts in the tooltip.
            CargoAPI tempCargo = Global.getFactory().createCargo(true);

            List<String> primePartOrder = AL_ChaosCrackInteraction.getPrimePartsOrder();
            // Index i pairs the i-th commodity id of the part order with getDemand(i), so the
            // order list and the demand indices must line up.
            for (int i = 0; i < primePartOrder.size(); i++) {
                tempCargo.addCommodity(primePartOrder.get(i), primeInfo.getDemand(i));
            }
            tooltip.showCargo(tempCargo, 3, false, pad);
        }
        addCostLabel(tooltip,opad,transferHandler,stackSource);
    }

    @Override
    public boolean hasRightClickAction() {
        // Always false, so this item offers no right-click option.
        return false;
    }
}
