// Stand-in for the game's faction (FactionAPI): id, intel-tab flag and relations to other factions.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.RepLevel;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Relations run from -1 to 1 (0 unless set). The stand-in has no faction data: the display name
 * is the id and the colours are white.
 */
public class Faction implements FactionAPI {
    public final String id;
    public final Map<String, Float> relations = new LinkedHashMap<>();
    public boolean showInIntelTab;
    public Color color = Color.WHITE;

    public Faction() {
        this("");
    }

    public Faction(String id) {
        this.id = id;
    }

    public float getRelationship(String factionId) {
        return relations.getOrDefault(factionId, 0f);
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return id;
    }

    public Color getColor() {
        return color;
    }

    public Color getBaseUIColor() {
        return color;
    }

    public boolean isShowInIntelTab() {
        return showInIntelTab;
    }

    public void setShowInIntelTab(boolean show) {
        showInIntelTab = show;
    }

    public boolean isAtWorst(FactionAPI other, RepLevel level) {
        return getRelationship(other.getId()) >= level.min;
    }

    public boolean isAtBest(FactionAPI other, RepLevel level) {
        return getRelationship(other.getId()) < level.max;
    }

    /** Sets the relation, both ways, to the middle of the level. */
    public void setRelationship(String factionId, RepLevel level) {
        float value = (level.min + level.max) / 2f;
        relations.put(factionId, value);
        FactionAPI other = Global.getSector().getFaction(factionId);
        if (other instanceof Faction && other != this) ((Faction) other).relations.put(id, value);
    }

    @Override
    public String toString() {
        return "Faction(" + id + ")";
    }
}
