/*
 * Checks AL_ElementMod on a frigate. Shield damage taken falls to 0.75, and a dynamic
 * shield_pierced_mult of 0.5 is set. A 200 soft flux spike is then half bled off at once, and the
 * bled-off flux is gradually added back.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.standin.FluxTracker;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Test;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.FRIGATE;
import static org.junit.Assert.*;

public class AL_ElementModTest {

    @Test
    public void shieldsTakeLessAndHalfAFluxSpikeIsBledOffThenMostlyReturned() {
        TestGame.reset();
        ShipAPI ship = TestGame.ship("AL_test", FRIGATE, 0);
        MutableShipStatsAPI stats = ship.getMutableStats();
        StandIn.set(stats, "shieldDamageTakenMult", new MutableStat(1f));
        AL_ElementMod mod = TestGame.hullMod(new AL_ElementMod(), "AL_elementmod");
        mod.applyEffectsBeforeShipCreation(FRIGATE, stats, "AL_elementmod");
        assertEquals(0.75f, stats.getShieldDamageTakenMult().getModifiedValue(), 1e-4f);
        assertEquals(0.5f, stats.getDynamic().getValue("shield_pierced_mult"), 0f);

        FluxTracker flux = TestGame.flux(ship);
        // One tick before the spike lets the mod see the flux level the spike is measured from.
        mod.advanceInCombat(ship, 0.05f);
        flux.increaseFlux(200f, false);
        for (int i = 0; i < 12; i++) mod.advanceInCombat(ship, 0.05f);
        // After 12 ticks of 0.05 s: 200 − 100 bled off, plus 6 × 4.5 = 27 returned, gives about
        // 127.
        assertEquals(200f - 100f + 6 * 4.5f, flux.currFlux, 0.5f);
        for (int i = 0; i < 60; i++) mod.advanceInCombat(ship, 0.05f);
        // After 72 ticks in all, the returned flux has reached 20 × 4.5 = 90, so flux sits near
        // 190.
        assertEquals(200f - 100f + 20 * 4.5f, flux.currFlux, 0.5f);
    }
}
