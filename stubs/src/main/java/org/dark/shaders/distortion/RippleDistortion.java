// Stand-in for the GraphicsLib library class org.dark.shaders.distortion.RippleDistortion: keeps what is set.
package org.dark.shaders.distortion;

import org.lwjgl.util.vector.Vector2f;

public class RippleDistortion extends Distortion {

    public float frameRate;
    public float currentFrame;

    public RippleDistortion() {
    }

    public RippleDistortion(Vector2f location, Vector2f velocity) {
        super(location, velocity);
    }

    /**
     * Stored only; no frames advance here, unlike GraphicsLib.
     */
    public void setFrameRate(float frameRate) {
        this.frameRate = frameRate;
    }

    public void setCurrentFrame(float currentFrame) {
        this.currentFrame = currentFrame;
    }
}
