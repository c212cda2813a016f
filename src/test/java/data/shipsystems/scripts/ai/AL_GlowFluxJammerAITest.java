/*
 * Checks that the jammer AI keeps the system on exactly while heavy fire approaches. One incoming
 * shot of 400 against a 5500-hitpoint ship is not enough, but 1000 is. A system already running is
 * left alone while the shot still approaches, and a call follows once the shot flies away.
 */
package data.shipsystems.scripts.ai;

import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import static data.shipsystems.scripts.ai.AL_ChargeShieldAITest.at;
import static data.shipsystems.scripts.ai.AL_ChargeShieldAITest.uses;
import static org.junit.Assert.assertEquals;

public class AL_GlowFluxJammerAITest {

    @Test
    public void jammerIsOnExactlyWhileHeavyFireComesIn() {
        TestGame.reset();
        ShipAPI ship = at(TestGame.ship("al", HullSize.CRUISER, 0), 0f, 0f);
        StandIn.set(ship, "collisionRadius", 100f);
        StandIn.set(ship, "maxHitpoints", 5500f);
        ShipwideAIFlags flags = new ShipwideAIFlags();
        // The incoming-damage flag stays set for the whole test.
        flags.setFlag(ShipwideAIFlags.AIFlags.HAS_INCOMING_DAMAGE, 1f);
        AL_GlowFluxJammerAI ai = new AL_GlowFluxJammerAI();
        ai.init(ship, ship.getSystem(), flags, TestGame.engine);
        DamagingProjectileAPI shot = StandIn.of(DamagingProjectileAPI.class);
        StandIn.set(shot, "location", new Vector2f(300f, 0f));
        StandIn.set(shot, "velocity", new Vector2f(-500f, 0f));
        StandIn.set(shot, "facing", 180f);
        StandIn.set(shot, "owner", 1);
        StandIn.set(shot, "damageAmount", 400f);
        TestGame.engine.getProjectiles().add(shot);
        ai.advance(0.3f, null, null, null);
        assertEquals(0, uses(ship));
        StandIn.set(shot, "damageAmount", 1000f);
        ai.advance(0.3f, null, null, null);
        assertEquals(1, uses(ship));
        // With the system marked active and on, a further useSystem call would switch it off.
        StandIn.set(ship.getSystem(), "active", true);
        StandIn.set(ship.getSystem(), "on", true);
        ai.advance(0.3f, null, null, null);
        assertEquals(0, uses(ship));
        // The shot now faces and moves away from the ship, so it no longer counts as incoming.
        StandIn.set(shot, "facing", 0f);
        StandIn.set(shot, "velocity", new Vector2f(500f, 0f));
        ai.advance(0.3f, null, null, null);
        assertEquals(1, uses(ship));
    }
}
