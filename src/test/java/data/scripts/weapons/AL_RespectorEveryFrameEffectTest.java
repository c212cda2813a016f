/*
 * Drives the respector weapon effect for 200 frames while its ammo counts down from 200 to 1. Each
 * drop is a shot that pushes the ship back by 100. Some shots arc to enemies within 500, reaching
 * the ship at 400 but never the one at 900.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.junit.*;
import org.lwjgl.util.vector.Vector2f;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_RespectorEveryFrameEffectTest {
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void shotsRecoilAndSometimesArcEveryEnemyWithin500() {
        ShipAPI s = ship("a", ShipAPI.HullSize.CRUISER, 0);
        ShipAPI near = ship("n", ShipAPI.HullSize.CRUISER, 1), far = ship("f", ShipAPI.HullSize.CRUISER, 1);
        set(near, "location", new Vector2f(400f, 0f));
        set(far, "location", new Vector2f(900f, 0f));
        WeaponAPI w = weapon(s, "w");
        AL_RespectorEveryFrameEffect e = new AL_RespectorEveryFrameEffect();
        // Ammo falls by one per frame, so the first frame only records 200 and the next 199 frames
        // each count a shot.
        for (int ammo = 200; ammo > 0; ammo--) {
            set(w, "ammo", ammo);
            e.advance(0.1f, engine, w);
        }
        // 199 shots × -100 gives -19900 along x.
        assertEquals(-19900f, s.getVelocity().x, 1f);
        int arcs = calls("spawnEmpArc").size();
        assertTrue(arcs > 20 && arcs < 90);
        for (Call arc : calls("spawnEmpArc")) {
            // Every arc must hit the near ship, with 500 damage and 100 EMP.
            assertSame(near, arc.args[3]);
            assertEquals(500f, arc.args[5]);
            assertEquals(100f, arc.args[6]);
        }
    }
}
