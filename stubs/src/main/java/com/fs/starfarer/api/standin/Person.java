// Stand-in for the game's person (PersonAPI): name, faction, ranks, portrait, memory and relation to the player.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.RepLevel;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.MutableCharacterStatsAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.characters.RelationshipAPI;

public class Person implements PersonAPI {

    /** A relation from -1 to 1, changed by adjustments and capped by an optional level. */
    public static class Relationship implements RelationshipAPI {
        public float rel;

        public float getRel() {
            return rel;
        }

        /** With a limit the relation does not rise past that level's top (or fall past its bottom). */
        public void adjustRelationship(float delta, RepLevel limit) {
            float value = rel + delta;
            if (limit != null) value = delta > 0 ? Math.min(value, Math.max(rel, limit.max)) : Math.max(value, Math.min(rel, limit.min));
            rel = Math.max(-1f, Math.min(1f, value));
        }
    }

    public FullName name = new FullName("", "", FullName.Gender.values()[0]);
    public FullName.Gender gender = FullName.Gender.values()[0];
    public String factionId = "";
    public String rankId, postId, personality, portraitSprite;
    public int wantsToContactReasons;
    public final Memory memory = new Memory();
    public final Relationship relToPlayer = new Relationship();
    public final MutableCharacterStatsAPI stats = StandIn.of(MutableCharacterStatsAPI.class);

    public FullName getName() {
        return name;
    }

    public void setName(FullName name) {
        this.name = name;
    }

    public String getNameString() {
        return name.getFullName();
    }

    public void setGender(FullName.Gender gender) {
        this.gender = gender;
    }

    public FactionAPI getFaction() {
        return Global.getSector().getFaction(factionId);
    }

    public void setFaction(String factionId) {
        this.factionId = factionId;
    }

    public String getRankId() {
        return rankId;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPersonality(String personality) {
        this.personality = personality;
    }

    public String getPortraitSprite() {
        return portraitSprite;
    }

    public void setPortraitSprite(String portraitSprite) {
        this.portraitSprite = portraitSprite;
    }

    public MemoryAPI getMemoryWithoutUpdate() {
        return memory;
    }

    public RelationshipAPI getRelToPlayer() {
        return relToPlayer;
    }

    public MutableCharacterStatsAPI getStats() {
        return stats;
    }

    public void incrWantsToContactReasons() {
        wantsToContactReasons++;
    }

    public void decrWantsToContactReasons() {
        wantsToContactReasons--;
    }

    @Override
    public String toString() {
        return "Person(" + getNameString() + ")";
    }
}
