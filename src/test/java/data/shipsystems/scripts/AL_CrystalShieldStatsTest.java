/*
 * Checks the Crystal Shield over one active frame. Beam damage taken drops to a quarter. An enemy
 * projectile is removed from play while the ship's own projectile and the ship stay. Every damage
 * call hits only the enemy, with the ship as the source.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import static org.junit.Assert.*;

public class AL_CrystalShieldStatsTest extends SystemCase {

    @Test
    public void deletesEnemyShotsPulsesDamageAtEnemiesAndSparesItsOwnShip() {
        ShipAPI ship = ship(0, 0, 0, 100), enemy = ship(1, 400, 0, 50);
        StandIn.set(enemy, "exactBounds", null);
        StandIn.set(enemy, "shield", null);
        MutableStat beam = stat(ship, "beamDamageTakenMult", 1f);
        // Both projectiles sit at (200, 0), between the ship at the origin and the enemy at (400,
        // 0), so only their owners differ.
        CombatEntityAPI theirs = TestGame.engine.spawnProjectile(enemy, null, "w", new Vector2f(200, 0), 0f, null);
        CombatEntityAPI ours = TestGame.engine.spawnProjectile(ship, null, "w", new Vector2f(200, 0), 0f, null);
        AL_CrystalShieldStats system = new AL_CrystalShieldStats();
        frame(system, ship, ACTIVE, 1f, 0.1f);
        assertEquals(0.25f, beam.getModifiedValue(), 0f);
        assertFalse(TestGame.engine.isEntityInPlay(theirs));
        assertTrue(TestGame.engine.isEntityInPlay(ours));
        assertTrue(TestGame.engine.isEntityInPlay(ship));
        assertTrue(calls("applyDamage").stream().allMatch(c -> c.args[0] == enemy && c.args[7] == ship));
        float dealt = (float) calls("applyDamage").stream().mapToDouble(c -> (float) c.args[2]).sum();
        // Total damage must be 400 × (1 - 362/900) ≈ 239.1, within 5.
        assertEquals(400f * (1f - 362f / 900f), dealt, 5f);
    }
}
