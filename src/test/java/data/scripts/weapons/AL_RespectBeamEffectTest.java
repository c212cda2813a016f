/*
 * Runs the respect beam effect 300 times at full brightness. At full flux with the shield not
 * covering the hit, shield-piercing arcs must appear at random from 5 units short of the tip. Once
 * the shield covers the hit and flux drops to half, no further arcs may appear.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.junit.*;
import org.lwjgl.util.vector.Vector2f;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_RespectBeamEffectTest {
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void fullBrightnessSometimesPiercesWithArcsAsTheFiringShipsFluxRises() {
        ShipAPI s = ship("s", ShipAPI.HullSize.CRUISER, 0), t = ship("t", ShipAPI.HullSize.CRUISER, 1);
        flux(s).maxFlux = 100f;
        // Flux at 100 of 100 gives the firing ship its highest flux level.
        flux(s).currFlux = 100f;
        BeamAPI b = of(BeamAPI.class);
        set(b, "source", s);
        set(b, "to", new Vector2f(100f, 0f));
        set(b, "brightness", 1f);
        set(b, "width", 10f);
        set(b, "damageTarget", t);
        AL_RespectBeamEffect e = new AL_RespectBeamEffect();
        for (int i = 0; i < 300; i++) e.advance(0.6f, engine, b);
        int arcs = calls("spawnEmpArcPierceShields").size();
        // The arcs are random, so their count is only bounded, at 20 to 90 of the 300 frames.
        assertTrue(arcs > 20 && arcs < 90);
        Object[] arc = calls("spawnEmpArcPierceShields").get(0).args;
        // The arc starts at (95, 0), 5 units short of the tip at (100, 0).
        assertEquals(new Vector2f(95f, 0f), arc[1]);
        assertSame(t, arc[3]);
        assertEquals(150f, arc[5]);
        // The thickness argument of 11 is one more than the beam width of 10.
        assertEquals(11f, arc[9]);
        set(t.getShield(), "isWithinArc", true);
        flux(s).currFlux = 50f;
        for (int i = 0; i < 300; i++) e.advance(0.6f, engine, b);
        // With the shield covering the hit and flux at half, the total count must not change.
        assertEquals(arcs, calls("spawnEmpArcPierceShields").size());
    }
}
