// Stand-in for the game's API type com.fs.starfarer.api.util.FlickerUtilV2: a flickering brightness
// in 0..1. It runs bursts of a few quick flashes separated by dark pauses.
package com.fs.starfarer.api.util;

import java.util.Random;

public class FlickerUtilV2 {
    private static final Random RANDOM = new Random();

    private float brightness;
    private int numBursts;
    private float flashDuration;
    private float flashElapsed;
    private float flashPeak;
    private float pause;

    /** The flashes still to come in the current burst; 0 while pausing between bursts. */
    public int getNumBursts() {
        return numBursts;
    }

    public float getBrightness() {
        return brightness;
    }

    public void advance(float amount) {
        if (numBursts <= 0) {
            pause -= amount;
            brightness = 0f;
            if (pause > 0f) return;
            numBursts = 2 + RANDOM.nextInt(4);
            startFlash();
        }
        flashElapsed += amount;
        if (flashElapsed >= flashDuration) {
            numBursts--;
            if (numBursts > 0) {
                startFlash();
            } else {
                brightness = 0f;
                pause = 0.1f + 0.4f * RANDOM.nextFloat();
            }
            return;
        }
        // Each flash rises to its peak in the first half and fades out in the second.
        float t = flashElapsed / flashDuration;
        brightness = flashPeak * (t < 0.5f ? t * 2f : (1f - t) * 2f);
    }

    private void startFlash() {
        flashElapsed = 0f;
        flashDuration = 0.05f + 0.1f * RANDOM.nextFloat();
        flashPeak = 0.5f + 0.5f * RANDOM.nextFloat();
    }
}
