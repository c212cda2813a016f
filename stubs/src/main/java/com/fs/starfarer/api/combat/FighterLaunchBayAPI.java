// Stand-in for the game's API type com.fs.starfarer.api.combat.FighterLaunchBayAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

public interface FighterLaunchBayAPI {
    FighterWingAPI getWing();

    void setExtraDeployments(int extraDeployments);

    void setExtraDeploymentLimit(int extraDeploymentLimit);

    void setExtraDuration(float extraDuration);

    // The game's getters of the values above, which a run reads back.
    int getExtraDeployments();

    int getExtraDeploymentLimit();

    float getExtraDuration();
}
