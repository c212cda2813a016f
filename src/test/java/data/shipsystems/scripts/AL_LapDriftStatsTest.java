/*
 * Checks that the active system phases the ship, raises time flow to 6 and cuts dissipation from
 * 100 to 75. An OUT frame at level 0 must end phasing, and unapply must return time to 1.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import org.junit.Test;

import static org.junit.Assert.*;

public class AL_LapDriftStatsTest extends SystemCase {

    @Test
    public void phasesAndSpeedsUpTimeAboveTheThresholdAndUndoesIt() {
        ShipAPI ship = ship(0, 0, 0, 100);
        MutableStat time = stat(ship, "timeMult", 1f), dissipation = stat(ship, "fluxDissipation", 100f);
        AL_LapDriftStats system = new AL_LapDriftStats();
        frame(system, ship, ACTIVE, 1f, 0.1f);
        assertTrue(ship.isPhased());
        assertEquals(6f, time.getModifiedValue(), 1e-4f);
        assertEquals(75f, dissipation.getModifiedValue(), 1e-3f);
        frame(system, ship, OUT, 0f, 0.1f);
        assertFalse(ship.isPhased());
        system.unapply(ship.getMutableStats(), "sys");
        assertEquals(1f, time.getModifiedValue(), 0f);
    }
}
