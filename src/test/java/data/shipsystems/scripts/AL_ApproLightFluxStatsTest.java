/*
 * Checks that the flux flare system adds no particles during an IN frame at level 0.4, adds two
 * during an ACTIVE frame at level 1, and reports the status text Flux flare released.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.ShipAPI;
import org.junit.Test;

import static org.junit.Assert.*;

public class AL_ApproLightFluxStatsTest extends SystemCase {

    @Test
    public void spraysParticlesOnlyAboveLevelPointFour() {
        ShipAPI ship = ship(0, 0, 0, 100);
        AL_ApproLightFluxStats system = new AL_ApproLightFluxStats();
        frame(system, ship, IN, 0.4f, 0.1f);
        assertTrue(calls("addSmoothParticle").isEmpty());
        frame(system, ship, ACTIVE, 1f, 0.1f);
        assertEquals(2, calls("addSmoothParticle").size());
        assertEquals("Flux flare released", system.getStatusData(0, ACTIVE, 1f).text);
    }
}
