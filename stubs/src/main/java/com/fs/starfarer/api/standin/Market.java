// Stand-in for the game's market (MarketAPI): faction, memory, submarkets, people, conditions and place.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.LocationAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.comm.CommDirectoryAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.econ.MutableMarketStatsAPI;
import com.fs.starfarer.api.campaign.econ.SubmarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.StatBonus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The market has the submarkets put in submarkets (by id). Its place is its primary entity's, and
 * it is in the economy while the sector's economy lists it. Stability and hazard are 0 unless set.
 */
public class Market implements MarketAPI {
    public String id;
    public String name;
    public int size;
    public String factionId = "";
    public final Memory memory = new Memory();
    public SectorEntityToken primaryEntity;
    public boolean hidden, playerOwned;
    public float stabilityValue, hazardValue;
    public final StatBonus accessibilityMod = new StatBonus();
    public final MutableMarketStatsAPI stats = StandIn.of(MutableMarketStatsAPI.class);
    public final List<String> conditions = new ArrayList<>();
    public final Map<String, SubmarketAPI> submarkets = new LinkedHashMap<>();
    public final CommDirectoryAPI commDirectory = StandIn.of(CommDirectoryAPI.class);
    public final List<PersonAPI> people = new ArrayList<>();

    public Market() {
    }

    public Market(String id, String name, int size) {
        this.id = id;
        this.name = name;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getFactionId() {
        return factionId;
    }

    public void setFactionId(String factionId) {
        this.factionId = factionId;
    }

    public FactionAPI getFaction() {
        return Global.getSector().getFaction(factionId);
    }

    public MemoryAPI getMemoryWithoutUpdate() {
        return memory;
    }

    public SectorEntityToken getPrimaryEntity() {
        return primaryEntity;
    }

    public void setPrimaryEntity(SectorEntityToken entity) {
        primaryEntity = entity;
    }

    public LocationAPI getContainingLocation() {
        return primaryEntity == null ? null : primaryEntity.getContainingLocation();
    }

    public StarSystemAPI getStarSystem() {
        LocationAPI location = getContainingLocation();
        return location instanceof StarSystemAPI ? (StarSystemAPI) location : null;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isInEconomy() {
        return Global.getSector().getEconomy().getMarketsCopy().contains(this);
    }

    public boolean isPlayerOwned() {
        return playerOwned;
    }

    public float getStabilityValue() {
        return stabilityValue;
    }

    public float getHazardValue() {
        return hazardValue;
    }

    public StatBonus getAccessibilityMod() {
        return accessibilityMod;
    }

    public MutableMarketStatsAPI getStats() {
        return stats;
    }

    /**
     * Only records the id; the game also creates the condition and applies its effects to the
     * market.
     */
    public void addCondition(String conditionId) {
        conditions.add(conditionId);
    }

    public boolean hasSubmarket(String submarketId) {
        return submarkets.containsKey(submarketId);
    }

    public SubmarketAPI getSubmarket(String submarketId) {
        return submarkets.get(submarketId);
    }

    public CommDirectoryAPI getCommDirectory() {
        return commDirectory;
    }

    public void addPerson(PersonAPI person) {
        if (!people.contains(person)) people.add(person);
    }

    public void removePerson(PersonAPI person) {
        people.remove(person);
    }

    @Override
    public String toString() {
        return "Market(" + id + ")";
    }
}
