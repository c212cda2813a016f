/*
 * Checks the Boson phase cloak. While active, the ship is phased and its top speed is tripled.
 * After unapply, copy positions are set along the ship's recorded path, and arcs hit the enemy
 * ship and the asteroid near it. The system stays unusable until that has finished.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.CombatAsteroidAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import static org.junit.Assert.*;

public class AL_BosonPhaseCloakStatsTest extends SystemCase {

    @Test
    public void ghostReplaysThePathArcingShipsAndAsteroidsAndBlocksReuseUntilDone() {
        ShipAPI ship = ship(0, 0, 0, 50), enemy = ship(1, 300, 0, 30);
        MutableStat speed = stat(ship, "maxSpeed", 100f);
        CombatAsteroidAPI rock = StandIn.of(CombatAsteroidAPI.class);
        // The asteroid sits at (600, 0), the end of the path, with owner 100.
        StandIn.set(StandIn.set(rock, "location", new Vector2f(600, 0)), "owner", 100);
        TestGame.engine.getAsteroids().add(rock);
        ShipSystemAPI off = StandIn.set(StandIn.of(ShipSystemAPI.class), "active", false);
        AL_BosonPhaseCloakStats system = new AL_BosonPhaseCloakStats();
        frame(system, ship, ACTIVE, 1f, 0.1f);
        assertTrue(ship.isPhased());
        // Top speed 100 reads 300 while the system is active.
        assertEquals(300f, speed.getModifiedValue(), 0.01f);
        // Six frames move the ship from x 100 to 600 in steps of 0.3 seconds, which lays down the
        // path.
        for (int x = 100; x <= 600; x += 100) {
            ship.getLocation().set(x, 0);
            frame(system, ship, ACTIVE, 1f, 0.3f);
        }
        system.unapply(ship.getMutableStats(), "sys");
        assertEquals(100f, speed.getModifiedValue(), 0f);
        // Right after unapply the system is not usable and no arc has been spawned yet. off is a
        // ship system that is not active.
        assertFalse(system.isUsable(off, ship));
        assertTrue(calls("spawnEmpArc").isEmpty());
        // Cooldown frames of 0.05 seconds run until the system is usable again, capped at 100
        // frames, or 5 seconds.
        for (int i = 0; i < 100 && !system.isUsable(off, ship); i++) frame(system, ship, COOLDOWN, 0f, 0.05f);
        assertTrue(system.isUsable(off, ship));
        // At least one copy position lies strictly between x 0 and 600.
        assertTrue(calls("setCopyLocation").stream().anyMatch(c -> c.args[0] != null && ((Vector2f) c.args[0]).x > 0f && ((Vector2f) c.args[0]).x < 600f));
        // The ship is the source of an arc on the enemy at (300, 0) carrying 50, and the asteroid
        // takes an arc of 200.
        assertTrue(calls("spawnEmpArc").stream().anyMatch(c -> c.args[0] == ship && c.args[3] == enemy && (float) c.args[5] == 50f));
        assertTrue(calls("spawnEmpArc").stream().anyMatch(c -> c.args[3] == rock && (float) c.args[5] == 200f));
    }
}
