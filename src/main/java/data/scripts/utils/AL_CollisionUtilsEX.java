package data.scripts.utils;

import com.fs.starfarer.api.combat.BoundsAPI;
import com.fs.starfarer.api.combat.ShipAPI;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

/**
 * Collision checks against a ship's exact outline.
 */
public class AL_CollisionUtilsEX {

    /**
     * The first point, going from start to end, where the segment crosses the ship's outline, or
     * null when it does not. A ship without exact bounds is taken as its collision circle.
     */
    public static Vector2f getShipCollisionPoint(Vector2f start, Vector2f end, ShipAPI ship) {
        BoundsAPI bounds = ship.getExactBounds();
        if (bounds == null) {
            // Without exact bounds the collision circle is used, and a start inside it counts as
            // the hit point.
            return getCircleEntryPoint(start, end, ship.getLocation(), ship.getCollisionRadius());
        }
        // The bounds' segments must be moved to the ship's current location and facing before they
        // are compared with world points.
        bounds.update(ship.getLocation(), ship.getFacing());

        Vector2f closest = null;
        float closestDistance = Float.MAX_VALUE;
        // A segment can cross the outline more than once. The crossing nearest start is where it
        // enters.
        for (BoundsAPI.SegmentAPI segment : bounds.getSegments()) {
            Vector2f point = getSegmentsIntersection(start, end, segment.getP1(), segment.getP2());
            if (point == null) continue;
            float distance = MathUtils.getDistance(start, point);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = point;
            }
        }
        // Null when no segment crosses, including a segment that lies wholly inside the outline.
        return closest;
    }

    /**
     * Where segment a1-a2 crosses segment b1-b2, or null. Parallel segments never cross here.
     */
    private static Vector2f getSegmentsIntersection(Vector2f a1, Vector2f a2, Vector2f b1, Vector2f b2) {
        float dax = a2.x - a1.x, day = a2.y - a1.y;
        float dbx = b2.x - b1.x, dby = b2.y - b1.y;
        // The cross product of both directions. It is zero for parallel, overlapping or
        // zero-length segments, and all of these give null.
        float denominator = dax * dby - day * dbx;
        if (denominator == 0f) return null;
        float ox = b1.x - a1.x, oy = b1.y - a1.y;
        // t is the fraction along a1-a2 and u the fraction along b1-b2. The crossing lies on both
        // segments only when each is in 0..1, ends included.
        float t = (ox * dby - oy * dbx) / denominator;
        float u = (ox * day - oy * dax) / denominator;
        if (t < 0f || t > 1f || u < 0f || u > 1f) return null;
        return new Vector2f(a1.x + dax * t, a1.y + day * t);
    }

    /**
     * Where the segment first enters the circle, or null. A start inside the circle enters at the
     * start itself.
     */
    private static Vector2f getCircleEntryPoint(Vector2f start, Vector2f end, Vector2f center, float radius) {
        float dx = end.x - start.x, dy = end.y - start.y;
        float fx = start.x - center.x, fy = start.y - center.y;
        // c is at most 0 when start lies inside or on the circle.
        float c = fx * fx + fy * fy - radius * radius;
        if (c <= 0f) return new Vector2f(start);
        float a = dx * dx + dy * dy;
        // A zero-length segment outside the circle never enters it.
        if (a == 0f) return null;
        float b = 2f * (fx * dx + fy * dy);
        float discriminant = b * b - 4f * a * c;
        if (discriminant < 0f) return null;
        // The smaller root is where the line enters. The larger root is where it leaves.
        float t = (-b - (float) Math.sqrt(discriminant)) / (2f * a);
        // An entry behind start or past end means the segment does not reach the circle.
        if (t < 0f || t > 1f) return null;
        return new Vector2f(start.x + dx * t, start.y + dy * t);
    }
}
