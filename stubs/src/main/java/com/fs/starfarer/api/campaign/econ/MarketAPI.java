// Stand-in for the game's API type com.fs.starfarer.api.campaign.econ.MarketAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign.econ;

import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.LocationAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.comm.CommDirectoryAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.StatBonus;

public interface MarketAPI {
    String getName();

    String getFactionId();

    void setFactionId(String factionId);

    FactionAPI getFaction();

    MemoryAPI getMemoryWithoutUpdate();

    SectorEntityToken getPrimaryEntity();

    void setPrimaryEntity(SectorEntityToken entity);

    StarSystemAPI getStarSystem();

    LocationAPI getContainingLocation();

    boolean isHidden();

    boolean isInEconomy();

    boolean isPlayerOwned();

    float getStabilityValue();

    float getHazardValue();

    StatBonus getAccessibilityMod();

    MutableMarketStatsAPI getStats();

    void addCondition(String conditionId);

    boolean hasSubmarket(String submarketId);

    SubmarketAPI getSubmarket(String submarketId);

    CommDirectoryAPI getCommDirectory();

    void addPerson(PersonAPI person);

    void removePerson(PersonAPI person);
}
