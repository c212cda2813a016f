/*
 * Tests that a fake beam queued with renderFakeBeam is drawn once per render while it is in the
 * AL_FakeBeam list, fades, and is dropped from that list after its time runs out.
 */
package data.scripts.plugins;

import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import java.awt.Color;
import java.util.List;

import static data.scripts.plugins.AL_WeaponsPluginsTest.run;
import static org.junit.Assert.*;

public class AL_FakeBeamPluginTest {

    @Test
    public void fakeBeamHoldsThenFadesOutAndIsDropped() {
        TestGame.reset();
        AL_FakeBeamPlugin plugin = TestGame.plugin(AL_FakeBeamPlugin.class);
        AL_FakeBeamPlugin.renderFakeBeam(new Vector2f(), 100f, 90f, 20f, 0.6f, 0.5f, 0f, null, Color.red);
        // Three 0.25 s steps put the beam 0.75 s in. It is then drawn once with alpha multiplier
        // 0.7, width 100, and a second render argument of 50, which is half of the 100 passed in.
        run(3, 0.25f);
        plugin.renderInWorldCoords(null);
        List<StandIn.Call> drawn = StandIn.calls("renderAtCenter");
        assertEquals(1, drawn.size());
        assertEquals(0.7f, (Float) StandIn.get(drawn.get(0).target, "alphaMult"), 0.001f);
        assertEquals(100f, StandIn.get(drawn.get(0).target, "width"));
        assertEquals(50f, (Float) drawn.get(0).args[1], 0.001f);
        List<Object> beams = AL_DataContainer.getOrCreateList("AL_FakeBeam");
        assertEquals(1, beams.size());
        // Two more steps, 1.25 s in total, empty the list.
        run(2, 0.25f);
        assertTrue(beams.isEmpty());
    }
}
