/*
 * Tests the prime blueprint item for the AL_keter hull. Its price, name and design type come from
 * the hull spec and the item spec. Its tooltip lists the prime parts needed for that hull. Its
 * render draws the hull in a skewed quad, then an overlay sprite. loadPrimeInfo is run before the
 * plugin is built.
 */
package data.scripts.campaign.items;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.SpecialItemData;
import com.fs.starfarer.api.campaign.SpecialItemPlugin;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.standin.CargoStack;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.Tooltip;
import data.TestGame;
import data.scripts.campaign.AL_ChaosCrackInteraction;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

public class AL_PrimeBlueprintItemPluginTest {

    @Test
    public void blueprintShowsItsHullPricedByHullValueWithTheNeededPartsAndASkewedRender() {
        TestGame.reset();
        AL_ChaosCrackInteraction.loadPrimeInfo();
        // The item's name and base price, and the hull's name, value and manufacturer, are set by
        // hand so that the expected text and price follow from these values.
        StandIn.set(StandIn.set(Global.getSettings().getSpecialItemSpec("AL_prime_bp"), "name", "Prime Blueprint"), "basePrice", 1000f);
        ShipHullSpecAPI hull = Global.getSettings().getHullSpec("AL_keter");
        StandIn.set(StandIn.set(hull, "nameWithDesignationWithDashClass", "Keter-class"), "baseValue", 80000f);
        StandIn.set(hull, "manufacturer", "Approlight");
        AL_PrimeBlueprintItemPlugin plugin = new AL_PrimeBlueprintItemPlugin();
        // The item data's second field names the hull, AL_keter.
        plugin.init(new CargoStack(CargoAPI.CargoItemType.SPECIAL, new SpecialItemData("AL_prime_bp", "AL_keter"), 1f));

        // The expected 21000 is derived from the 1000 base price and the 80000 hull value set
        // above.
        assertEquals(21000, plugin.getPrice(null, null));
        assertEquals("Keter-class Prime Blueprint", plugin.getName());
        assertEquals("Approlight", plugin.getDesignType());
        // The blueprint has no right-click action.
        assertFalse(plugin.hasRightClickAction());
        Tooltip tooltip = new Tooltip();
        plugin.createTooltip(tooltip, false, null, null);
        // Each part id is listed with its count: two cores, four materials and three peripherals
        // for this hull.
        assertEquals(Arrays.asList("Keter-class Prime Blueprint", "This blueprint is used up when the ship is built.", "Hull:",
                "      Keter-class", "Parts needed:", "AL_primecore x2", "AL_primematerial x4", "AL_primeperipheral x3"), tooltip.lines);

        // Clears the call log so that only the calls made by render are checked.
        StandIn.LOG.clear();
        plugin.render(10f, 20f, 60f, 40f, 0.5f, 1f, StandIn.of(SpecialItemPlugin.SpecialItemRendererAPI.class));
        // For the box at 10, 20 sized 60 by 40, the hull is drawn through four corners that form
        // no axis-aligned rectangle, which gives the skew; 0.5 is passed on twice.
        assertArrayEquals(new Object[]{"AL_keter", null, 14f, 19f, 19f, 58f, 63f, 64f, 58f, 21f, 0.5f, 0.5f, true},
                StandIn.calls("renderShipWithCorners").get(0).args);
        assertArrayEquals(new Object[]{"ui", "AL_prime_overlay"}, StandIn.calls("getSprite").get(0).args);
        // The overlay is drawn at the box center: 10 + 60 / 2 = 40 and 20 + 40 / 2 = 40.
        assertArrayEquals(new Object[]{40f, 40f}, StandIn.calls("renderAtCenter").get(0).args);
    }
}
