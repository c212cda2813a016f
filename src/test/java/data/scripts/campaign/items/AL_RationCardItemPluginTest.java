/*
 * Tests the ration card item. Its level is derived from the player's relation with Originem
 * through AL_RationCardData. The name, the tooltip and the sprite all show that level, and the
 * tooltip also shows the discount and the stored balance.
 */
package data.scripts.campaign.items;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.SpecialItemData;
import com.fs.starfarer.api.standin.CargoStack;
import com.fs.starfarer.api.standin.GameStart;
import com.fs.starfarer.api.standin.Person;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.Tooltip;
import data.scripts.campaign.AL_OriginemManager;
import data.scripts.campaign.ration.AL_RationCardData;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

public class AL_RationCardItemPluginTest {

    @Test
    public void cardShowsTheLevelFromOriginemsRelationWithItsDiscountAndBalance() throws Exception {
        GameStart.start();
        Person originem = (Person) AL_OriginemManager.getOriginem();
        // Relation 0.5 with a balance of 1500 must give level 3 and a 7.5% discount.
        originem.relToPlayer.rel = 0.5f;
        AL_RationCardData.getCurCardData().increase(1500f);
        StandIn.set(Global.getSettings().getSpecialItemSpec("AL_ration_card"), "name", "Ration Card");
        AL_RationCardItemPlugin plugin = new AL_RationCardItemPlugin();
        plugin.init(new CargoStack(CargoAPI.CargoItemType.SPECIAL, new SpecialItemData("AL_ration_card", null), 1f));

        assertEquals("Ration Card - Lv.3", plugin.getName());
        Tooltip tooltip = new Tooltip();
        plugin.createTooltip(tooltip, false, null, null, false);
        // The balance is shown with a thousands separator and the gil unit.
        assertEquals(Arrays.asList("Ration Card - Lv.3", "Level  3", "Discount  7.5%", "Balance  1,500 gil"), tooltip.lines);

        StandIn.LOG.clear();
        // Even with a null renderer, the sprite is looked up by a name ending in the level and
        // drawn at the center of the box: 10 + 60 / 2 = 40 and 20 + 40 / 2 = 40.
        plugin.render(10f, 20f, 60f, 40f, 0.5f, 1f, null);
        assertArrayEquals(new Object[]{"ui", "AL_ration_card_3"}, StandIn.calls("getSpriteName").get(0).args);
        assertArrayEquals(new Object[]{40f, 40f}, StandIn.calls("renderAtCenter").get(0).args);

        // Raising the relation to 1 shows as level 5 only after refreshLevel, because the name is
        // read from the card data.
        originem.relToPlayer.rel = 1f;
        AL_RationCardData.getCurCardData().refreshLevel();
        assertEquals("Ration Card - Lv.5", plugin.getName());
    }
}
