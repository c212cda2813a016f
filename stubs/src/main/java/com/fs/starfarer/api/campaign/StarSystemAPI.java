// Stand-in for the game's API type com.fs.starfarer.api.campaign.StarSystemAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

import org.lwjgl.util.vector.Vector2f;

public interface StarSystemAPI extends LocationAPI {
    String getBaseName();

    Vector2f getLocation();

    SectorEntityToken getCenter();

    boolean hasTag(String tag);

    boolean hasPulsar();

    PlanetAPI initStar(String id, String type, float radius, float coronaSize);
}
