/*
 * Checks the jammer's two phases. While charging at half level it cuts top speed from 100 to 25
 * and armor damage taken to 0.15. On the way out it turns an incoming enemy shot back toward its
 * firer and damages the enemy at 250 units once, across two frames, leaving the one at 600
 * untouched; unapply then restores armor.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import data.TestGame;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import static org.junit.Assert.*;

public class AL_GlowFluxJammerStatsTest extends SystemCase {

    @Test
    public void slowsWhileChargingThenTurnsEnemyShotsAndDrainsEnemiesOnce() {
        ShipAPI ship = ship(0, 0, 0, 100), enemy = ship(1, 250, 0, 50), far = ship(1, 600, 0, 50);
        TestGame.flux(enemy).maxFlux = 10000f;
        MutableStat armor = stat(ship, "armorDamageTakenMult", 1f), speed = stat(ship, "maxSpeed", 100f);
        // An enemy shot at x 150, flying toward the ship at 300 units per second.
        DamagingProjectileAPI shot = (DamagingProjectileAPI) TestGame.engine.spawnProjectile(enemy, null, "w",
                new Vector2f(150, 0), 180f, new Vector2f(-300, 0));
        AL_GlowFluxJammerStats system = new AL_GlowFluxJammerStats();
        frame(system, ship, IN, 0.5f, 0.1f);
        assertEquals(25f, speed.getModifiedValue(), 0.01f);
        assertEquals(0.15f, armor.getModifiedValue(), 1e-5f);
        frame(system, ship, OUT, 1f, 0.1f);
        frame(system, ship, OUT, 0.5f, 0.1f);
        assertEquals(0, shot.getOwner());
        assertEquals(ship, shot.getSource());
        assertEquals(300f, shot.getVelocity().x, 0.01f);
        // Two OUT frames yield one applyDamage call, so the drain fires once and only on the
        // nearer enemy.
        assertEquals(1, calls("applyDamage").size());
        Object[] hit = calls("applyDamage").get(0).args;
        assertEquals(enemy, hit[0]);
        // In the engine's applyDamage argument order, the third argument is the damage amount and
        // the fifth the EMP amount.
        assertEquals(900f, (float) hit[2], 0.01f);
        assertEquals(150f, (float) hit[4], 0.01f);
        system.unapply(ship.getMutableStats(), "sys");
        assertEquals(1f, armor.getModifiedValue(), 0f);
    }
}
