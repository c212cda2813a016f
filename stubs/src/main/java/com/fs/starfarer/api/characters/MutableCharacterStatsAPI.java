// Stand-in for the game's API type com.fs.starfarer.api.characters.MutableCharacterStatsAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.characters;

public interface MutableCharacterStatsAPI {
    int getLevel();

    void addXP(long xp);

    void setSkillLevel(String skillId, float level);

    void increaseSkill(String skillId);

    void setSkipRefresh(boolean skipRefresh);

    void refreshCharacterStatsEffects();
}
