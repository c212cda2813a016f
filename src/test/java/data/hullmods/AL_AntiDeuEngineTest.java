/*
 * Tests AL_AntiDeuEngine on the player's frigate. Before creation it raises max speed from 100 to
 * 125. In combat at flux level 0.2, over 110 steps of 0.1 s, speed is 125 at step 50 and 150 at
 * step 70, where engine repair time is 0.25. Speed is back at 125 by step 100, and repair time
 * ends at 1. The player-ship status shows "Charging: 4.0 s" at call 11 and a cooling-down text at
 * call 109.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Test;

import java.util.List;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.FRIGATE;
import static org.junit.Assert.*;

public class AL_AntiDeuEngineTest {

    @Test
    public void speedBonusIsDoubledForFourSecondsAfterFiveCalmSeconds() {
        TestGame.reset();
        ShipAPI ship = TestGame.ship("AL_test", FRIGATE, 0);
        TestGame.engine.setPlayerShip(ship);
        MutableShipStatsAPI stats = ship.getMutableStats();
        StandIn.set(stats, "maxSpeed", new MutableStat(100f));
        StandIn.set(stats, "combatEngineRepairTimeMult", new MutableStat(1f));
        StandIn.set(ship, "fluxLevel", 0.2f);
        AL_AntiDeuEngine mod = new AL_AntiDeuEngine();
        mod.applyEffectsBeforeShipCreation(FRIGATE, stats, "AL_antideuengine");
        assertEquals(125f, stats.getMaxSpeed().getModifiedValue(), 0.01f);

        // speed[i] is max speed after i + 1 steps, so index 70 is 7.1 s in.
        float[] speed = new float[110];
        for (int i = 0; i < 110; i++) {
            mod.advanceInCombat(ship, 0.1f);
            speed[i] = stats.getMaxSpeed().getModifiedValue();
            if (i == 70) assertEquals(0.25f, stats.getCombatEngineRepairTimeMult().getModifiedValue(), 0f);
        }
        assertEquals(125f, speed[50], 0.01f);
        // 150 is twice the +25 bonus on the 100 base.
        assertEquals(150f, speed[70], 0.01f);
        assertEquals(125f, speed[100], 0.01f);
        assertEquals(1f, stats.getCombatEngineRepairTimeMult().getModifiedValue(), 0f);
        // The fourth argument of each recorded status call is the status text.
        List<StandIn.Call> status = StandIn.calls("maintainStatusForPlayerShip");
        assertEquals("Charging: 4.0 s", status.get(11).args[3]);
        assertTrue(((String) status.get(109).args[3]).startsWith("Cooling down: "));
    }
}
