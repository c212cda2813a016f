/*
 * Runs AL_ContractVower for 6000 ticks of 0.1 s (600 seconds). It records each tick where flux
 * dissipation crosses above or back to its base of 100, then checks the rhythm of on and off spans
 * and the EMP resistance that builds over time.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class AL_ContractVowerTest {

    @Test
    public void burstsForThreeSecondsAboutEveryTwelveAndEmpResistanceGrows() {
        TestGame.reset();
        ShipAPI ship = TestGame.ship("AL_test", ShipAPI.HullSize.CRUISER, 0);
        MutableShipStatsAPI stats = ship.getMutableStats();
        StandIn.set(stats, "fluxDissipation", new MutableStat(100f));
        StandIn.set(stats, "empDamageTakenMult", new MutableStat(1f));
        AL_ContractVower mod = new AL_ContractVower();
        List<Integer> edges = new ArrayList<>();
        // Tracks whether the boost was active on the previous tick, so each on-to-off or off-to-on
        // change is recorded once.
        boolean was = false;
        for (int i = 1; i <= 6000; i++) {
            mod.advanceInCombat(ship, 0.1f);
            boolean on = stats.getFluxDissipation().getModifiedValue() > 100f;
            if (on != was) edges.add(i);
            was = on;
            // At tick 1000, which is 100 seconds in, EMP damage taken has fallen to 0.9.
            if (i == 1000) assertEquals(0.9f, stats.getEmpDamageTakenMult().getModifiedValue(), 1e-4f);
        }
        // The first burst starts between ticks 108 and 133, that is 10.8 to 13.3 seconds in.
        assertTrue(edges.get(0) >= 108 && edges.get(0) <= 133);
        for (int k = 1; k < edges.size(); k++) {
            int gap = edges.get(k) - edges.get(k - 1);
            // Odd gaps are burst lengths of 30 to 31 ticks (about 3 s). Even gaps are pauses of
            // 108 to 133 ticks, matching the first wait.
            assertTrue(gap + " at " + k, k % 2 == 1 ? gap >= 30 && gap <= 31 : gap >= 108 && gap <= 133);
        }
        // By 600 seconds EMP damage taken has settled at 0.5.
        assertEquals(0.5f, stats.getEmpDamageTakenMult().getModifiedValue(), 1e-4f);
    }
}
