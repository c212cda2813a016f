// Stand-in for the game's sector entity (SectorEntityToken): id, place, faction, memory, market and scripts.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.LocationAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.procgen.SalvageEntityGenDataSpec;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

/** An orbit puts the entity at its angle and radius around the focus; it does not move on. */
public class Entity implements SectorEntityToken {
    public String id;
    public String name;
    public String type;
    public String factionId = "";
    public final Vector2f location = new Vector2f();
    public float radius;
    public LocationAPI containingLocation;
    public final Memory memory = new Memory();
    public MarketAPI market;
    public PersonAPI activePerson;
    public final List<EveryFrameScript> scripts = new ArrayList<>();
    public final List<SalvageEntityGenDataSpec.DropData> dropValues = new ArrayList<>();
    public SectorEntityToken orbitFocus;

    public Entity() {
    }

    public Entity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public Vector2f getLocation() {
        return location;
    }

    public float getRadius() {
        return radius;
    }

    public LocationAPI getContainingLocation() {
        return containingLocation;
    }

    /** True when the entity is in the same location as the player fleet. */
    public boolean isInCurrentLocation() {
        CampaignFleetAPI player = Global.getSector().getPlayerFleet();
        return containingLocation != null && containingLocation == player.getContainingLocation();
    }

    public FactionAPI getFaction() {
        return Global.getSector().getFaction(factionId);
    }

    public void setFaction(String factionId) {
        this.factionId = factionId;
    }

    public MemoryAPI getMemoryWithoutUpdate() {
        return memory;
    }

    public MarketAPI getMarket() {
        return market;
    }

    public void setMarket(MarketAPI market) {
        this.market = market;
    }

    public PersonAPI getActivePerson() {
        return activePerson;
    }

    public void addScript(EveryFrameScript script) {
        scripts.add(script);
    }

    /**
     * orbitDays is ignored here, so the entity stays at this one point, whereas in the game
     * orbitDays is the orbit's period.
     */
    public void setCircularOrbit(SectorEntityToken focus, float angle, float orbitRadius, float orbitDays) {
        orbitFocus = focus;
        double rad = Math.toRadians(angle);
        location.set(focus.getLocation().x + orbitRadius * (float) Math.cos(rad),
                focus.getLocation().y + orbitRadius * (float) Math.sin(rad));
    }

    public void addDropValue(SalvageEntityGenDataSpec.DropData data) {
        dropValues.add(data);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + id + ")";
    }
}
