/*
 * Checks the rods-chop-fire hit. One hull hit always overloads the target for 0.5 s, spawns extra
 * arcs and may corrode armour on a mirrored 75% roll. Shield hits overload only at high flux:
 * never at flux level 0.5, about a quarter of the time at 1. Every one of the 801 hits pushes the
 * 1000-mass target along x.
 */
package data.scripts.weapons;

import data.scripts.utils.AL.ALMisc;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import java.util.Random;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_RodsChopFireOnHitTest {

    @Test
    public void hullHitsOverloadShieldHitsByFluxChance() {
        shotAtCruiser();
        set(target, "mass", 1000f);
        set(shot, "velocity", new Vector2f(500f, 0f));
        ALMisc.RANDOM.setSeed(6);
        // Only the single hull hit draws the patch roll, so one mirrored draw is enough.
        int patches = new Random(6).nextFloat() <= 0.75f ? 1 : 0;
        new AL_RodsChopFireOnHit().onHit(shot, target, new Vector2f(40f, 0f), false, engine);
        assertTrue(flux(target).overloaded);
        assertEquals(0.5f, calls("beginOverloadWithTotalBaseDuration").get(0).args[0]);
        // Two of the arcs are always present, and the rest are counted as 1 to 6 flares.
        int flares = calls("spawnEmpArc").size() - 2;
        assertTrue(flares >= 1 && flares <= 6);
        int[] overloads = new int[2];
        for (int level = 0; level < 2; level++) {
            set(target, "fluxLevel", 0.5f + 0.5f * level);
            for (int i = 0; i < 400; i++) {
                // The overload flag is reset before each hit so each overload is counted
                // separately.
                flux(target).overloaded = false;
                new AL_RodsChopFireOnHit().onHit(shot, target, new Vector2f(-40f, 0f), true, engine);
                if (flux(target).overloaded) overloads[level]++;
            }
        }
        // At flux level 0.5 there are no overloads. At level 1 there are about 100 of 400, bounded
        // from 60 to 140.
        assertTrue(overloads[0] == 0 && overloads[1] > 60 && overloads[1] < 140);
        // 801 hits × 0.5 push = 400.5 along x.
        assertEquals(801 * 0.5f, target.getVelocity().x, 0.01f);
        // At most one patch of 500, removing 250000/15500 ≈ 16.13 at the cell.
        assertEquals(patches * 500f * 500f / 15500f, armorLost(armor, 40f), 0.2f);
    }
}
