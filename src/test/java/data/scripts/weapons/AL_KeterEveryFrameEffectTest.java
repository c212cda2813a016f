/*
 * Checks that the Keter glow and its sparks follow the ship's flux level. At zero max flux nothing
 * happens. At 50 of 100 flux the glow alpha is 0.5, and a spark and a purely cosmetic EMP arc
 * appear.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import java.awt.Color;
import org.junit.*;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_KeterEveryFrameEffectTest {
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void glowFollowsFluxAndSparksAndCosmeticArcsComeWithFlux() {
        ShipAPI s = ship("a", ShipAPI.HullSize.CRUISER, 0);
        set(s, "collisionRadius", 100f);
        WeaponAPI w = weapon(s, "w");
        AL_KeterEveryFrameEffect e = new AL_KeterEveryFrameEffect();
        // With max flux still at zero the frame must log nothing, so the level is never computed
        // from a zero denominator.
        e.advance(1f, engine, w);
        assertTrue(LOG.isEmpty());
        flux(s).maxFlux = 100f;
        flux(s).currFlux = 50f;
        e.advance(1f, engine, w);
        // Alpha equals the flux level 50/100.
        assertEquals(0.5f, w.getAnimation().getAlphaMult(), 0f);
        Object[] spark = calls("addHitParticle").get(0).args;
        assertEquals(new Color(150, 215, 255), spark[5]);
        Object[] arc = calls("spawnEmpArc").get(0).args;
        // The arc is of type OTHER with zero damage and zero EMP, so it only shows a visual.
        assertEquals(DamageType.OTHER, arc[4]);
        assertEquals(0f, arc[5]);
        assertEquals(0f, arc[6]);
    }
}
