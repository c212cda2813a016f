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

/** Ships placed in a fresh stand-in battle, and a system driven frame by frame through its states. */
abstract class SystemCase {
    static final State IDLE = State.IDLE, IN = State.IN, ACTIVE = State.ACTIVE, OUT = State.OUT, COOLDOWN = State.COOLDOWN;

    @Before
    public void reset() {
        TestGame.reset();
    }

    /** A cruiser of that side in play at (x, y) with that collision radius. */
    static ShipAPI ship(int owner, float x, float y, float radius) {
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
        TestGame.engine.advance(dt);
        system.apply(ship.getMutableStats(), "sys", state, level);
    }

    static List<StandIn.Call> calls(String method) {
        return StandIn.calls(method);
    }
}
