// Stand-in for the game's API type com.fs.starfarer.api.combat.BeamEffectPlugin: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

public interface BeamEffectPlugin {
    void advance(float amount, CombatEngineAPI engine, BeamAPI beam);
}
