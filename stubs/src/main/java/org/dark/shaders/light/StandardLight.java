// Stand-in for the GraphicsLib library class org.dark.shaders.light.StandardLight: keeps what is set; nothing is drawn.
package org.dark.shaders.light;

import com.fs.starfarer.api.combat.CombatEntityAPI;
import org.lwjgl.util.vector.Vector2f;

import java.awt.Color;

public class StandardLight {

    public final Vector2f location = new Vector2f();
    public final Vector2f velocity = new Vector2f();
    public final Vector2f offset = new Vector2f();
    /** The entity the light follows, or null. */
    public final CombatEntityAPI anchor;
    public Color color = Color.white;
    public float size;
    public float intensity;
    /** Seconds over which the light fades out; 0 when not asked for. */
    public float fadeOut;

    public StandardLight(Vector2f location, Vector2f velocity, Vector2f offset, CombatEntityAPI anchor) {
        this.location.set(location);
        this.velocity.set(velocity);
        this.offset.set(offset);
        this.anchor = anchor;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void fadeOut(float time) {
        fadeOut = time;
    }
}
