package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript.State;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Before;
import org.lwjgl.util.vector.Vector2f;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Ships placed in a fresh stand-in battle, and a system driven frame by frame through its states. */
abstract class SystemCase {
    static final State IDLE = State.IDLE, IN = State.IN, ACTIVE = State.ACTIVE, OUT = State.OUT, COOLDOWN = State.COOLDOWN;

    @Before
    public void reset() {
        TestGame.reset();
    }

    /** A cruiser of that side in play at (x, y) with that collision radius. */
    static ShipAPI ship(int owner, float x, float y, float radius) {
        // Names run s0, s1 and so on in order of creation. They are unique only because the
        // @Before reset empties the battle.
        ShipAPI ship = TestGame.ship("s" + TestGame.engine.getShips().size(), ShipAPI.HullSize.CRUISER, owner);
        StandIn.set(ship, "location", new Vector2f(x, y));
        StandIn.set(ship, "collisionRadius", radius);
        return ship;
    }

    /** The ship's stat of that name, given that base. */
    static MutableStat stat(ShipAPI ship, String name, float base) {
        MutableStat stat = new MutableStat(base);
        StandIn.set(ship.getMutableStats(), name, stat);
        return stat;
    }

    /** One engine frame of dt seconds in which the game applies the ship's system. */
    static void frame(ShipSystemStatsScript system, ShipAPI ship, State state, float level, float dt) {
        // The engine advances before the system applies, so anything the system reads from the
        // engine already includes this dt.
        TestGame.engine.advance(dt);
        system.apply(ship.getMutableStats(), "sys", state, level);
    }

    /** Checks a dash: that top speed at half level with energy immunity, base speed on the way out, immunity kept until unapply, that status text. */
    static void dash(ShipSystemStatsScript system, float halfSpeed, String status) {
        ShipAPI ship = ship(0, 0, 0, 100);
        MutableStat speed = stat(ship, "maxSpeed", 100f), energy = stat(ship, "energyDamageTakenMult", 1f);
        // The ship starts at top speed 100 and energy damage taken 1; the expected speed is
        // halfSpeed.
        frame(system, ship, ACTIVE, 0.5f, 0.1f);
        assertEquals(halfSpeed, speed.getModifiedValue(), 0.01f);
        assertEquals(0f, energy.getModifiedValue(), 0f);
        frame(system, ship, OUT, 0.4f, 0.1f);
        assertEquals(100f, speed.getModifiedValue(), 0f);
        assertEquals(0f, energy.getModifiedValue(), 0f);
        system.unapply(ship.getMutableStats(), "sys");
        assertEquals(1f, energy.getModifiedValue(), 0f);
        // The status text is read for index 1 at full level.
        assertEquals(status, system.getStatusData(1, ACTIVE, 1f).text);
    }

    static List<StandIn.Call> calls(String method) {
        return StandIn.calls(method);
    }
}
