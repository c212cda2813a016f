/*
 * Checks that the Eddy Displacer marks the ship's position during charge-up. When the system ends,
 * it detonates one damaging explosion at that mark, not where the ship has since moved.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.ShipAPI;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import static org.junit.Assert.*;

public class AL_EddyDisplacerStatsTest extends SystemCase {

    @Test
    public void detonatesOnceAtTheMarkedSpotWhenTheSystemEnds() {
        ShipAPI ship = ship(0, 100, 50, 50);
        AL_EddyDisplacerStats system = new AL_EddyDisplacerStats();
        frame(system, ship, IN, 0.5f, 0.1f);
        // The ship moves to (900, 900), yet the blast must land at (100, 50), where the ship was
        // during the IN frame.
        ship.getLocation().set(900, 900);
        frame(system, ship, ACTIVE, 1f, 0.1f);
        assertTrue(calls("spawnDamagingExplosion").isEmpty());
        system.unapply(ship.getMutableStats(), "sys");
        // unapply runs twice but only one explosion follows, so a repeated unapply does not
        // detonate again.
        system.unapply(ship.getMutableStats(), "sys");
        assertEquals(1, calls("spawnDamagingExplosion").size());
        Object[] blast = calls("spawnDamagingExplosion").get(0).args;
        assertEquals(ship, blast[1]);
        assertEquals(new Vector2f(100, 50), blast[2]);
        // The blast has radius 400, core radius 200, ENERGY damage from 0 to 1500, and the
        // PROJECTILE_NO_FF collision class.
        assertTrue(blast[0].toString().contains("radius=400.0, coreRadius=200.0, damage=0.0..1500.0 ENERGY, collision=PROJECTILE_NO_FF"));
    }
}
