/*
 * Checks the Dynasty Seeker manager and its intel. The intel is queued once the player first
 * carries a prime part. The seeker is then added to a visible market's comm directory during its
 * active months and removed when it leaves. Both tests find the intel in the sector's queued intel
 * list. text renders the list info and then the small description into one Tooltip, so the
 * expected lines are title, summary and description in that order.
 */
package data.scripts.campaign.dynastyseeker;

import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.standin.GameStart;
import com.fs.starfarer.api.standin.Market;
import com.fs.starfarer.api.standin.Sector;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.Tooltip;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

public class AL_DynastySeekerIntelTest {

    @Test
    public void intelIsQueuedOnceWhenThePlayerFirstCarriesPrimeParts() throws Exception {
        Sector sector = GameStart.start();
        GameStart.advance(sector, 1f);
        assertTrue(seekerIntel(sector).isEmpty());
        sector.playerFleet.cargo.addCommodity("AL_primecore", 1f);
        GameStart.advance(sector, 1f);
        // Two advances after picking up the part still queue only one intel.
        GameStart.advance(sector, 1f);
        List<IntelInfoPlugin> queued = seekerIntel(sector);
        assertEquals(1, queued.size());
        AL_DynastySeekerIntel intel = (AL_DynastySeekerIntel) queued.get(0);
        assertTrue(intel.isImportant());
        assertTrue(intel.getIntelTags(null).contains("Story"));
        assertTrue(sector.scripts.contains(intel));
    }

    @Test
    public void seekerTradesAtAVisibleMarketInActiveMonthsAndLeavesOtherwise() throws Exception {
        Sector sector = GameStart.start();
        Market hidden = new Market("hidden", "Hidden", 3);
        // The hidden market, added after Unos, must not be chosen; Unos stays at index 0 of the
        // market list.
        hidden.hidden = true;
        sector.economy.markets.add(hidden);
        MarketAPI unos = sector.economy.markets.get(0);
        AL_DynastySeekerManager manager = AL_DynastySeekerManager.getInstance();
        // Creates the intel directly instead of waiting for the player to carry parts.
        manager.checkAndCreateIntel();
        AL_DynastySeekerIntel intel = (AL_DynastySeekerIntel) seekerIntel(sector).get(0);

        GameStart.advance(sector, 1.1f);
        StandIn.Call added = StandIn.calls("addPerson").get(0);
        assertSame(unos.getCommDirectory(), added.target);
        assertSame(manager.getSeekerPerson(), added.args[0]);
        assertEquals(unos.getPrimaryEntity(), intel.getMapLocation(null));
        assertEquals(unos.getPrimaryEntity(), intel.getArrowData(null).get(0).to);
        List<String> ids = optionIds(manager);
        // The number of trade entries varies from 4 to 6.
        assertTrue(ids.size() >= 4 && ids.size() <= 6);
        // Refreshing during the same visit keeps the same entries.
        manager.getTradeData().refreshEntryList();
        assertEquals(ids, optionIds(manager));
        assertEquals(Arrays.asList("Dynasty Seeker - Trading", "Visit Unos Station to trade prime parts.",
                "The Dynasty Seeker is trading at Unos Station."), text(intel));

        // Thirty days later the seeker has left: its person is removed, the trade list is empty
        // and the map location is cleared.
        GameStart.advance(sector, 30f);
        assertSame(manager.getSeekerPerson(), StandIn.calls("removePerson").get(0).args[0]);
        assertTrue(manager.getTradeData().getEntryList().isEmpty());
        assertNull(intel.getMapLocation(null));
        assertEquals(Arrays.asList("Dynasty Seeker - Away", "Come back when the seeker returns.",
                "The Dynasty Seeker has left and is expected back in month 4."), text(intel));
    }

    private static List<String> optionIds(AL_DynastySeekerManager manager) {
        return manager.getTradeData().getEntryList().stream().map(e -> e.optionID).collect(Collectors.toList());
    }

    private static List<String> text(AL_DynastySeekerIntel intel) {
        Tooltip info = new Tooltip();
        // Renders with the first list mode.
        intel.createIntelInfo(info, IntelInfoPlugin.ListInfoMode.values()[0]);
        intel.createSmallDescription(info, 300f, 300f);
        return info.lines;
    }

    private static List<IntelInfoPlugin> seekerIntel(Sector sector) {
        return sector.intelManager.queued.stream().filter(i -> i instanceof AL_DynastySeekerIntel).collect(Collectors.toList());
    }
}
