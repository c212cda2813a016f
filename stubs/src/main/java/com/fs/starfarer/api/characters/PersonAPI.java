// Stand-in for the game's API type com.fs.starfarer.api.characters.PersonAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.characters;

import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;

public interface PersonAPI {
    FullName getName();

    void setName(FullName name);

    String getNameString();

    void setGender(FullName.Gender gender);

    FactionAPI getFaction();

    void setFaction(String factionId);

    String getRankId();

    void setRankId(String rankId);

    String getPostId();

    void setPostId(String postId);

    void setPersonality(String personality);

    String getPortraitSprite();

    void setPortraitSprite(String portraitSprite);

    MemoryAPI getMemoryWithoutUpdate();

    RelationshipAPI getRelToPlayer();

    MutableCharacterStatsAPI getStats();

    void incrWantsToContactReasons();

    void decrWantsToContactReasons();
}
