/*
 * Checks the electrical cannon's hit effect twice. A missile target must produce nothing at all. A
 * ship hit must produce a sound, an explosion, a light and a distortion ripple of fixed sizes.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.light.LightShader;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.*;
import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_ElectricalCannonOnHitTest {

    @Test
    public void shipHitsDetonateWithLightAndRipple() {
        reset();
        // Both shader lists are static, so they are emptied here to make index 0 below belong to
        // this test.
        DistortionShader.ADDED.clear();
        LightShader.ADDED.clear();
        var p = of(DamagingProjectileAPI.class);
        // A missile target must leave both the call log and the light list empty.
        new AL_ElectricalCannonOnHit().onHit(p, of(MissileAPI.class), new Vector2f(), false, engine);
        assertTrue(LOG.isEmpty() && LightShader.ADDED.isEmpty());
        // On a ship hit the expected sizes are an explosion radius of 250, a light size of 450 and
        // a ripple size of 400.
        new AL_ElectricalCannonOnHit().onHit(p, ship("t", CRUISER, 1), new Vector2f(40f, 0f), true, engine);
        assertEquals("AL_electricalcannon_impact", calls("playSound").get(0).args[0]);
        assertEquals(250f, calls("spawnExplosion").get(0).args[3]);
        assertEquals(450f, LightShader.ADDED.get(0).size, 0f);
        assertEquals(400f, DistortionShader.ADDED.get(0).size, 0f);
    }
}
