/*
 * Checks the WildFire LHC frame effect. It spawns a small and a big muzzle blast once per unbroken
 * stretch of firing, and it sets the weapon's animation frame from the charge level.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.junit.*;
import org.lwjgl.util.vector.Vector2f;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_WildFireLHCEveryFrameEffectTest {
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void muzzleBlastsOncePerFiringStretchAndAnimationRunsBackWithCharge() {
        WeaponAPI w = weapon(ship("a", ShipAPI.HullSize.CRUISER, 0), "w");
        set(w, "location", new Vector2f(100f, 0f));
        w.getSpec().getTurretFireOffsets().add(new Vector2f(10f, 0f));
        set(w, "firing", true);
        set(w, "chargeLevel", 0.25f);
        set(w.getAnimation(), "numFrames", 10);
        AL_WildFireLHCEveryFrameEffect e = new AL_WildFireLHCEveryFrameEffect();
        e.advance(0.1f, engine, w);
        e.advance(0.1f, engine, w);
        // With 10 animation frames and charge 0.25, the animation ends on frame 7.
        assertEquals(7, get(w.getAnimation(), "frame"));
        // Two frames of continuous firing still give only one pair of blasts.
        assertEquals(2, calls("spawnExplosion").size());
        Object[] small = calls("spawnExplosion").get(0).args, big = calls("spawnExplosion").get(1).args;
        // The small blast sits at (120, 0), 20 units ahead of the weapon at (100, 0). The big
        // blast sits at (110, 0), on the 10-unit fire offset.
        assertEquals(new Vector2f(120f, 0f), small[0]);
        assertEquals(new Vector2f(110f, 0f), big[0]);
        set(w, "firing", false);
        // A frame without firing ends the stretch, so the next firing frame adds a second pair,
        // four explosions in all.
        e.advance(0.1f, engine, w);
        set(w, "firing", true);
        e.advance(0.1f, engine, w);
        assertEquals(4, calls("spawnExplosion").size());
    }
}
