// Stand-in for the game's API type com.fs.starfarer.api.combat.CombatAsteroidAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

public interface CombatAsteroidAPI extends CombatEntityAPI {
}
