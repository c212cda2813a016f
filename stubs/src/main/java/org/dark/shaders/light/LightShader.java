// Stand-in for the GraphicsLib library class org.dark.shaders.light.LightShader: keeps the list of lights
// added; nothing is drawn.
package org.dark.shaders.light;

import java.util.ArrayList;
import java.util.List;

public class LightShader {

    public static final List<StandardLight> ADDED = new ArrayList<>();

    /**
     * Only records the light. GraphicsLib draws it.
     */
    public static void addLight(StandardLight light) {
        ADDED.add(light);
    }
}
