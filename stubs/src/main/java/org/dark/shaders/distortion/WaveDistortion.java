// Stand-in for the GraphicsLib library class org.dark.shaders.distortion.WaveDistortion: keeps what is set.
package org.dark.shaders.distortion;

import org.lwjgl.util.vector.Vector2f;

public class WaveDistortion extends Distortion {

    /** Seconds over which intensity and size fade out once the lifetime is over. */
    public float autoFadeIntensityTime, autoFadeSizeTime;

    public WaveDistortion(Vector2f location, Vector2f velocity) {
        super(location, velocity);
    }

    public void setAutoFadeIntensityTime(float time) {
        autoFadeIntensityTime = time;
    }

    public void setAutoFadeSizeTime(float time) {
        autoFadeSizeTime = time;
    }
}
