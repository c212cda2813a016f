/*
 * Checks AL_DeuStoveAuto on the player's ship. Above half flux, two AL_DeuStove ticks in combat
 * must start ignition by themselves, shown by the "Igniting..." status and the AL_deu_prepare
 * sound. Once AL_DeuStove is removed from the variant, the auto mod is no longer applicable and
 * removes itself when applied.
 */
package data.hullmods;

import com.fs.starfarer.api.GameState;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Test;

import java.util.List;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.CRUISER;
import static org.junit.Assert.*;

public class AL_DeuStoveAutoTest {

    @Test
    public void playerBufferIgnitesByItselfAboveHalfFluxAndAutoLeavesWithoutIt() {
        TestGame.reset();
        ShipAPI ship = TestGame.ship("AL_test", CRUISER, 0);
        TestGame.variant(ship).addPermaMod("AL_DeuStove");
        TestGame.variant(ship).addPermaMod("AL_deustove_auto");
        TestGame.engine.setPlayerShip(ship);
        // 600 flux at a level of 0.6 puts the ship above the half-flux threshold that triggers
        // automatic ignition.
        StandIn.set(ship, "currFlux", 600f);
        StandIn.set(ship, "fluxLevel", 0.6f);
        AL_DeuStoveAuto auto = TestGame.hullMod(new AL_DeuStoveAuto(), "AL_deustove_auto");
        assertTrue(auto.isApplicableToShip(ship));
        auto.applyEffectsAfterShipCreation(ship, "AL_deustove_auto");
        // AL_DeuStove only acts while the game state is COMBAT. The finally block restores
        // CAMPAIGN so later tests are not left in combat state.
        Global.setCurrentState(GameState.COMBAT);
        try {
            AL_DeuStove mod = new AL_DeuStove();
            mod.advanceInCombat(ship, 0.1f);
            mod.advanceInCombat(ship, 0.1f);
        } finally {
            Global.setCurrentState(GameState.CAMPAIGN);
        }
        List<StandIn.Call> status = StandIn.calls("maintainStatusForPlayerShip");
        // The second status update, not the first, carries the ignition text, so two ticks are
        // needed.
        assertEquals("Igniting...", status.get(1).args[3]);
        assertEquals("AL_deu_prepare", StandIn.calls("playSound").get(0).args[0]);

        TestGame.variant(ship).removeMod("AL_DeuStove");
        assertFalse(auto.isApplicableToShip(ship));
        // Applying the mod after its prerequisite is gone must strip AL_deustove_auto from the
        // variant.
        auto.applyEffectsAfterShipCreation(ship, "AL_deustove_auto");
        assertFalse(ship.getVariant().hasHullMod("AL_deustove_auto"));
    }
}
