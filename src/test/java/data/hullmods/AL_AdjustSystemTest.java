/*
 * Tests AL_AdjustSystem in combat on a cruiser with 100 flux dissipation, 1000 max flux, 600
 * current and 100 hard. Two 0.1 s steps give a flat +65 dissipation and a ×1.15 multiplier, raise
 * hard flux to 115 and set alfc_damageMult to 1.12. With hard flux raised to 300, another step
 * leaves it unchanged.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.standin.FluxTracker;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Test;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.CRUISER;
import static org.junit.Assert.*;

public class AL_AdjustSystemTest {

    @Test
    public void inCombatRaisesDissipationHardensFluxAndCorrosionDamage() {
        TestGame.reset();
        ShipAPI ship = TestGame.ship("AL_test", CRUISER, 0);
        MutableShipStatsAPI stats = ship.getMutableStats();
        StandIn.set(stats, "fluxDissipation", new MutableStat(100f));
        FluxTracker flux = TestGame.flux(ship);
        flux.maxFlux = 1000f;
        flux.currFlux = 600f;
        flux.hardFlux = 100f;
        AL_AdjustSystem mod = new AL_AdjustSystem();
        mod.advanceInCombat(ship, 0.1f);
        mod.advanceInCombat(ship, 0.1f);
        // (100 + 65) × 1.15 = 189.75 after two calls, so the bonus is not applied twice.
        assertEquals((100f + 65f) * 1.15f, stats.getFluxDissipation().getModifiedValue(), 0.01f);
        assertEquals(115f, flux.hardFlux, 0.01f);
        assertEquals(1.12f, stats.getDynamic().getValue("alfc_damageMult"), 1e-4f);

        // At 300 hard flux out of 600 current, one more step leaves hard flux as it is.
        flux.hardFlux = 300f;
        mod.advanceInCombat(ship, 0.1f);
        assertEquals(300f, flux.hardFlux, 0f);
    }
}
