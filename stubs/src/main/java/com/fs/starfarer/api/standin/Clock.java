// Stand-in for the game's campaign clock (CampaignClockAPI): days elapsed since the start date.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.campaign.CampaignClockAPI;

/**
 * The stand-in calendar: 12 months of 30 days, starting on day 1 of month 1 of cycle 206 (the
 * first cycle the mod's formulas count from). A campaign day lasts secondsPerDay real seconds.
 */
public class Clock implements CampaignClockAPI {
    public static final int START_CYCLE = 206;
    public float secondsPerDay = 10f;
    private double elapsedDays;

    /** Moves the clock on; the start does this as it advances the sector. */
    public void advance(float days) {
        elapsedDays += days;
    }

    public double getElapsedDays() {
        return elapsedDays;
    }

    public float convertToDays(float realSeconds) {
        return realSeconds / secondsPerDay;
    }

    public int getCycle() {
        return START_CYCLE + (int) (elapsedDays / 360d);
    }

    public int getMonth() {
        return 1 + (int) (elapsedDays % 360d / 30d);
    }

    public int getDay() {
        return 1 + (int) (elapsedDays % 30d);
    }
}
