// Stand-in for the game's API type com.fs.starfarer.api.campaign.LocationAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

import java.util.List;

public interface LocationAPI {
    String getName();

    List<CampaignFleetAPI> getFleets();

    List<PlanetAPI> getPlanets();

    SectorEntityToken getEntityById(String id);

    void spawnFleet(SectorEntityToken anchor, float xOffset, float yOffset, CampaignFleetAPI fleet);

    PlanetAPI addPlanet(String id, SectorEntityToken focus, String name, String type, float angle, float radius, float orbitRadius, float orbitDays);

    SectorEntityToken addCustomEntity(String id, String name, String type, String factionId);
}
