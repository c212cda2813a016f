// Stand-in for the LazyLib library class org.lazywizard.lazylib.MathUtils: distances, angles and random points.
package org.lazywizard.lazylib;

import com.fs.starfarer.api.combat.CombatEntityAPI;
import org.lwjgl.util.vector.Vector2f;

import java.util.Random;

public class MathUtils {

    private static final Random RANDOM = new Random();

    public static Random getRandom() {
        return RANDOM;
    }

    /** Distance between two points. */
    public static float getDistance(Vector2f a, Vector2f b) {
        float dx = b.x - a.x, dy = b.y - a.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** Distance from the entity's center to the point. */
    public static float getDistance(CombatEntityAPI entity, Vector2f point) {
        // No radius is subtracted here. LazyLib subtracts the entity's collision radius.
        return getDistance(entity.getLocation(), point);
    }

    /** Distance between the centers of the two entities. */
    public static float getDistance(CombatEntityAPI a, CombatEntityAPI b) {
        // Center to center here. LazyLib subtracts both collision radii.
        return getDistance(a.getLocation(), b.getLocation());
    }

    public static boolean isWithinRange(Vector2f a, Vector2f b, float range) {
        float dx = b.x - a.x, dy = b.y - a.y;
        return dx * dx + dy * dy <= range * range;
    }

    /** Whether the centers of the two entities are at most range apart. */
    public static boolean isWithinRange(CombatEntityAPI a, CombatEntityAPI b, float range) {
        // Compares centers here. LazyLib measures the gap between the collision radii.
        return isWithinRange(a.getLocation(), b.getLocation(), range);
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** The angle in degrees brought into [0, 360). */
    public static float clampAngle(float angle) {
        float result = angle % 360f;
        if (result < 0f) result += 360f;
        return result >= 360f ? 0f : result;
    }

    /** The signed turn in degrees, in [-180, 180), that takes from onto to. */
    public static float getShortestRotation(float from, float to) {
        float diff = clampAngle(to - from);
        return diff >= 180f ? diff - 360f : diff;
    }

    public static Vector2f getMidpoint(Vector2f a, Vector2f b) {
        return new Vector2f((a.x + b.x) / 2f, (a.y + b.y) / 2f);
    }

    /** The point at radius and angle (degrees) from center; a null center is the origin. */
    public static Vector2f getPointOnCircumference(Vector2f center, float radius, float angle) {
        double rad = Math.toRadians(angle);
        Vector2f result = new Vector2f((float) (Math.cos(rad) * radius), (float) (Math.sin(rad) * radius));
        if (center != null) Vector2f.add(result, center, result);
        return result;
    }

    public static float getRandomNumberInRange(float min, float max) {
        return min + RANDOM.nextFloat() * (max - min);
    }

    /** A whole number from min to max, both included. */
    public static int getRandomNumberInRange(int min, int max) {
        if (max < min) return max + RANDOM.nextInt(min - max + 1);
        return min + RANDOM.nextInt(max - min + 1);
    }

    /** A point spread evenly over the disc of the radius around center (null: the origin). */
    public static Vector2f getRandomPointInCircle(Vector2f center, float radius) {
        float r = radius * (float) Math.sqrt(RANDOM.nextFloat());
        return getPointOnCircumference(center, r, RANDOM.nextFloat() * 360f);
    }

    public static Vector2f getRandomPointOnCircumference(Vector2f center, float radius) {
        return getPointOnCircumference(center, radius, RANDOM.nextFloat() * 360f);
    }

    /** A point picked evenly on the segment from a to b. */
    public static Vector2f getRandomPointOnLine(Vector2f a, Vector2f b) {
        float t = RANDOM.nextFloat();
        return new Vector2f(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t);
    }
}
