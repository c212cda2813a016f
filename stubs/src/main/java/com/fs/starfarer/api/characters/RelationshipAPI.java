// Stand-in for the game's API type com.fs.starfarer.api.characters.RelationshipAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.characters;

import com.fs.starfarer.api.campaign.RepLevel;

public interface RelationshipAPI {
    float getRel();

    void adjustRelationship(float delta, RepLevel limit);
}
