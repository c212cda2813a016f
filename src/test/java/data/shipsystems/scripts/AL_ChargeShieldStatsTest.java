/*
 * Checks the Charge Shield system. Armor takes a quarter of normal damage while it runs. Its
 * damage strikes from this ship hit the enemy on the line toward the mouse target, and later
 * strikes are weaker. An enemy off that line is not hit during the first two frames and takes one
 * strike in a later frame at level 0.5.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.standin.StandIn;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import java.util.stream.Collectors;

import static org.junit.Assert.*;

public class AL_ChargeShieldStatsTest extends SystemCase {

    @Test
    public void arcsStrikeTheEnemyOnTheAimLessEachHitWhileArmorTakesAQuarter() {
        ShipAPI ship = ship(0, 0, 0, 50), enemy = ship(1, 500, 0, 50), side = ship(1, 0, 500, 50);
        StandIn.set(enemy, "exactBounds", null);
        StandIn.set(side, "exactBounds", null);
        // A mouse target at (1000, 0) puts the enemy at (500, 0) on the aim line and side at (0,
        // 500) off it.
        StandIn.set(ship, "mouseTarget", new Vector2f(1000, 0));
        MutableStat armor = stat(ship, "armorDamageTakenMult", 1f);
        AL_ChargeShieldStats system = new AL_ChargeShieldStats();
        frame(system, ship, IN, 0f, 0.1f);
        frame(system, ship, IN, 0f, 0.1f);
        assertEquals(0.25f, armor.getModifiedValue(), 0f);
        // Over two IN frames at level 0, the enemy takes 200, 200, 100 and 100 from this ship, in
        // that order.
        assertEquals(java.util.List.of(200f, 200f, 100f, 100f), calls("applyDamage").stream()
                .filter(c -> c.args[0] == enemy && c.args[7] == ship).map(c -> c.args[2]).collect(Collectors.toList()));
        assertTrue(calls("applyDamage").stream().noneMatch(c -> c.args[0] == side));
        frame(system, ship, IN, 0.5f, 0.1f);
        // At level 0.5 the side enemy takes exactly one strike of 200.
        assertEquals(java.util.List.of(200f), calls("applyDamage").stream()
                .filter(c -> c.args[0] == side).map(c -> c.args[2]).collect(Collectors.toList()));
        system.unapply(ship.getMutableStats(), "sys");
        // unapply returns armor damage taken to 1.
        assertEquals(1f, armor.getModifiedValue(), 0f);
    }
}
