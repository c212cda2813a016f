/*
 * Checks AL_DoctorAEveryFrameEffect: while the ship lives, the weapon's glow alpha moves between
 * 0.5 and 1 with elapsed time and the animation shows frame 1; once the ship is a hulk, it shows
 * frame 0.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.AnimationAPI;
import com.fs.starfarer.api.combat.*;
import org.junit.*;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_DoctorAEveryFrameEffectTest {
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void glowPulsesBetweenHalfAndFullWhileAliveAndHulkShowsFrameZero() {
        ShipAPI s = ship("a", ShipAPI.HullSize.CRUISER, 0);
        WeaponAPI w = weapon(s, "w");
        AnimationAPI a = w.getAnimation();
        AL_DoctorAEveryFrameEffect e = new AL_DoctorAEveryFrameEffect();
        // Frame times and the alpha expected after each: 0.3 s gives 0.6, 1.5 s more gives 1.0,
        // 0.3 s gives 0.9, 3 s gives 0.5 and a final 0.3 s gives 0.6.
        float[] expected = {0.6f, 1f, 0.9f, 0.5f, 0.6f};
        float[] frames = {0.3f, 1.5f, 0.3f, 3f, 0.3f};
        for (int i = 0; i < 5; i++) {
            e.advance(frames[i], engine, w);
            assertEquals(expected[i], a.getAlphaMult(), 1e-4f);
        }
        assertEquals(1, get(a, "frame"));
        set(s, "alive", false);
        set(s, "hulk", true);
        e.advance(0.1f, engine, w);
        assertEquals(0, get(a, "frame"));
    }
}
