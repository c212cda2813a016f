// Stand-in for the LazyLib library class org.lazywizard.lazylib.CollisionUtils: segment and bounds tests.
// An entity's bounds are the circle of its collision radius around its location.
package org.lazywizard.lazylib;

import com.fs.starfarer.api.combat.CombatEntityAPI;
import org.lwjgl.util.vector.Vector2f;

public class CollisionUtils {

    /** Tolerance on the segment parameter, for end points that lie on the circle. */
    private static final double EPSILON = 1e-4;

    /**
     * Only the circle is tested here. LazyLib tests the exact bounds polygon when the entity has
     * one.
     */
    public static boolean isPointWithinBounds(Vector2f point, CombatEntityAPI entity) {
        return MathUtils.isWithinRange(point, entity.getLocation(), entity.getCollisionRadius());
    }

    /**
     * The first point, going from start to end, where the segment crosses the entity's bounds:
     * the entry point from outside, or the exit point when start lies inside. Null if the segment
     * never crosses them.
     */
    public static Vector2f getCollisionPoint(Vector2f start, Vector2f end, CombatEntityAPI entity) {
        // The circle stands for the bounds here. LazyLib uses the entity's exact bounds polygon
        // when it has one.
        double t = firstCrossing(start, end, entity.getLocation(), entity.getCollisionRadius());
        if (Double.isNaN(t)) return null;
        return new Vector2f((float) (start.x + (end.x - start.x) * t), (float) (start.y + (end.y - start.y) * t));
    }

    /** Whether the segment from start to end touches the circle of the radius around center. */
    public static boolean getCollides(Vector2f start, Vector2f end, Vector2f center, float radius) {
        double dx = end.x - start.x, dy = end.y - start.y;
        double lengthSquared = dx * dx + dy * dy;
        double t = lengthSquared == 0 ? 0 : ((center.x - start.x) * dx + (center.y - start.y) * dy) / lengthSquared;
        t = Math.max(0, Math.min(1, t));
        double px = start.x + dx * t - center.x, py = start.y + dy * t - center.y;
        return px * px + py * py <= (double) radius * radius;
    }

    /** Smallest segment parameter in [0, 1] where the segment meets the circle, or NaN. */
    private static double firstCrossing(Vector2f start, Vector2f end, Vector2f center, float radius) {
        double dx = end.x - start.x, dy = end.y - start.y;
        double fx = start.x - center.x, fy = start.y - center.y;
        double a = dx * dx + dy * dy;
        double b = 2 * (fx * dx + fy * dy);
        double c = fx * fx + fy * fy - (double) radius * radius;
        if (a == 0) return Math.abs(c) <= EPSILON ? 0 : Double.NaN;
        double disc = b * b - 4 * a * c;
        if (disc < 0) return Double.NaN;
        double root = Math.sqrt(disc);
        double t1 = (-b - root) / (2 * a), t2 = (-b + root) / (2 * a);
        if (t1 >= -EPSILON && t1 <= 1 + EPSILON) return Math.max(0, Math.min(1, t1));
        if (t2 >= -EPSILON && t2 <= 1 + EPSILON) return Math.max(0, Math.min(1, t2));
        return Double.NaN;
    }
}
