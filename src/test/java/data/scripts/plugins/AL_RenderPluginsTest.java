/*
 * Drives the combat engine through the shared run helper and checks two render effects. Ships with
 * the AL_AdjustSystem hull mod that sit above a flux threshold get one shimmer sprite per tenth of
 * a second. Grid pulses added through GridAnime age with each frame and leave the current local
 * data list once their duration has passed. Each test starts from freshly reset game state.
 */
package data.scripts.plugins;

import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.StandIn.Call;
import data.TestGame;
import org.junit.Before;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import java.awt.Color;
import java.util.List;

import static data.scripts.plugins.AL_WeaponsPluginsTest.run;
import static org.junit.Assert.*;

public class AL_RenderPluginsTest {

    @Before
    public void setUp() {
        TestGame.reset();
    }

    /**
     * Builds an owner-0 cruiser with the given flux level and a collision radius of 50; adjust
     * adds the AL_AdjustSystem hull mod to its variant.
     */
    private static ShipAPI ship(float flux, boolean adjust) {
        ShipAPI ship = TestGame.ship("s", HullSize.CRUISER, 0);
        StandIn.set(ship, "fluxLevel", flux);
        StandIn.set(ship, "collisionRadius", 50f);
        if (adjust) TestGame.variant(ship).hullMods.add("AL_AdjustSystem");
        return ship;
    }

    @Test
    public void adjustSystemShipsAboveAThirdFluxShimmerEveryTenthOfASecond() {
        ShipAPI hot = ship(0.665f, true);
        ship(0.3f, true);
        ship(1f, false);
        StandIn.set(ship(1f, true), "fighter", true);
        // The first 0.06 s frame records no shimmer, and the second brings the total to 0.12 s,
        // past one tenth of a second. Only the 0.665-flux adjusted ship shimmers: the 0.3 ship is
        // below a third, the full-flux ship lacks the mod, and the fighter is left out.
        run(1, 0.06f);
        assertEquals(0, StandIn.calls("objectspace").size());
        run(1, 0.06f);
        List<Call> shimmers = StandIn.calls("objectspace");
        assertEquals(1, shimmers.size());
        assertSame(hot, shimmers.get(0).args[1]);
        assertEquals(new Vector2f(160f, 160f), shimmers.get(0).args[4]);
        assertEquals(90, ((Color) shimmers.get(0).args[9]).getAlpha());
    }

    @Test
    public void bossGridPulsesAgeAndAreDroppedAfterTheirDuration() {
        AL_RenderPlugins.GridAnime.AddNewGridAnime(300f, 1f, 1f, Color.yellow, new Vector2f());
        List<AL_RenderPlugins.GridAnime> grids = AL_DataContainer.LocalData.getCurrent().gridAnimeList;
        // Nine 0.1 s frames reach 0.9 s, under the 1 s duration, so the pulse is still listed; two
        // more reach 1.1 s and it is removed.
        run(9, 0.1f);
        assertEquals(1, grids.size());
        run(2, 0.1f);
        assertTrue(grids.isEmpty());
    }
}
