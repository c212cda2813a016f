// Stand-in for the LazyLib library class org.lazywizard.lazylib.VectorUtils: vector angles, rotation and length.
package org.lazywizard.lazylib;

import org.lwjgl.util.vector.Vector2f;

public class VectorUtils {

    /** Direction of the vector in degrees, in [0, 360); 0 along +x, counter-clockwise. */
    public static float getFacing(Vector2f vector) {
        return MathUtils.clampAngle((float) Math.toDegrees(Math.atan2(vector.y, vector.x)));
    }

    /** Direction in degrees from one point to another, in [0, 360). */
    public static float getAngle(Vector2f from, Vector2f to) {
        return MathUtils.clampAngle((float) Math.toDegrees(Math.atan2(to.y - from.y, to.x - from.x)));
    }

    /** Unit vector from one point toward another; zero when they coincide. */
    public static Vector2f getDirectionalVector(Vector2f from, Vector2f to) {
        Vector2f dir = new Vector2f(to.x - from.x, to.y - from.y);
        if (dir.lengthSquared() > 0f) dir.normalise();
        return dir;
    }

    /** Turns the vector in place by angle degrees (counter-clockwise) and returns it. */
    public static Vector2f rotate(Vector2f vector, float angle) {
        return rotate(vector, angle, vector);
    }

    /** Writes the vector turned by angle degrees into dest (a new vector when null) and returns it. */
    public static Vector2f rotate(Vector2f vector, float angle, Vector2f dest) {
        double rad = Math.toRadians(angle);
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        float x = vector.x * cos - vector.y * sin;
        float y = vector.x * sin + vector.y * cos;
        if (dest == null) dest = new Vector2f();
        dest.set(x, y);
        return dest;
    }

    /** Scales the vector in place to the length and returns it; a zero vector stays zero. */
    public static Vector2f resize(Vector2f vector, float length) {
        if (vector.lengthSquared() > 0f) {
            vector.normalise();
            vector.scale(length);
        }
        return vector;
    }
}
