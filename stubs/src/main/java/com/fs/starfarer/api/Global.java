// Stand-in for the game's API type com.fs.starfarer.api.Global: hands out the stand-in game's
// objects; the setters let the start and the tests install them.
package com.fs.starfarer.api;

import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.standin.StandIn;
import org.apache.log4j.Logger;

public class Global {
    private static SettingsAPI settings;
    private static SectorAPI sector;
    private static CombatEngineAPI combatEngine;
    private static SoundPlayerAPI soundPlayer;
    private static FactoryAPI factory;
    private static GameState currentState = GameState.CAMPAIGN;

    /**
     * Unlike the game's Global, which hands back the object the game installed, each getter here
     * builds a StandIn object on first request when none is set, so it never returns null.
     */
    public static SettingsAPI getSettings() {
        if (settings == null) settings = StandIn.of(SettingsAPI.class);
        return settings;
    }

    public static SectorAPI getSector() {
        if (sector == null) sector = StandIn.of(SectorAPI.class);
        return sector;
    }

    public static CombatEngineAPI getCombatEngine() {
        if (combatEngine == null) combatEngine = StandIn.of(CombatEngineAPI.class);
        return combatEngine;
    }

    public static SoundPlayerAPI getSoundPlayer() {
        if (soundPlayer == null) soundPlayer = StandIn.of(SoundPlayerAPI.class);
        return soundPlayer;
    }

    public static FactoryAPI getFactory() {
        if (factory == null) factory = StandIn.of(FactoryAPI.class);
        return factory;
    }

    public static GameState getCurrentState() {
        return currentState;
    }

    public static Logger getLogger(Class<?> forClass) {
        return Logger.getLogger(forClass);
    }

    public static void setSettings(SettingsAPI value) {
        settings = value;
    }

    public static void setSector(SectorAPI value) {
        sector = value;
    }

    public static void setCombatEngine(CombatEngineAPI value) {
        combatEngine = value;
    }

    public static void setFactory(FactoryAPI value) {
        factory = value;
    }

    public static void setCurrentState(GameState value) {
        currentState = value;
    }
}
