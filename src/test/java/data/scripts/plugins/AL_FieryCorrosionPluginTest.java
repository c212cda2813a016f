/*
 * Tests fiery corrosion. AddCorrosion queues armour damage around a hit point on the target,
 * spread over time and scaled by the source's alfc_damageMult stat. It shows floating damage text
 * and plays a loop sound only while active. The helper lost measures the damage as the sum of each
 * cell's shortfall from 100.
 */
package data.scripts.plugins;

import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.standin.ArmorGrid;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import static data.scripts.plugins.AL_WeaponsPluginsTest.calls;
import static data.scripts.plugins.AL_WeaponsPluginsTest.run;
import static org.junit.Assert.*;

public class AL_FieryCorrosionPluginTest {

    private static float lost(ArmorGrid armor) {
        float lost = 0f;
        for (float[] column : armor.grid) for (float cell : column) lost += 100f - cell;
        return lost;
    }

    @Test
    public void corrosionEatsArmourAroundTheHitOverItsDurationWithALoopSound() {
        TestGame.reset();
        ShipAPI target = TestGame.ship("t", HullSize.CRUISER, 1);
        StandIn.set(target, "collisionRadius", 60f);
        StandIn.set(target, "facing", 90f);
        ArmorGrid armor = new ArmorGrid(target, 10, 10, 10f, 100f);
        StandIn.set(target, "armorGrid", armor);
        ShipAPI source = TestGame.ship("s", HullSize.CRUISER, 0);
        // Doubling the source's alfc_damageMult gives the factor 2 in the expected total.
        source.getMutableStats().getDynamic().getStat("alfc_damageMult").modifyMult("test", 2f);
        // The two corrosions differ only in their first argument, 0 and then 1.
        AL_FieryCorrosionPlugin.AddCorrosion(0f, source, target, 100f, 1f, new Vector2f(), 10f);
        AL_FieryCorrosionPlugin.AddCorrosion(1f, source, target, 100f, 1f, new Vector2f(), 10f);
        run(5, 0.1f);
        // Half a second in, some armour is gone, but less than the final total.
        assertTrue(lost(armor) > 0f && lost(armor) < 12f);
        run(10, 0.1f);
        // 2 * 100^2 / (100 + 9 full cells of 100 + 12 half cells of 100)
        assertEquals(12.5f, lost(armor), 0.01f);
        assertFalse(StandIn.calls("addFloatingDamageText").isEmpty());
        // Loop calls are counted once the effect is over; five more steps must add none, so the
        // sound stops with the effect.
        int loops = calls("playLoop", "AL_fierycorrosion_loop", 0).size();
        assertTrue(loops > 0);
        run(5, 0.1f);
        assertEquals(loops, calls("playLoop", "AL_fierycorrosion_loop", 0).size());
    }
}
