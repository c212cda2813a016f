/*
 * Fires 40 pairs of hull and shield hits from the large moon-light weapon at a cruiser. Every hit
 * must add a ripple. Some hits launch four flares from 5 units past the impact and deal a quarter
 * of the 400 damage as extra damage: applyDamage on shields, an EMP arc on hull. Hull patches are
 * predicted with a 20% mirrored roll and checked through armour loss.
 */
package data.scripts.weapons;

import data.scripts.utils.AL.ALMisc;
import org.dark.shaders.distortion.DistortionShader;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import java.util.List;
import java.util.Random;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_MoonLightLargeOnHitTest {

    @Test
    public void aQuarterOfHitsLaunchFlaresAndDealAQuarterMore() {
        shotAtCruiser();
        // Ripples are static, so the list is emptied before the count of 80 is checked.
        DistortionShader.ADDED.clear();
        set(shot, "damageAmount", 400f);
        Random roll = new Random(1);
        ALMisc.RANDOM.setSeed(1);
        int patches = 0;
        for (int i = 0; i < 40; i++) {
            if (roll.nextFloat() <= 0.2f) patches++;
            new AL_MoonLightLargeOnHit().onHit(shot, target, new Vector2f(100f, 0f), false, engine);
            new AL_MoonLightLargeOnHit().onHit(shot, target, new Vector2f(100f, 0f), true, engine);
        }
        // 80 ripples means one for each of the 80 hits.
        assertEquals(80, DistortionShader.ADDED.size());
        // Shield bonuses appear as applyDamage calls and hull bonuses as EMP arcs, and both are
        // only bounded because they are random.
        int onShield = calls("applyDamage").size(), onHull = calls("spawnEmpArc").size();
        assertTrue(onShield > 2 && onHull > 2 && onShield + onHull < 40);
        // Each triggered bonus launches exactly 4 flare projectiles.
        assertEquals(4 * (onShield + onHull), calls("spawnProjectile").size());
        // Every flare uses the launcher id AL_moonflarelauncher and spawns at (105, 0), which is 5
        // units past the impact at (100, 0).
        for (var c : calls("spawnProjectile"))
            assertEquals(List.of("AL_moonflarelauncher", new Vector2f(105f, 0f)), List.of(c.args[2], c.args[3]));
        // The bonus is 100, a quarter of the 400 shot damage.
        for (var c : calls("applyDamage")) assertEquals(100f, c.args[2]);
        for (var c : calls("spawnEmpArc")) assertArrayEquals(new Object[]{target, 100f}, new Object[]{c.args[3], c.args[5]});
        // Each patch of 400 removes 160000/15400 ≈ 10.39 at the cell.
        assertEquals(patches * 400f * 400f / 15400f, armorLost(armor, 40f), 0.2f);
    }
}
