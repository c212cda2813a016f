// Stand-in for the game's API type com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

public interface EveryFrameWeaponEffectPlugin {
    void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon);
}
