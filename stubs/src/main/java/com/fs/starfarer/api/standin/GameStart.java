// Stand-in for the game's part in loading the mod: reads mod_info.json, creates the mod plugin it
// names, installs the stand-in game in Global, calls the hooks as the game does for a new game,
// advances the sector's scripts for some in-game days and prints what the mod did.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.BaseModPlugin;
import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BarEventManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GameStart {
    /** Real seconds the sector advances in one frame. */
    public static final float FRAME = 0.5f;

    public static void main(String[] args) throws Exception {
        Sector sector = start();
        advance(sector, 10f);
        print(sector);
    }

    /** Installs a new stand-in game, then loads the mod and calls its hooks for a new game. */
    public static Sector start() throws IOException, ReflectiveOperationException {
        // mod_info.json is read from the working directory, while the game reads it from each
        // mod's own folder.
        JSONObject modInfo = new JSONObject(new String(Files.readAllBytes(Paths.get("mod_info.json")), StandardCharsets.UTF_8));
        Sector sector = new Sector();
        Global.setSettings(new Settings());
        Global.setFactory(new Factory());
        Global.setSector(sector);
        Global.setCombatEngine(null);
        StandIn.LOG.clear();
        BaseModPlugin plugin = (BaseModPlugin) Class.forName(modInfo.getString("modPlugin")).getDeclaredConstructor().newInstance();
        System.out.println("Loaded " + modInfo.getString("name") + " " + modInfo.getString("version") + " (" + modInfo.getString("id") + ")");
        plugin.onApplicationLoad();
        plugin.onNewGame();
        plugin.onNewGameAfterEconomyLoad();
        plugin.onGameLoad(true);
        return sector;
    }

    /** Advances the clock and every script of the sector, its entities and fleets, frame by frame. */
    public static void advance(Sector sector, float days) {
        for (float done = 0f; done < days; done += sector.clock.convertToDays(FRAME)) {
            sector.clock.advance(sector.clock.convertToDays(FRAME));
            advanceAll(sector.scripts);
            advanceAll(sector.transientScripts);
            for (StarSystemAPI system : new ArrayList<>(sector.getStarSystems())) {
                for (SectorEntityToken entity : new ArrayList<>(((StarSystem) system).entities)) {
                    advanceAll(((Entity) entity).scripts);
                }
                for (CampaignFleetAPI fleet : new ArrayList<>(system.getFleets())) {
                    advanceAll(((Fleet) fleet).scripts);
                }
            }
        }
    }

    private static void advanceAll(List<EveryFrameScript> scripts) {
        for (EveryFrameScript script : new ArrayList<>(scripts)) {
            if (script.isDone()) {
                scripts.remove(script);
            } else {
                // Each script always gets the fixed FRAME of 0.5 seconds, whereas the game passes
                // each frame's real elapsed time.
                script.advance(FRAME);
            }
        }
    }

    static void print(Sector sector) {
        System.out.println("== Star systems");
        for (StarSystemAPI system : sector.getStarSystems()) {
            System.out.println(system.getName());
            for (SectorEntityToken entity : ((StarSystem) system).entities) {
                System.out.println("  entity " + entity.getId() + " (" + entity.getFaction().getId() + ") at " + entity.getLocation()
                        + (entity.getMarket() != null ? " " + entity.getMarket() + " " + ((Market) entity.getMarket()).conditions : "")
                        + (((Entity) entity).scripts.isEmpty() ? "" : " scripts " + names(((Entity) entity).scripts)));
            }
            for (CampaignFleetAPI fleet : system.getFleets()) {
                System.out.println("  " + fleet + " at " + fleet.getLocation() + ", " + fleet.getFleetData().getMembersListCopy().size() + " ships");
            }
        }
        System.out.println("== Scripts " + names(sector.scripts));
        System.out.println("== Transient scripts " + names(sector.transientScripts));
        System.out.println("== Listeners " + names(sector.listeners));
        System.out.println("== Campaign plugins " + names(sector.plugins));
        System.out.println("== Bar event creators " + names(BarEventManager.getInstance().getCreators()));
        System.out.println("== Intel " + names(sector.intelManager.intel) + ", queued " + names(sector.intelManager.queued));
        System.out.println("== Persistent data " + sector.persistentData.keySet());
        System.out.println("== Log (" + StandIn.LOG.size() + " calls)");
        String last = null;
        int repeats = 0;
        for (StandIn.Call call : StandIn.LOG) {
            String line = call.toString();
            if (line.equals(last)) {
                repeats++;
                continue;
            }
            if (repeats > 0) System.out.println("  (x" + (repeats + 1) + ")");
            System.out.println("  " + line);
            last = line;
            repeats = 0;
        }
        if (repeats > 0) System.out.println("  (x" + (repeats + 1) + ")");
    }

    private static List<String> names(List<?> objects) {
        List<String> names = new ArrayList<>();
        for (Object object : objects) names.add(object.getClass().getName().replaceAll("^.*\\.", ""));
        return names;
    }
}
