// Stand-in for the game's API type com.fs.starfarer.api.impl.combat.PhaseCloakStats: declarations the mod uses, nothing more.
package com.fs.starfarer.api.impl.combat;

public class PhaseCloakStats {
}
