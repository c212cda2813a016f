/*
 * Checks that the active system takes over enemy shots inside its radius. It gives each shot to
 * the ship's side and source, moves it out to 200 units and sends it at an enemy. Unapply must
 * restore speed and remove the per-ship entry from the engine's custom data. A second case checks
 * that a locked ally never becomes the aim.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import static org.junit.Assert.*;

public class AL_GodsWillDriverStatsTest extends SystemCase {

    @Test
    public void takesOverEnemyShotsInsideItsRadiusAndSendsThemAtAnEnemy() {
        ShipAPI ship = ship(0, 0, 0, 100), enemy = ship(1, 0, 500, 50);
        // The only enemy sits straight up at (0, 500) at half hull, so a velocity whose y part
        // exceeds 150 of its 200 means the shot was aimed at it.
        StandIn.set(StandIn.set(enemy, "hitpoints", 500f), "maxHitpoints", 1000f);
        StandIn.set(ship, "shipTarget", null);
        MutableStat speed = stat(ship, "maxSpeed", 100f);
        DamagingProjectileAPI shot = (DamagingProjectileAPI) TestGame.engine.spawnProjectile(enemy, null, "w",
                new Vector2f(50, 0), 180f, new Vector2f(-200, 0));
        AL_GodsWillDriverStats system = new AL_GodsWillDriverStats();
        frame(system, ship, ACTIVE, 1f, 0.1f);
        // At full level top speed rises from 100 to 250.
        assertEquals(250f, speed.getModifiedValue(), 0.01f);
        assertEquals(0, shot.getOwner());
        assertEquals(ship, shot.getSource());
        // The shot started 50 units out; it ends 200 from the ship's center and keeps its speed of
        // 200.
        assertEquals(200f, shot.getLocation().length(), 0.1f);
        assertEquals(200f, shot.getVelocity().length(), 0.1f);
        assertTrue(shot.getVelocity().y > 150f);
        system.unapply(ship.getMutableStats(), "sys");
        assertEquals(100f, speed.getModifiedValue(), 0f);
        // sys_s0 joins the system id with s0, the name ship() gives the first ship placed.
        assertFalse(TestGame.engine.getCustomData().containsKey("sys_s0"));
    }

    @Test
    public void aLockedAllyIsNeverWhereTheTakenShotsAreSent() {
        ShipAPI ship = ship(0, 0, 0, 100), enemy = ship(1, 0, 500, 50);
        StandIn.set(StandIn.set(enemy, "hitpoints", 500f), "maxHitpoints", 1000f);
        // The locked target is an ally 500 units below, opposite the enemy, so any shot sent at it
        // would have negative y velocity.
        StandIn.set(ship, "shipTarget", ship(0, 0, -500, 50));
        for (int i = 0; i < 10; i++) TestGame.engine.spawnProjectile(enemy, null, "w", new Vector2f(50, 0), 180f, new Vector2f(-200, 0));
        frame(new AL_GodsWillDriverStats(), ship, ACTIVE, 1f, 0.1f);
        for (DamagingProjectileAPI shot : TestGame.engine.getProjectiles()) assertTrue(shot.getVelocity().y > 150f);
    }
}
