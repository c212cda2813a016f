// Stand-in for the game's API type com.fs.starfarer.api.combat.DamageAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

public interface DamageAPI {
    float getDamage();

    float getMultiplier();

    float getFluxComponent();

    float getDpsDuration();

    float computeDamageDealt(float elapsed);
}
