// Stand-in for the MagicLib library class data.scripts.util.MagicAnim: easing curves for animations.
package data.scripts.util;

public class MagicAnim {

    /**
     * Smooth ramp of x across [min, max]: 0 at or below min, 1 at or above max, and in between the
     * cosine ease 0.5 - 0.5 cos(pi t) of t = (x - min) / (max - min), which starts and ends flat.
     */
    public static float RSO(float x, float min, float max) {
        if (max <= min) return x >= max ? 1f : 0f;
        float t = Math.max(0f, Math.min(1f, (x - min) / (max - min)));
        return (float) (0.5 - 0.5 * Math.cos(Math.PI * t));
    }
}
