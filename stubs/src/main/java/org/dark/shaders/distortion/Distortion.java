// Stand-in for the GraphicsLib library's distortion base (org.dark.shaders.distortion): keeps what is set; nothing is drawn.
package org.dark.shaders.distortion;

import org.lwjgl.util.vector.Vector2f;

public abstract class Distortion {

    public final Vector2f location = new Vector2f();
    public final Vector2f velocity = new Vector2f();
    public float size;
    public float intensity;
    public boolean flipped;
    public float lifetime;
    /** Seconds over which size and intensity grow from zero or shrink to zero; 0 when not asked for. */
    public float sizeFadeIn, sizeFadeOut, intensityFadeIn, intensityFadeOut;

    protected Distortion() {
    }

    protected Distortion(Vector2f location, Vector2f velocity) {
        this.location.set(location);
        this.velocity.set(velocity);
    }

    public void setLocation(Vector2f location) {
        this.location.set(location);
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void flip(boolean flipped) {
        this.flipped = flipped;
    }

    public void setLifetime(float lifetime) {
        this.lifetime = lifetime;
    }

    public void fadeInSize(float time) {
        sizeFadeIn = time;
    }

    public void fadeOutSize(float time) {
        sizeFadeOut = time;
    }

    public void fadeInIntensity(float time) {
        intensityFadeIn = time;
    }

    public void fadeOutIntensity(float time) {
        intensityFadeOut = time;
    }
}
