// Stand-in for the game's API type com.fs.starfarer.api.combat.BattleCreationContext: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

public class BattleCreationContext {
    // Unless the mod says otherwise, the AI may retreat and need not fight to the last ship.
    public boolean aiRetreatAllowed = true;
    public boolean fightToTheLast = false;
}
