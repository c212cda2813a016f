// Stand-in for the LazyLib library class org.lazywizard.lazylib.FastTrig: sine and cosine in radians.
package org.lazywizard.lazylib;

public class FastTrig {

    /**
     * Exact Math.sin here, where LazyLib uses a faster approximation.
     */
    public static double sin(double radians) {
        return Math.sin(radians);
    }

    public static double cos(double radians) {
        return Math.cos(radians);
    }
}
