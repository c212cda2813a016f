// Stand-in for the game's API type com.fs.starfarer.api.util.IntervalUtil: a repeating timer whose
// length is rolled at random between min and max each time it elapses.
package com.fs.starfarer.api.util;

import java.util.Random;

public class IntervalUtil {
    private static final Random RANDOM = new Random();

    private float minInterval;
    private float maxInterval;
    private float interval;
    private float elapsed;
    private boolean intervalElapsed;

    public IntervalUtil(float minInterval, float maxInterval) {
        this.minInterval = minInterval;
        this.maxInterval = maxInterval;
        rollInterval();
    }

    private void rollInterval() {
        interval = minInterval + (maxInterval - minInterval) * RANDOM.nextFloat();
    }

    /**
     * Adds the time; when the running interval is used up, the next intervalElapsed() is true and
     * getElapsed() still holds the whole time counted, which the next advance() takes off.
     */
    public void advance(float amount) {
        if (intervalElapsed) {
            elapsed -= interval;
            rollInterval();
            // A frame longer than a whole interval counts once; the surplus is dropped.
            if (elapsed >= interval) elapsed = 0f;
        }
        intervalElapsed = false;
        elapsed += amount;
        if (elapsed >= interval) intervalElapsed = true;
    }

    /** True after the advance() call in which the interval ran out, until the next advance(). */
    public boolean intervalElapsed() {
        return intervalElapsed;
    }

    public float getElapsed() {
        return elapsed;
    }

    public float getIntervalDuration() {
        return interval;
    }
}
