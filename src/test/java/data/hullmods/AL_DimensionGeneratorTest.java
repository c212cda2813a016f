/*
 * Checks AL_DimensionGenerator's absorption of projectiles. Twenty enemy shots of 100 damage sit
 * at x 150, moving toward a cruiser of radius 100. One combat tick must remove the absorbed shots
 * from the engine, show one damage text per shot, and turn them into flux that is 95% hard. A low
 * flux cap stops absorption early, while shots already taken stay removed. The ship field is
 * shared between absorbFrom and each test.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.standin.FluxTracker;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import java.util.List;

import static org.junit.Assert.*;

public class AL_DimensionGeneratorTest {
    private ShipAPI ship;

    @Test
    public void absorbsEnemyShotsOnACollisionCourseIntoMostlyHardFlux() {
        FluxTracker flux = absorbFrom(100000f);
        // Two decoys: an enemy shot moving away at +1000, and a shot of owner 0 moving inward.
        // Neither may be absorbed.
        DamagingProjectileAPI away = shot(1, 1000f), own = shot(0, -1000f);
        new AL_DimensionGenerator().advanceInCombat(ship, 0.1f);
        int absorbed = StandIn.calls("removeEntity").size();
        assertTrue(absorbed > 0);
        List<DamagingProjectileAPI> left = TestGame.engine.getProjectiles();
        // 20 inbound shots plus the 2 decoys make 22. Whatever was removed must be missing from
        // the list.
        assertEquals(22 - absorbed, left.size());
        assertTrue(left.contains(away) && left.contains(own));
        assertEquals(absorbed, StandIn.calls("addFloatingDamageText").size());
        // Each absorbed shot of 100 damage adds about 100 flux.
        assertEquals(100f * absorbed, flux.currFlux, 0.1f * absorbed);
        assertEquals(0.95f, flux.hardFlux / flux.currFlux, 1e-4f);
    }

    @Test
    public void shotsAbsorbedBeforeOneThatWouldFillTheFluxAreStillRemoved() {
        FluxTracker flux = absorbFrom(250f);
        new AL_DimensionGenerator().advanceInCombat(ship, 0.1f);
        // With a 250 flux cap only two shots are absorbed and removed, leaving 196 flux.
        assertEquals(2, StandIn.calls("removeEntity").size());
        assertEquals(196f, flux.currFlux, 0.1f);
    }

    /** A fresh battle with our cruiser of radius 100 at 70 % CR and that max flux, and 20 enemy shots of 100 on a collision course. */
    private FluxTracker absorbFrom(float maxFlux) {
        TestGame.reset();
        ship = TestGame.ship("AL_test", ShipAPI.HullSize.CRUISER, 0);
        StandIn.set(ship, "collisionRadius", 100f);
        StandIn.set(ship, "currentCR", 0.7f);
        FluxTracker flux = TestGame.flux(ship);
        flux.maxFlux = maxFlux;
        for (int i = 0; i < 20; i++) shot(1, -1000f);
        return flux;
    }

    /**
     * The sign of speed sets direction along x from x 150: negative heads toward the origin,
     * positive heads away.
     */
    private static DamagingProjectileAPI shot(int owner, float speed) {
        DamagingProjectileAPI proj = StandIn.of(DamagingProjectileAPI.class);
        StandIn.set(proj, "owner", owner);
        StandIn.set(proj, "damageAmount", 100f);
        StandIn.set(proj, "location", new Vector2f(150f, 0f));
        StandIn.set(proj, "velocity", new Vector2f(speed, 0f));
        TestGame.engine.getProjectiles().add(proj);
        return proj;
    }
}
