// Stand-in for the game's API type com.fs.starfarer.api.combat.ShipCommand: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

public enum ShipCommand {
    VENT_FLUX
}
