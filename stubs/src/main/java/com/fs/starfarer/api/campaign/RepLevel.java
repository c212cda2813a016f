// Stand-in for the game's API type com.fs.starfarer.api.campaign.RepLevel: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

/**
 * Reputation levels as ranges of the relation value (-1 to 1). The stand-in's scale: vengeful up
 * to -0.75, inhospitable -0.5 to -0.25, favorable 0.1 to 0.25, friendly 0.5 to 0.75; the levels
 * the mod never names fill the gaps.
 */
public enum RepLevel {
    VENGEFUL(-1f, -0.75f), INHOSPITABLE(-0.5f, -0.25f), FAVORABLE(0.1f, 0.25f), FRIENDLY(0.5f, 0.75f);

    /** Lowest relation of the level (inclusive). */
    public final float min;
    /** Highest relation of the level (exclusive). */
    public final float max;

    RepLevel(float min, float max) {
        this.min = min;
        this.max = max;
    }
}
