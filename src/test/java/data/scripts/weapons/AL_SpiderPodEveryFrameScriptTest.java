/*
 * Checks the Spider Pod frame script. While ammo remains it emits charge particles. When the ammo
 * count drops it adds a ripple distortion at the muzzle, and the final drop to zero gets one as
 * well.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.dark.shaders.distortion.*;
import org.junit.*;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_SpiderPodEveryFrameScriptTest {
    @Before
    public void setUp() {
        reset();
        // The distortion list is static and shared, so it is emptied here to keep ripples from
        // other tests from shifting the indexes read below.
        DistortionShader.ADDED.clear();
    }

    @Test
    public void chargeParticlesWhileAmmoRemainsAndRippleAtMuzzlePerShotTheLastToo() {
        WeaponAPI w = weapon(ship("a", ShipAPI.HullSize.CRUISER, 0), "w");
        set(w, "ammo", 3);
        set(w, "chargeLevel", 0.5f);
        AL_SpiderPodEveryFrameScript e = new AL_SpiderPodEveryFrameScript();
        e.advance(0.1f, engine, w);
        assertEquals(4, calls("addSmoothParticle").size());
        // The first frame at ammo 3 adds four particles and no ripple.
        assertTrue(DistortionShader.ADDED.isEmpty());
        set(w, "ammo", 2);
        e.advance(0.1f, engine, w);
        RippleDistortion ripple = (RippleDistortion) DistortionShader.ADDED.get(0);
        // A drop from 3 to 2 adds one ripple at x 17, with size 100 and intensity 10.
        assertEquals(17f, ripple.location.x, 1e-3f);
        assertEquals(100f, ripple.size, 0f);
        assertEquals(10f, ripple.intensity, 0f);
        set(w, "ammo", 0);
        e.advance(0.1f, engine, w);
        // A drop from 2 straight to 0 adds exactly one more ripple, so the last shot is covered
        // and a two-round drop still counts once.
        assertEquals(2, DistortionShader.ADDED.size());
    }
}
