/*
 * Checks the Euclid ALG system. It raises the top speed of an ally ahead of the ship whose heading
 * fits. It leaves alone an enemy, an ally facing across the lane, and an ally far to the side. The
 * bonus goes away when the ally leaves the lane and after unapply.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.standin.StandIn;
import org.junit.Test;

import static org.junit.Assert.*;

public class AL_EuclidALGStatsTest extends SystemCase {

    @Test
    public void speedsAlliesInItsLaneByHeadingAndDropsThoseThatLeave() {
        ShipAPI ship = ship(0, 0, 0, 100), ally = ship(0, 500, 300, 50), across = ship(0, 300, 0, 50),
                enemy = ship(1, 300, 100, 50), wide = ship(0, 0, 900, 50);
        // The ally at (500, 300) faces 45 degrees and gains 25. across at (300, 0) lies straight
        // ahead but faces 100 degrees and gains nothing, so heading matters as well as position.
        StandIn.set(ally, "facing", 45f);
        StandIn.set(across, "facing", 100f);
        MutableStat a = stat(ally, "maxSpeed", 100f), b = stat(across, "maxSpeed", 100f),
                e = stat(enemy, "maxSpeed", 100f), w = stat(wide, "maxSpeed", 100f);
        AL_EuclidALGStats system = new AL_EuclidALGStats();
        frame(system, ship, ACTIVE, 1f, 0.1f);
        assertEquals(125f, a.getModifiedValue(), 0.01f);
        for (MutableStat s : new MutableStat[]{b, e, w}) assertEquals(100f, s.getModifiedValue(), 0f);
        assertEquals("Allies ahead: top speed +25", system.getStatusData(0, ACTIVE, 0.5f).text);
        // At (3000, 0) the ally is out of range, and the next frame returns its speed to 100.
        ally.getLocation().set(3000, 0);
        frame(system, ship, ACTIVE, 1f, 0.1f);
        assertEquals(100f, a.getModifiedValue(), 0f);
        ally.getLocation().set(500, 300);
        frame(system, ship, ACTIVE, 1f, 0.1f);
        // The ally is moved back before unapply, and after unapply its speed reads 100.
        system.unapply(ship.getMutableStats(), "sys");
        assertEquals(100f, a.getModifiedValue(), 0f);
    }
}
