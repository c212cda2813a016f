/*
 * Fires one hull hit and one shield hit from the lighter at a cruiser. Each hit must throw 30
 * battlespace sprites at speed 300. Only the hull hit corrodes armour.
 */
package data.scripts.weapons;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_LighterOnHitTest {

    @Test
    public void hullHitsCorrodeEveryHitThrows30Sprites() {
        shotAtCruiser();
        new AL_LighterOnHit().onHit(shot, target, new Vector2f(40f, 0f), false, engine);
        new AL_LighterOnHit().onHit(shot, target, new Vector2f(-40f, 0f), true, engine);
        // Two hits give 60 sprites, 30 per hit.
        assertEquals(60, calls("battlespace").size());
        for (var c : calls("battlespace")) assertEquals(300f, ((Vector2f) c.args[2]).length(), 0.01f);
        assertEquals("AL_lighter_impact", calls("playSound").get(1).args[0]);
        // Only the hull hit corrodes: 1000²/16000 = 62.5 removed at cell 40.
        assertEquals(1000f * 1000f / 16000f, armorLost(armor, 40f), 0.5f);
    }
}
