// Stand-in for the GraphicsLib library class org.dark.shaders.distortion.DistortionShader: keeps the lists of
// distortions added and removed; nothing is drawn.
package org.dark.shaders.distortion;

import java.util.ArrayList;
import java.util.List;

public class DistortionShader {

    public static final List<Distortion> ADDED = new ArrayList<>();
    public static final List<Distortion> REMOVED = new ArrayList<>();

    public static void addDistortion(Distortion distortion) {
        ADDED.add(distortion);
    }

    /**
     * Only records the call, and the distortion stays in ADDED. GraphicsLib stops drawing it.
     */
    public static void removeDistortion(Distortion distortion) {
        REMOVED.add(distortion);
    }
}
