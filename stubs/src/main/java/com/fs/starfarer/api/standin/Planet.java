// Stand-in for the game's planet (PlanetAPI): an entity that may be a star.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.campaign.PlanetAPI;

public class Planet extends Entity implements PlanetAPI {
    public boolean star;

    public boolean isStar() {
        return star;
    }
}
