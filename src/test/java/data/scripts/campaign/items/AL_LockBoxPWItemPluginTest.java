/*
 * Tests the password fragment item, whose state is LockBoxData.unlockProcess, the same counter the
 * lock box reads. Each right-click raises the count by one, plays a sound and posts how many
 * fragments are still missing. The tooltip names the next fragment from that count.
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

public class AL_LockBoxPWItemPluginTest {

    @Test
    public void eachPasswordUsedAdvancesTheUnlockUntilBothAreKnown() {
        TestGame.reset();
        AL_LockBoxPWItemPlugin plugin = new AL_LockBoxPWItemPlugin();
        plugin.init(new CargoStack(CargoAPI.CargoItemType.SPECIAL, new SpecialItemData("AL_lockboxpw", null), 1f));
        assertEquals("Password fragment 1 of 2. Right-click to learn it.", lastLine(plugin));
        assertTrue(plugin.shouldRemoveOnRightClickAction());
        // First use after reset: unlockProcess goes from 0 to 1, the blueprint sound plays, and
        // the message reports one fragment missing.
        plugin.performRightClickAction();
        assertEquals(1, LockBoxData.getData().unlockProcess);
        assertEquals("ui_acquired_blueprint", StandIn.calls("playUISound").get(0).args[0]);
        assertEquals("Password fragment learned. 1 still missing.", StandIn.calls("addMessage").get(0).args[0]);
        // The same plugin instance now describes fragment 2, so the tooltip follows the shared
        // count, not the stack.
        assertEquals("Password fragment 2 of 2. Right-click to learn it.", lastLine(plugin));
        plugin.performRightClickAction();
        assertEquals("Password fragment learned. 0 still missing.", StandIn.calls("addMessage").get(1).args[0]);

        // Once both fragments are known, the item is no longer removed on right-click. A further
        // click neither raises the count past 2 nor posts a message.
        assertFalse(plugin.shouldRemoveOnRightClickAction());
        plugin.performRightClickAction();
        assertEquals(2, LockBoxData.getData().unlockProcess);
        assertEquals(2, StandIn.calls("addMessage").size());
        assertEquals("You already know the whole password.", lastLine(plugin));
    }

    /**
     * Returns the tooltip's last line, which is the one that changes with the unlock state.
     */
    private static String lastLine(AL_LockBoxPWItemPlugin plugin) {
        Tooltip tooltip = new Tooltip();
        plugin.createTooltip(tooltip, false, null, null);
        return tooltip.lines.get(tooltip.lines.size() - 1);
    }
}
