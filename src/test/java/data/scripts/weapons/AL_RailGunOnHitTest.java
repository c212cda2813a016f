/*
 * Checks the rail gun hit effect. A null target does nothing. A ship hit sprays 15 sparks at 100
 * to 400 speed, where 400 is a fifth of the shot's 2000, and spawns an explosion that moves with
 * the target.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.*;
import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_RailGunOnHitTest {

    @Test
    public void hitsSpraySparksAtAFifthOfShotSpeed() {
        reset();
        ShipAPI t = ship("t", CRUISER, 1);
        var p = set(of(DamagingProjectileAPI.class), "velocity", new Vector2f(0f, 2000f));
        // A null target must log nothing.
        new AL_RailGunOnHit().onHit(p, null, new Vector2f(), true, engine);
        assertTrue(LOG.isEmpty());
        new AL_RailGunOnHit().onHit(p, t, new Vector2f(40f, 0f), true, engine);
        assertEquals(15, calls("addHitParticle").size());
        for (Call c : calls("addHitParticle")) {
            float speed = ((Vector2f) c.args[1]).length();
            // Spark speeds must lie between 100 and 400, with a small margin for rounding.
            assertTrue(speed >= 99.9f && speed <= 400.1f);
        }
        Object[] blast = calls("spawnExplosion").get(0).args;
        // The explosion reuses the target's velocity vector object, so it drifts with the ship.
        assertSame(t.getVelocity(), blast[1]);
        assertTrue((float) blast[3] >= 30f && (float) blast[3] <= 60f);
    }
}
