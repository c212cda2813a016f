/*
 * Checks that the campaign manager stocks one lockbox password in a market only while the market's
 * $AL_lbmarket memory flag is set. When the market has a black market, the item goes there, and
 * repeated visits do not add more. Buying the password clears the flag, after which no more are
 * stocked.
 */
package data.scripts.campaign;

import com.fs.starfarer.api.campaign.CampaignEventListener;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.PlayerMarketTransaction;
import com.fs.starfarer.api.campaign.SpecialItemData;
import com.fs.starfarer.api.campaign.econ.SubmarketAPI;
import com.fs.starfarer.api.standin.Cargo;
import com.fs.starfarer.api.standin.GameStart;
import com.fs.starfarer.api.standin.Market;
import com.fs.starfarer.api.standin.Sector;
import com.fs.starfarer.api.standin.StandIn;
import org.junit.Test;

import static org.junit.Assert.*;

public class AL_CampaignManagerLockBoxTest {

    @Test
    public void theFlaggedMarketRestocksOnePasswordUntilOneIsBought() throws Exception {
        Sector sector = GameStart.start();
        CampaignEventListener manager = sector.listeners.stream().filter(AL_CampaignManager.class::isInstance).findFirst().get();
        Market market = new Market("port", "Freeport", 4);
        market.submarkets.put("open_market", StandIn.of(SubmarketAPI.class));
        // Without the memory flag, opening the market must leave its open market empty.
        manager.reportPlayerOpenedMarket(market);
        assertTrue(market.getSubmarket("open_market").getCargo().isEmpty());

        market.memory.set("$AL_lbmarket", true);
        manager.reportPlayerOpenedMarket(market);
        // With the flag set and only an open market, the single password goes to the open market.
        assertEquals("[AL_lockboxpw x1.0]", market.getSubmarket("open_market").getCargo().getStacksCopy().toString());
        market.submarkets.put("black_market", StandIn.of(SubmarketAPI.class));
        CargoAPI black = market.getSubmarket("black_market").getCargo();
        // Two more visits after a black market exists still leave exactly one password there, so
        // restocking does not add to an existing one.
        manager.reportPlayerOpenedMarket(market);
        manager.reportPlayerOpenedMarket(market);
        assertEquals("[AL_lockboxpw x1.0]", black.getStacksCopy().toString());

        Cargo bought = new Cargo();
        bought.addCommodity("food", 10f);
        // A purchase without the password leaves the flag in place.
        manager.reportPlayerMarketTransaction(buy(market, bought));
        assertTrue(market.memory.contains("$AL_lbmarket"));
        bought.addSpecial(new SpecialItemData("AL_lockboxpw", null), 1f);
        manager.reportPlayerMarketTransaction(buy(market, bought));
        // Buying the password clears the flag from market memory.
        assertFalse(market.memory.contains("$AL_lbmarket"));
        black.removeItems(CargoAPI.CargoItemType.SPECIAL, new SpecialItemData("AL_lockboxpw", null), 1f);
        // With the flag gone, even an emptied black market is not restocked.
        manager.reportPlayerOpenedMarket(market);
        assertTrue(black.isEmpty());
    }

    /**
     * Builds a transaction for the given market whose bought cargo is the given cargo.
     */
    private static PlayerMarketTransaction buy(Market market, CargoAPI bought) {
        PlayerMarketTransaction transaction = StandIn.set(StandIn.of(PlayerMarketTransaction.class), "market", market);
        return StandIn.set(transaction, "bought", bought);
    }
}
