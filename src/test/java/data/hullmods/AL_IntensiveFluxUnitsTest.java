/*
 * Checks AL_IntensiveFluxUnits on a frigate over two combat ticks. At 70% total flux and 20% hard
 * flux, dissipation gains 10% and shield upkeep rises 25%. At 60% flux and 40% hard flux both
 * effects are gone. So each tick re-evaluates the conditions and removes the bonus when they no
 * longer hold.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.standin.FluxTracker;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class AL_IntensiveFluxUnitsTest {
    @Before
    public void setUp() {
        TestGame.reset();
    }

    @Test
    public void dissipatesMoreAtLowHardFluxAndPaysMoreUpkeepAtHighFlux() {
        AL_IntensiveFluxUnits mod = new AL_IntensiveFluxUnits();
        ShipAPI ship = TestGame.ship("AL_x", HullSize.FRIGATE, 0);
        MutableShipStatsAPI stats = ship.getMutableStats();
        StandIn.set(stats, "fluxDissipation", new MutableStat(100f));
        StandIn.set(stats, "shieldUpkeepMult", new MutableStat(1f));
        FluxTracker flux = TestGame.flux(ship);
        flux.maxFlux = 1000f;
        flux.currFlux = 700f;
        // Total flux level comes from the tracker (700 / 1000 = 0.7), while hard flux level is set
        // on the ship separately.
        StandIn.set(ship, "hardFluxLevel", 0.2f);
        mod.advanceInCombat(ship, 0.1f);
        assertEquals(110f, stats.getFluxDissipation().getModifiedValue(), 1e-3f);
        assertEquals(1.25f, stats.getShieldUpkeepMult().getModifiedValue(), 1e-4f);

        flux.currFlux = 600f;
        StandIn.set(ship, "hardFluxLevel", 0.4f);
        mod.advanceInCombat(ship, 0.1f);
        // The thresholds lie between the two cases: hard flux between 0.2 and 0.4, or total flux
        // between 0.6 and 0.7.
        assertEquals(100f, stats.getFluxDissipation().getModifiedValue(), 1e-3f);
        assertEquals(1f, stats.getShieldUpkeepMult().getModifiedValue(), 1e-4f);
    }
}
