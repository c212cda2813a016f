// Stand-in for the game's sector (SectorAPI): scripts, listeners, plugins, persistent data, systems, factions and the player.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.campaign.CampaignClockAPI;
import com.fs.starfarer.api.campaign.CampaignEventListener;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CampaignPlugin;
import com.fs.starfarer.api.campaign.CampaignUIAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.comm.IntelManagerAPI;
import com.fs.starfarer.api.campaign.econ.EconomyAPI;
import com.fs.starfarer.api.characters.ImportantPeopleAPI;
import com.fs.starfarer.api.characters.PersonAPI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The sector only keeps what is handed to it; advancing its scripts is the start's job. The player
 * fleet (id "player_fleet", faction "player") has a real cargo and fleet data.
 */
public class Sector implements SectorAPI {
    public final List<EveryFrameScript> scripts = new ArrayList<>();
    public final List<EveryFrameScript> transientScripts = new ArrayList<>();
    public final List<CampaignEventListener> listeners = new ArrayList<>();
    public final List<CampaignPlugin> plugins = new ArrayList<>();
    public final Map<String, Object> persistentData = new LinkedHashMap<>();
    public final Map<String, FactionAPI> factions = new LinkedHashMap<>();
    public final List<StarSystemAPI> starSystems = new ArrayList<>();
    public final Clock clock = new Clock();
    public final IntelManager intelManager = new IntelManager();
    public final Economy economy = new Economy();
    public final CampaignUIAPI campaignUI = StandIn.of(CampaignUIAPI.class);
    public final ImportantPeopleAPI importantPeople = StandIn.of(ImportantPeopleAPI.class);
    public final Fleet playerFleet = new Fleet();
    public final Person playerPerson = new Person();
    public boolean paused;

    public Sector() {
        playerFleet.id = "player_fleet";
        playerFleet.factionId = "player";
        playerFleet.playerFleet = true;
        playerFleet.commander = playerPerson;
        playerPerson.factionId = "player";
    }

    public void addScript(EveryFrameScript script) {
        scripts.add(script);
    }

    public void removeScript(EveryFrameScript script) {
        scripts.remove(script);
        transientScripts.remove(script);
    }

    public void addTransientScript(EveryFrameScript script) {
        transientScripts.add(script);
    }

    public void addListener(CampaignEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CampaignEventListener listener) {
        listeners.remove(listener);
    }

    public void registerPlugin(CampaignPlugin plugin) {
        plugins.add(plugin);
    }

    public Map<String, Object> getPersistentData() {
        return persistentData;
    }

    public CampaignClockAPI getClock() {
        return clock;
    }

    public boolean isPaused() {
        return paused;
    }

    public CampaignUIAPI getCampaignUI() {
        return campaignUI;
    }

    public IntelManagerAPI getIntelManager() {
        return intelManager;
    }

    public ImportantPeopleAPI getImportantPeople() {
        return importantPeople;
    }

    public EconomyAPI getEconomy() {
        return economy;
    }

    /** The same faction for the same id, made on first use. */
    public FactionAPI getFaction(String factionId) {
        // Any id makes a new faction here, unlike the game, which gives null for a faction id it
        // does not know.
        return factions.computeIfAbsent(factionId, Faction::new);
    }

    public FactionAPI getPlayerFaction() {
        return getFaction("player");
    }

    public CampaignFleetAPI getPlayerFleet() {
        return playerFleet;
    }

    public PersonAPI getPlayerPerson() {
        return playerPerson;
    }

    public List<StarSystemAPI> getStarSystems() {
        return new ArrayList<>(starSystems);
    }

    public StarSystemAPI getStarSystem(String name) {
        for (StarSystemAPI system : starSystems) {
            if (system.getName().equals(name)) return system;
        }
        return null;
    }

    public StarSystemAPI createStarSystem(String name) {
        StarSystem system = new StarSystem(name);
        starSystems.add(system);
        System.out.println("[sector] created star system " + name);
        return system;
    }
}
