// Stand-in for the game's API type com.fs.starfarer.api.combat.ShipAIPlugin: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

public interface ShipAIPlugin {
    void forceCircumstanceEvaluation();
}
