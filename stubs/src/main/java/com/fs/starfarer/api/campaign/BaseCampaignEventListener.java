// Stand-in for the game's API type com.fs.starfarer.api.campaign.BaseCampaignEventListener: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.econ.MarketAPI;

/** A campaign listener whose reports do nothing unless a subclass overrides them. */
public class BaseCampaignEventListener implements CampaignEventListener {

    /** With permaRegister the listener registers itself with the sector. */
    public BaseCampaignEventListener(boolean permaRegister) {
        if (permaRegister) Global.getSector().addListener(this);
    }

    public void reportEncounterLootGenerated(FleetEncounterContextPlugin plugin, CargoAPI loot) {
    }

    public void reportBattleFinished(CampaignFleetAPI primaryWinner, BattleAPI battle) {
    }

    public void reportPlayerMarketTransaction(PlayerMarketTransaction transaction) {
    }

    public void reportPlayerOpenedMarket(MarketAPI market) {
    }

    public void reportPlayerClosedMarket(MarketAPI market) {
    }

    public void reportFleetDespawned(CampaignFleetAPI fleet, FleetDespawnReason reason, Object param) {
    }
}
