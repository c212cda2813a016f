/*
 * Checks that each activation flips the carrier's mode, BOMB after the first and STRIKE after the
 * second. While the carrier is idle in BOMB mode, its bombers gain top speed over time. That bonus
 * disappears while the system is active and stays off in STRIKE mode.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.FighterWingAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.loading.WingRole;
import com.fs.starfarer.api.standin.StandIn;
import org.junit.Test;

import static org.junit.Assert.*;

public class AL_PurplePrincipleStatsTest extends SystemCase {

    @Test
    public void eachActivationFlipsTheModeAndIdleBuffsTheBombers() {
        ShipAPI carrier = ship(0, 0, 0, 100), bomber = ship(0, 100, 0, 10);
        // The bomber is tied to the carrier only through its wing's source ship, and the wing's
        // role marks it as a bomber.
        FighterWingAPI wing = StandIn.set(StandIn.of(FighterWingAPI.class), "sourceShip", carrier);
        StandIn.set(wing, "role", WingRole.BOMBER);
        StandIn.set(StandIn.set(bomber, "fighter", true), "wing", wing);
        MutableStat speed = stat(bomber, "maxSpeed", 100f);
        AL_PurplePrincipleStats system = new AL_PurplePrincipleStats();
        frame(system, carrier, IN, 0.5f, 0.1f);
        assertEquals("BOMB", system.getInfoText(null, carrier));
        frame(system, carrier, IDLE, 0f, 0.1f);
        assertEquals(110f, speed.getModifiedValue(), 0.01f);
        frame(system, carrier, IDLE, 0f, 0.2f);
        // 0.1 s gave 10 percent, but 0.3 s in total gives 25 rather than 30, so the bonus stops at
        // 25 percent.
        assertEquals(125f, speed.getModifiedValue(), 0.01f);
        assertEquals(AL_PurplePrincipleStats.PrincipleMode.BOMB, AL_PurplePrincipleStats.getMode(carrier));
        assertEquals("+25% bomber top speed", system.getStatusData(0, IDLE, 0f).text);
        frame(system, carrier, ACTIVE, 1f, 0.1f);
        assertEquals(100f, speed.getModifiedValue(), 0f);
        frame(system, carrier, IDLE, 0f, 0.3f);
        assertEquals("STRIKE", system.getInfoText(null, carrier));
        assertEquals(100f, speed.getModifiedValue(), 0f);
    }
}
