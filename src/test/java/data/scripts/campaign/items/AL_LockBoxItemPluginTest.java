/*
 * Tests that the lock-box item follows LockBoxData.unlockProcess. Below 2 its tooltip counts the
 * missing fragments, and a right-click keeps the box and yields nothing. At 2 a right-click
 * consumes the box and asks for ship blueprint salvage.
 */
package data.scripts.campaign.items;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.SpecialItemData;
import com.fs.starfarer.api.standin.CargoStack;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.Tooltip;
import data.TestGame;
import data.scripts.campaign.intel.AL_LockBoxIntel.LockBoxData;
import org.junit.Test;

import static org.junit.Assert.*;

public class AL_LockBoxItemPluginTest {

    @Test
    public void theBoxStaysShutUntilUnlockedThenOpensIntoBlueprints() {
        TestGame.reset();
        AL_LockBoxItemPlugin plugin = new AL_LockBoxItemPlugin();
        plugin.init(new CargoStack(CargoAPI.CargoItemType.SPECIAL, new SpecialItemData("AL_lockbox", null), 1f));
        // With one of the two fragments known, the tooltip reports one missing, and right-clicking
        // leaves the cargo empty.
        LockBoxData.getData().unlockProcess = 1;
        assertEquals("Locked. 1 password fragments still missing.", lastLine(plugin));
        assertFalse(plugin.shouldRemoveOnRightClickAction());
        plugin.performRightClickAction();
        assertTrue(TestGame.sector.playerFleet.cargo.isEmpty());

        LockBoxData.getData().unlockProcess = 2;
        assertEquals("Unlocked. Right-click to open.", lastLine(plugin));
        assertTrue(plugin.shouldRemoveOnRightClickAction());
        plugin.performRightClickAction();
        // Opening calls generateSalvage with ship_bp and 6. The cargo must end with one AL_doctor
        // blueprint, and exactly one getPlugin call must be logged.
        assertArrayEquals(new Object[]{"ship_bp", 6}, StandIn.calls("generateSalvage").get(0).args);
        assertEquals("[ship_bp(AL_doctor) x1.0]", TestGame.sector.playerFleet.cargo.stacks.toString());
        assertEquals(1, StandIn.calls("getPlugin").size());
    }

    private static String lastLine(AL_LockBoxItemPlugin plugin) {
        Tooltip tooltip = new Tooltip();
        plugin.createTooltip(tooltip, false, null, null);
        return tooltip.lines.get(tooltip.lines.size() - 1);
    }
}
