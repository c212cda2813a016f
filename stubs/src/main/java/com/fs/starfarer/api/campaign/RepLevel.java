// Stand-in for the game's API type com.fs.starfarer.api.campaign.RepLevel: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

public enum RepLevel {
}
