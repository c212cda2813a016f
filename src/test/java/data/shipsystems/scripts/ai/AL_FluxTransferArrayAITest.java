/*
 * Checks that the flux transfer AI fires at its locked enemy when the ship's 600 flux would push
 * the target's 500 past its 1000 cap. With one charge it holds once the sum falls under the cap,
 * and it fires at lower flux as more charges remain.
 */
package data.shipsystems.scripts.ai;

import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript.State;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import data.shipsystems.scripts.AL_FluxTransferArrayStats;
import org.junit.Test;

import static data.shipsystems.scripts.ai.AL_ChargeShieldAITest.at;
import static data.shipsystems.scripts.ai.AL_ChargeShieldAITest.uses;
import static org.junit.Assert.assertEquals;

public class AL_FluxTransferArrayAITest {

    @Test
    public void usesTransferWhenItWouldOverflowTheTarget() {
        TestGame.reset();
        ShipAPI ship = at(TestGame.ship("al", HullSize.CRUISER, 0), 0f, 0.6f);
        ShipAPI target = at(TestGame.ship("e", HullSize.CRUISER, 1), 500f, 0.5f);
        StandIn.set(target.getMutableStats(), "fluxDissipation", new MutableStat(100f));
        StandIn.set(ship, "shipTarget", target);
        new AL_FluxTransferArrayStats().apply(ship.getMutableStats(), "ft", State.IDLE, 0f);
        // ammo is the number of charges the AI sees left.
        StandIn.set(ship.getSystem(), "ammo", 1);
        AL_FluxTransferArrayAI ai = new AL_FluxTransferArrayAI();
        ai.init(ship, ship.getSystem(), new ShipwideAIFlags(), TestGame.engine);
        ai.advance(0.1f, null, null, null);
        assertEquals(1, uses(ship));
        // 600 plus 300 is 900, under the 1000 cap, so one charge no longer leads to a use.
        TestGame.flux(target).currFlux = 300f;
        ai.advance(0.1f, null, null, null);
        assertEquals(0, uses(ship));
        StandIn.set(ship.getSystem(), "ammo", 2);
        ai.advance(0.1f, null, null, null);
        assertEquals(1, uses(ship));
        TestGame.flux(target).currFlux = 0f;
        // With 300 flux against an empty target, two charges are not enough and a third is needed.
        TestGame.flux(ship).currFlux = 300f;
        ai.advance(0.1f, null, null, null);
        assertEquals(0, uses(ship));
        StandIn.set(ship.getSystem(), "ammo", 3);
        ai.advance(0.1f, null, null, null);
        assertEquals(1, uses(ship));
    }
}
