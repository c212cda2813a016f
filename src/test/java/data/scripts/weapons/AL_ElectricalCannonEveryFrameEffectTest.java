/*
 * Drives the electrical cannon's per-frame effect through one charging frame and one firing frame,
 * and checks what it sends to the engine stub. In the charging frame it expects particles and an
 * arc. In the firing frame it expects recoil, a muzzle explosion and one distortion ripple. A
 * single effect instance is reused, so the second frame sees whatever the first one stored.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.dark.shaders.distortion.DistortionShader;
import org.junit.*;
import org.lwjgl.util.vector.Vector2f;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_ElectricalCannonEveryFrameEffectTest {
    @Before
    public void setUp() {
        // Clears the shared TestGame state before each test, so the call-log counts below start
        // from zero.
        reset();
    }

    @Test
    public void chargeParticlesAndArcsThenRecoilAndMuzzleBlastPerShot() {
        ShipAPI s = ship("a", ShipAPI.HullSize.CRUISER, 0);
        set(s, "mass", 450f);
        WeaponAPI w = weapon(s, "w");
        set(w, "ammo", 5);
        set(w, "firing", true);
        set(w, "chargeLevel", 0.5f);
        AL_ElectricalCannonEveryFrameEffect e = new AL_ElectricalCannonEveryFrameEffect();
        // At half charge with ammo 5, the first frame must produce 11 hit particles and 1 EMP arc
        // but leave the ship's velocity at zero.
        e.advance(1f, engine, w);
        assertEquals(11, calls("addHitParticle").size());
        assertEquals(1, calls("spawnEmpArc").size());
        assertEquals(0f, s.getVelocity().length(), 0f);
        set(w, "ammo", 4);
        // The ripple list is static, so the count is captured here and the check below looks only
        // for the one ripple this shot adds.
        int ripples = DistortionShader.ADDED.size();
        // Ammo fell from 5 to 4 since the last frame, and that drop is what the effect treats as a
        // shot.
        e.advance(0.1f, engine, w);
        // The 450-mass cruiser must be pushed back to exactly -1 along x by the single shot.
        assertEquals(-1f, s.getVelocity().x, 1e-4f);
        Object[] blast = calls("spawnExplosion").get(0).args;
        assertEquals(new Vector2f(38f, 0f), blast[0]);
        assertEquals(150f, blast[3]);
        assertEquals(ripples + 1, DistortionShader.ADDED.size());
    }
}
