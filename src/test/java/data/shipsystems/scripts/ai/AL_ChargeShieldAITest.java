/*
 * Checks when the charge shield AI calls useSystem. It should fire against four enemy missiles at
 * 300 units but not once they are friendly, and when pursuing a target at zero flux but not at
 * half flux. The helpers uses and at are shared by the other AI tests in this package.
 */
package data.shipsystems.scripts.ai;

import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import static org.junit.Assert.assertEquals;

public class AL_ChargeShieldAITest {

    /**
     * Counts this ship's useSystem calls, then removes every useSystem call from the log so the
     * next count sees only later advances.
     */
    static int uses(ShipAPI ship) {
        int n = 0;
        for (StandIn.Call call : StandIn.calls("useSystem")) if (call.target == ship) n++;
        StandIn.LOG.removeIf(call -> call.method.equals("useSystem"));
        return n;
    }

    /**
     * Places the ship at (x, 0) with 1000 max flux and sets current flux and fluxLevel from the
     * same fraction, so 0.6 gives 600 and 0.6.
     */
    static ShipAPI at(ShipAPI ship, float x, float flux) {
        StandIn.set(ship, "location", new Vector2f(x, 0f));
        TestGame.flux(ship).maxFlux = 1000f;
        TestGame.flux(ship).currFlux = flux * 1000f;
        StandIn.set(ship, "fluxLevel", flux);
        return ship;
    }

    @Test
    public void usesSystemUnderLightMissilesOrWhenEngagedAtLowFlux() {
        TestGame.reset();
        ShipAPI ship = at(TestGame.ship("al", HullSize.CRUISER, 0), 0f, 0f);
        ShipwideAIFlags flags = new ShipwideAIFlags();
        AL_ChargeShieldAI ai = new AL_ChargeShieldAI();
        ai.init(ship, ship.getSystem(), flags, TestGame.engine);
        for (int i = 0; i < 4; i++) {
            MissileAPI missile = StandIn.set(StandIn.of(MissileAPI.class), "location", new Vector2f(300f, 0f));
            StandIn.set(missile, "owner", 1);
            StandIn.set(missile, "hitpoints", 100f);
            TestGame.engine.getMissiles().add(missile);
        }
        ai.advance(0.6f, null, null, null);
        assertEquals(1, uses(ship));
        // The same missiles, now on the ship's own side, no longer lead to a use.
        for (MissileAPI missile : TestGame.engine.getMissiles()) StandIn.set(missile, "owner", 0);
        ai.advance(0.6f, null, null, null);
        assertEquals(0, uses(ship));

        ShipAPI target = at(TestGame.ship("e1", HullSize.CRUISER, 1), 500f, 1f);
        // Two full-flux enemies sit 500 units to either side.
        at(TestGame.ship("e2", HullSize.CRUISER, 1), -500f, 1f);
        flags.setFlag(ShipwideAIFlags.AIFlags.PURSUING, 1f);
        ai.advance(0.6f, null, null, target);
        assertEquals(1, uses(ship));
        // Only the ship's own flux changes, to half, and the use stops.
        at(ship, 0f, 0.5f);
        ai.advance(0.6f, null, null, target);
        assertEquals(0, uses(ship));
    }
}
