// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.procgen.themes.BaseThemeGenerator:
// the static helpers that place a new entity in a star system.
package com.fs.starfarer.api.impl.campaign.procgen.themes;

import com.fs.starfarer.api.campaign.PlanetAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.util.Misc;
import org.lwjgl.util.vector.Vector2f;

import java.util.Random;
import java.util.Set;

public class BaseThemeGenerator {

    /** A spot in a system where an entity may be put. */
    public static class EntityLocation {
        public Vector2f location;
    }

    /** An entity that addEntity put in a system. */
    public static class AddedEntity {
        public SectorEntityToken entity;
        public EntityLocation location;
        public String entityType;

        public AddedEntity(SectorEntityToken entity, EntityLocation location, String entityType) {
            this.entity = entity;
            this.location = location;
            this.entityType = entityType;
        }
    }

    /**
     * A spot out of the way: at a random angle, beyond the farthest planet by at least the gap
     * (up to a quarter further). The tags to avoid are not looked at in the stand-in.
     */
    public static EntityLocation pickHiddenLocation(Random random, StarSystemAPI system, float gap, Set<String> exclude) {
        float farthest = 0f;
        for (PlanetAPI planet : system.getPlanets()) {
            farthest = Math.max(farthest, planet.getLocation().length() + planet.getRadius());
        }
        float radius = (farthest + gap) * (1f + 0.25f * random.nextFloat());
        float angle = (float) (random.nextFloat() * Math.PI * 2.0);
        EntityLocation result = new EntityLocation();
        result.location = new Vector2f((float) Math.cos(angle) * radius, (float) Math.sin(angle) * radius);
        return result;
    }

    /** Adds a custom entity of the type and faction to the system, at the location. */
    public static AddedEntity addEntity(StarSystemAPI system, EntityLocation location, String type, String factionId) {
        SectorEntityToken entity = system.addCustomEntity(type + "_" + Misc.genUID(), null, type, factionId);
        if (location != null && location.location != null) {
            entity.getLocation().set(location.location);
        }
        return new AddedEntity(entity, location, type);
    }
}
