/*
 * Drives the lights-cohesion weapon effect together with the brain-glow effect of a decorative
 * weapon on the same ship. While charging, the weapon's four fire offsets move with charge and the
 * spec is cloned once. The glow alpha follows the charge, a loop sound plays and one fire sound
 * plays at full charge. After firing stops the glow fades toward a higher alpha.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.*;
import java.util.List;
import org.junit.*;
import org.lwjgl.util.vector.Vector2f;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_LightsCohesionEveryFrameEffectTest {
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void firePointsConvergeWithChargeGlowLocksAndSoundsPlay() {
        ShipAPI s = ship("a", ShipAPI.HullSize.CRUISER, 0);
        // The decorative weapon's id is what links the glow effect to this ship's charging weapon.
        WeaponAPI w = weapon(s, "w"), g = weapon(s, "AL_Decorative_brainattacker");
        AL_BrainGlowEveryFrameEffect glow = new AL_BrainGlowEveryFrameEffect();
        set(g, "effectPlugin", glow);
        set(g, "ship", s);
        List<Vector2f> o = w.getSpec().getTurretFireOffsets();
        // The shared offset list is given four zero offsets, which the effect then moves in place.
        for (int i = 0; i < 4; i++) o.add(new Vector2f());
        set(w, "currAngle", 90f);
        set(w, "firing", true);
        set(w, "chargeLevel", 0.8f);
        AL_LightsCohesionEveryFrameEffect e = new AL_LightsCohesionEveryFrameEffect();
        e.advance(0.1f, engine, w);
        // k = cos(0.4π) ≈ 0.309, and the expected offsets are 40k ≈ 12.36 for offset 0's x and 80k
        // ≈ 24.72 for offset 2's y.
        float k = (float) Math.cos(0.4 * Math.PI);
        // The spec must be cloned exactly once before the offsets are changed.
        assertEquals(1, calls("ensureClonedSpec").size());
        assertEquals(40f * k, o.get(0).x, 1e-3f);
        assertEquals(80f * k, o.get(2).y, 1e-3f);
        glow.advance(0.1f, engine, g);
        // The glow alpha equals the charge level of 0.8.
        assertEquals(0.8f, g.getAnimation().getAlphaMult(), 0f);
        e.advance(0.1f, engine, w);
        // A second frame at the same charge must leave offset 2 at zero length.
        assertEquals(0f, o.get(2).length(), 0f);
        assertEquals("AL_lightscohesion_loop", calls("playLoop").get(0).args[0]);
        set(w, "chargeLevel", 1f);
        e.advance(0.1f, engine, w);
        e.advance(0.1f, engine, w);
        // Two frames at full charge must still give only one fire sound.
        assertEquals(1, calls("playSound").size());
        assertEquals("AL_lightscohesion_fire", calls("playSound").get(0).args[0]);
        set(w, "firing", false);
        e.advance(0.1f, engine, w);
        glow.advance(0.3f, engine, g);
        // After firing stops, 0.3 s of the glow effect brings the alpha to 0.9.
        assertEquals(0.9f, g.getAnimation().getAlphaMult(), 1e-4f);
    }
}
