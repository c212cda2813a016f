/*
 * Checks that AL_BrainAI cuts shield damage taken to 0.78 on a cruiser with 30 vents and 15
 * capacitors, and that one 0.1 second combat tick pushes only nearby enemy missiles sideways while
 * the ship's own and distant ones keep their course.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.CRUISER;
import static org.junit.Assert.*;

public class AL_BrainAITest {

    @Test
    public void ventsAndCapacitorsCutShieldDamageAndEnemyMissilesArePushedAway() {
        TestGame.reset();
        ShipAPI ship = TestGame.ship("AL_brain_attack", CRUISER, 0);
        // The multiplier is seeded at 1, so the asserted 0.78 reads directly as a 22% cut.
        StandIn.set(ship.getMutableStats(), "shieldDamageTakenMult", new MutableStat(1f));
        TestGame.variant(ship).fluxVents = 30;
        TestGame.variant(ship).fluxCapacitors = 15;
        AL_BrainAI mod = new AL_BrainAI();
        mod.applyEffectsBeforeShipCreation(CRUISER, ship.getMutableStats(), "AL_brainai");
        assertEquals(0.78f, ship.getMutableStats().getShieldDamageTakenMult().getModifiedValue(), 1e-4f);

        MissileAPI near = missile(1, 500f);
        MissileAPI own = missile(0, 500f);
        MissileAPI far = missile(1, 1200f);
        // All three missiles start at y 0 heading down at 500. Only the owner 1 missile at x 500
        // gains 50 of x velocity. So the push reaches past 500 but not to 1200, and it skips
        // missiles of owner 0, the ship's own side.
        mod.advanceInCombat(ship, 0.1f);
        assertEquals(new Vector2f(50f, -500f), near.getVelocity());
        assertEquals(new Vector2f(0f, -500f), own.getVelocity());
        assertEquals(new Vector2f(0f, -500f), far.getVelocity());
    }

    /**
     * Places a missile of the given owner at (x, 0), moving straight down at 500, in the engine's
     * missile list where the mod can find it.
     */
    private static MissileAPI missile(int owner, float x) {
        MissileAPI missile = StandIn.of(MissileAPI.class);
        StandIn.set(missile, "owner", owner);
        StandIn.set(missile, "location", new Vector2f(x, 0f));
        StandIn.set(missile, "velocity", new Vector2f(0f, -500f));
        TestGame.engine.getMissiles().add(missile);
        return missile;
    }
}
