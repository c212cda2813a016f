// Stand-in for the game's API type com.fs.starfarer.api.campaign.SectorEntityToken: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.procgen.SalvageEntityGenDataSpec;

import org.lwjgl.util.vector.Vector2f;

public interface SectorEntityToken {
    String getId();

    Vector2f getLocation();

    float getRadius();

    LocationAPI getContainingLocation();

    boolean isInCurrentLocation();

    FactionAPI getFaction();

    void setFaction(String factionId);

    MemoryAPI getMemoryWithoutUpdate();

    MarketAPI getMarket();

    void setMarket(MarketAPI market);

    PersonAPI getActivePerson();

    void addScript(EveryFrameScript script);

    void setCircularOrbit(SectorEntityToken focus, float angle, float orbitRadius, float orbitDays);

    void addDropValue(SalvageEntityGenDataSpec.DropData data);
}
