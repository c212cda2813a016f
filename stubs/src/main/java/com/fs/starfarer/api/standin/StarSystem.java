// Stand-in for the game's star system (StarSystemAPI): its entities, planets and fleets.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.PlanetAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.lwjgl.util.vector.Vector2f;

/** Every entity made in the system is in entities (planets too); spawned fleets are in fleets. */
public class StarSystem implements StarSystemAPI {
    public final String name;
    public final Vector2f location = new Vector2f();
    public final Set<String> tags = new LinkedHashSet<>();
    public boolean pulsar;
    public final List<SectorEntityToken> entities = new ArrayList<>();
    public final List<CampaignFleetAPI> fleets = new ArrayList<>();
    public final Entity center = new Entity();
    public PlanetAPI star;

    public StarSystem() {
        this("");
    }

    public StarSystem(String name) {
        this.name = name;
        center.containingLocation = this;
    }

    public String getName() {
        return name;
    }

    public String getBaseName() {
        return name;
    }

    public Vector2f getLocation() {
        return location;
    }

    public SectorEntityToken getCenter() {
        return center;
    }

    public boolean hasTag(String tag) {
        return tags.contains(tag);
    }

    public boolean hasPulsar() {
        return pulsar;
    }

    public List<CampaignFleetAPI> getFleets() {
        return fleets;
    }

    public List<PlanetAPI> getPlanets() {
        List<PlanetAPI> planets = new ArrayList<>();
        for (SectorEntityToken entity : entities) {
            if (entity instanceof PlanetAPI) planets.add((PlanetAPI) entity);
        }
        return planets;
    }

    public SectorEntityToken getEntityById(String id) {
        for (SectorEntityToken entity : entities) {
            if (id.equals(entity.getId())) return entity;
        }
        for (CampaignFleetAPI fleet : fleets) {
            if (id.equals(fleet.getId())) return fleet;
        }
        return null;
    }

    private <T extends Entity> T add(T entity, String id, String name) {
        entity.id = id;
        entity.name = name;
        entity.containingLocation = this;
        entities.add(entity);
        return entity;
    }

    /** The star sits at the system's center. */
    public PlanetAPI initStar(String id, String type, float radius, float coronaSize) {
        // coronaSize is ignored in this stub and no corona is made, unlike the game, where the
        // argument sets the size of the star's corona.
        Planet planet = add(new Planet(), id, name);
        planet.type = type;
        planet.radius = radius;
        planet.star = true;
        star = planet;
        return planet;
    }

    public PlanetAPI addPlanet(String id, SectorEntityToken focus, String name, String type, float angle, float radius,
            float orbitRadius, float orbitDays) {
        Planet planet = add(new Planet(), id, name);
        planet.type = type;
        planet.radius = radius;
        planet.setCircularOrbit(focus, angle, orbitRadius, orbitDays);
        return planet;
    }

    public SectorEntityToken addCustomEntity(String id, String name, String type, String factionId) {
        Entity entity = add(new Entity(), id, name);
        entity.type = type;
        entity.factionId = factionId;
        return entity;
    }

    /** Puts the fleet in the system at the anchor's location plus the offset. */
    public void spawnFleet(SectorEntityToken anchor, float xOffset, float yOffset, CampaignFleetAPI fleet) {
        // The offset is added to the anchor's location at this moment only, and the fleet's
        // position vector is changed in place; nothing in the stub moves the fleet afterwards or
        // keeps it tied to the anchor.
        fleet.getLocation().set(anchor.getLocation().x + xOffset, anchor.getLocation().y + yOffset);
        if (fleet instanceof Entity) ((Entity) fleet).containingLocation = this;
        fleets.add(fleet);
        System.out.println("[fleet] spawned " + fleet + " in " + name);
    }

    @Override
    public String toString() {
        return "StarSystem(" + name + ")";
    }
}
