/*
 * Tests that the Immortal Light hunt completes only when the player's own fleet beats a fleet of
 * faction immortallight. Once complete, the intel ends and leaves the sector's listener count as
 * it was. Battles are simulated by handing a hand-built BattleAPI to every registered campaign
 * listener. The hunt state is a HuntItemData recorded with AL_OriginemManager. A second intel,
 * built while hunt data exists, starts ending once that data is removed.
 */
package data.scripts.campaign.intel;

import com.fs.starfarer.api.campaign.BattleAPI;
import com.fs.starfarer.api.campaign.CampaignEventListener;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.standin.Fleet;
import com.fs.starfarer.api.standin.GameStart;
import com.fs.starfarer.api.standin.Sector;
import com.fs.starfarer.api.standin.Tooltip;
import data.scripts.campaign.AL_OriginemManager;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

public class AL_HuntImmoIntelTest {

    @Test
    public void huntIsDoneWhenThePlayerBeatsAnImmortalLightFleetThenTheIntelEnds() throws Exception {
        Sector sector = GameStart.start();
        AL_OriginemManager.HuntItemData hunt = new AL_OriginemManager.HuntItemData();
        AL_OriginemManager.recordHuntEventData(hunt);
        // The listener count is taken before the intel is added, so the final check can show the
        // intel leaves no listener of its own behind.
        int listeners = sector.listeners.size();
        AL_HuntImmoIntel intel = new AL_HuntImmoIntel();
        sector.intelManager.addIntel(intel, false, null);
        Fleet pirates = fleet("pirates");
        Fleet immortal = fleet("immortallight");

        // None of these three battles may count: pirates beating pirates, the player beating
        // pirates, and Immortal Light beating itself. Together they show that both the winner and
        // the enemy are checked.
        battle(sector, pirates, pirates);
        battle(sector, sector.playerFleet, pirates);
        battle(sector, immortal, immortal);
        assertFalse(hunt.isDone());
        assertEquals("[Originem's Hunt,     - Defeat an Immortal Light fleet]", info(intel));

        battle(sector, sector.playerFleet, immortal);
        assertTrue(hunt.isDone());
        assertEquals("[Originem's Hunt - Completed,     - Return to Originem at Unos Station]", info(intel));
        assertTrue(intel.isEnding());
        // Four days after completion the intel has fully ended and is gone from the sector's
        // scripts.
        GameStart.advance(sector, 4f);
        assertTrue(intel.isEnded());
        assertFalse(sector.scripts.contains(intel));
        assertEquals(listeners, sector.listeners.size());

        // The second intel is built while hunt data is recorded, and the data is removed before
        // any advance; one short advance is then enough for it to start ending.
        AL_OriginemManager.recordHuntEventData(new AL_OriginemManager.HuntItemData());
        AL_HuntImmoIntel claimed = new AL_HuntImmoIntel();
        AL_OriginemManager.removeHuntEventData();
        GameStart.advance(sector, 0.1f);
        assertTrue(claimed.isEnding());
    }

    private static Fleet fleet(String factionId) {
        Fleet fleet = new Fleet();
        fleet.factionId = factionId;
        return fleet;
    }

    private static String info(AL_HuntImmoIntel intel) {
        Tooltip tooltip = new Tooltip();
        intel.createIntelInfo(tooltip, IntelInfoPlugin.ListInfoMode.TEXT_PANEL);
        return tooltip.lines.toString();
    }

    /** The game reports a finished battle between the player and the enemy to every listener. */
    private static void battle(Sector sector, CampaignFleetAPI winner, CampaignFleetAPI enemy) {
        // The player is always reported as involved and the non-player side is just the enemy, so
        // only the winner argument varies between the simulated battles.
        BattleAPI battle = new BattleAPI() {
            public boolean isPlayerInvolved() {
                return true;
            }

            public List<CampaignFleetAPI> getNonPlayerSide() {
                return Collections.singletonList(enemy);
            }

            public boolean isOnPlayerSide(CampaignFleetAPI fleet) {
                // Identity comparison: only the sector's own player fleet counts as being on the
                // player side.
                return fleet == sector.playerFleet;
            }
        };
        // Iterates over a copy, so a listener that removes itself while handling the report does
        // not disturb the loop.
        for (CampaignEventListener listener : new ArrayList<>(sector.listeners)) listener.reportBattleFinished(winner, battle);
    }
}
