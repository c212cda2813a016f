// Stand-in for the game's API type com.fs.starfarer.api.campaign.SectorAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.campaign.comm.IntelManagerAPI;
import com.fs.starfarer.api.campaign.econ.EconomyAPI;
import com.fs.starfarer.api.characters.ImportantPeopleAPI;
import com.fs.starfarer.api.characters.PersonAPI;

import java.util.List;
import java.util.Map;

public interface SectorAPI {
    void addScript(EveryFrameScript script);

    void removeScript(EveryFrameScript script);

    void addTransientScript(EveryFrameScript script);

    void addListener(CampaignEventListener listener);

    void removeListener(CampaignEventListener listener);

    void registerPlugin(CampaignPlugin plugin);

    Map<String, Object> getPersistentData();

    CampaignClockAPI getClock();

    boolean isPaused();

    CampaignUIAPI getCampaignUI();

    IntelManagerAPI getIntelManager();

    ImportantPeopleAPI getImportantPeople();

    EconomyAPI getEconomy();

    FactionAPI getFaction(String factionId);

    FactionAPI getPlayerFaction();

    CampaignFleetAPI getPlayerFleet();

    PersonAPI getPlayerPerson();

    List<StarSystemAPI> getStarSystems();

    StarSystemAPI getStarSystem(String name);

    StarSystemAPI createStarSystem(String name);
}
