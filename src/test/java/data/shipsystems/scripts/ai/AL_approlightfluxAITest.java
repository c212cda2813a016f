/*
 * Checks when the AI uses its system given shield state, charges, total and hard flux. Only during
 * an attack run at high hard flux does it spend its last charge, turn the shield off, and set the
 * flags to keep shields down and back off.
 */
package data.shipsystems.scripts.ai;

import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.combat.ShipwideAIFlags.AIFlags;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Test;

import static data.shipsystems.scripts.ai.AL_ChargeShieldAITest.at;
import static data.shipsystems.scripts.ai.AL_ChargeShieldAITest.uses;
import static org.junit.Assert.*;

public class AL_approlightfluxAITest {

    /**
     * Each run resets the game and builds a fresh ship and AI, but the flags object passed in
     * carries over, which lets the first test check that no run set BACK_OFF.
     */
    private int run(boolean shieldOff, int ammo, float flux, float hard, ShipwideAIFlags flags) {
        TestGame.reset();
        ShipAPI ship = at(TestGame.ship("al", HullSize.CRUISER, 0), 0f, flux);
        StandIn.set(ship.getShield(), "off", shieldOff);
        StandIn.set(ship.getSystem(), "ammo", ammo);
        StandIn.set(ship, "hardFluxLevel", hard);
        AL_approlightfluxAI ai = new AL_approlightfluxAI();
        ai.init(ship, ship.getSystem(), flags, TestGame.engine);
        ai.advance(0.3f, null, null, null);
        return uses(ship);
    }

    @Test
    public void usesSystemFromFluxAndSpareCharges() {
        ShipwideAIFlags flags = new ShipwideAIFlags();
        assertEquals(1, run(true, 2, 0.3f, 0f, flags));
        assertEquals(0, run(true, 1, 0.3f, 0f, flags));
        assertEquals(1, run(false, 2, 0.5f, 0.3f, flags));
        assertEquals(0, run(false, 1, 0.5f, 0.3f, flags));
        // High hard flux with one charge and no attack run leaves the system unused.
        assertEquals(0, run(false, 1, 0.9f, 0.85f, flags));
        assertFalse(flags.hasFlag(AIFlags.BACK_OFF));
    }

    @Test
    public void dropsShieldsAndBacksOffOnAHighHardFluxAttackRun() {
        ShipwideAIFlags flags = new ShipwideAIFlags();
        flags.setFlag(AIFlags.IN_ATTACK_RUN, 1f);
        assertEquals(1, run(false, 1, 0.9f, 0.85f, flags));
        assertEquals(1, StandIn.calls("toggleOff").size());
        assertTrue(flags.hasFlag(AIFlags.DO_NOT_USE_SHIELDS) && flags.hasFlag(AIFlags.BACK_OFF));
    }
}
