/*
 * Checks that the flux transfer system reports its target state through getInfoText and isUsable,
 * and that one active frame moves flux from the ship to its locked target, soft flux before hard.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.standin.FluxTracker;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Test;

import static org.junit.Assert.*;

public class AL_FluxTransferArrayStatsTest extends SystemCase {

    @Test
    public void movesFluxSoftFirstToTheTargetInRangeAndSaysWhyItCannot() {
        ShipAPI ship = ship(0, 0, 0, 100), target = ship(1, 500, 0, 100);
        // Both the mouse target and the ship target are cleared, so the first info text can only
        // come from having no target.
        StandIn.set(StandIn.set(ship, "mouseTarget", null), "shipTarget", null);
        FluxTracker own = TestGame.flux(ship), theirs = TestGame.flux(target);
        own.maxFlux = theirs.maxFlux = 1000f;
        own.currFlux = 500f;
        own.hardFlux = 450f;
        ShipSystemAPI idle = StandIn.set(StandIn.of(ShipSystemAPI.class), "state", ShipSystemAPI.SystemState.IDLE);
        AL_FluxTransferArrayStats system = new AL_FluxTransferArrayStats();
        assertEquals("NO TARGET", system.getInfoText(idle, ship));
        StandIn.set(ship, "shipTarget", target);
        frame(system, ship, IDLE, 0f, 0.1f);
        assertEquals("READY", system.getInfoText(idle, ship));
        assertTrue(system.isUsable(idle, ship));
        frame(system, ship, ACTIVE, 1f, 0.1f);
        // 500 current flux with 450 hard leaves 50 soft. 67 moves across, and the target's 17 hard
        // is exactly 67 minus 50, so all the soft flux went first.
        assertEquals(433f, own.currFlux, 0.01f);
        assertEquals(67f, theirs.currFlux, 0.01f);
        assertEquals(17f, theirs.hardFlux, 0.01f);
        target.getLocation().set(900, 0);
        frame(system, ship, IDLE, 0f, 0.1f);
        // At 500 units the target was in range; at 900 it is past it.
        assertEquals("OUT OF RANGE", system.getInfoText(idle, ship));
        assertFalse(system.isUsable(idle, ship));
    }
}
