/*
 * Advances the god-shield overlay effect while the ship system is on and then while it is off.
 * While on, the overlay must fade in to full alpha, turn the weapon and set the sprite height.
 * Once off, the animation must return to frame 0 while the angle keeps increasing.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.AnimationAPI;
import com.fs.starfarer.api.combat.*;
import org.junit.*;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_GodShieldEveryFrameEffectTest {
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void overlaySpinsAndFadesInWhileSystemIsOnThenOut() {
        ShipAPI s = ship("a", ShipAPI.HullSize.CRUISER, 0);
        WeaponAPI w = weapon(s, "w");
        AnimationAPI a = w.getAnimation();
        AL_GodShieldEveryFrameEffect e = new AL_GodShieldEveryFrameEffect();
        set(s.getSystem(), "on", true);
        e.advance(0.5f, engine, w);
        // After 0.5 s the alpha is 0.6, and after another 0.5 s it is clamped at 1.
        assertEquals(0.6f, a.getAlphaMult(), 1e-4f);
        e.advance(0.5f, engine, w);
        assertEquals(1f, a.getAlphaMult(), 0f);
        // After 1 s with the system on, the weapon angle is 15 and the sprite height is 520.
        assertEquals(15f, w.getCurrAngle(), 1e-4f);
        assertEquals(520f, w.getSprite().getHeight(), 0f);
        set(s.getSystem(), "on", false);
        e.advance(0.5f, engine, w);
        e.advance(0.5f, engine, w);
        // After 1 s with the system off, the frame is 0 and the angle has reached 45.
        assertEquals(0, get(a, "frame"));
        assertEquals(45f, w.getCurrAngle(), 1e-4f);
    }
}
