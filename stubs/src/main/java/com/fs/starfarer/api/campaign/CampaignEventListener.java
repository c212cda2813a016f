// Stand-in for the game's API type com.fs.starfarer.api.campaign.CampaignEventListener: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.campaign.econ.MarketAPI;

public interface CampaignEventListener {
    /**
     * Empty here, unlike the game's enum, which lists despawn reasons.
     */
    enum FleetDespawnReason {
    }

    void reportEncounterLootGenerated(FleetEncounterContextPlugin plugin, CargoAPI loot);

    void reportBattleFinished(CampaignFleetAPI primaryWinner, BattleAPI battle);

    void reportPlayerMarketTransaction(PlayerMarketTransaction transaction);

    void reportPlayerOpenedMarket(MarketAPI market);

    void reportPlayerClosedMarket(MarketAPI market);

    void reportFleetDespawned(CampaignFleetAPI fleet, FleetDespawnReason reason, Object param);
}
