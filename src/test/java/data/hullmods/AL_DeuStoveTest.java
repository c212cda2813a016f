/*
 * Checks AL_DeuStove's flux buffer and its vent key parsing. The first test advances four owner 1
 * ships together for 520 ticks of 0.1 s. A plain ship must get boosted dissipation and then cool
 * down. A ship with AL_chainedmod and AL_FilterArmor must get a stronger boost. A ship flagged to
 * vent safely, and one that starts venting from tick 3, must get none. The second test reads the
 * private VENT_KEYS array by reflection after the vent binding changes.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.standin.Settings;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

import java.lang.reflect.Field;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.CRUISER;
import static org.junit.Assert.*;

public class AL_DeuStoveTest {

    /**
     * Each ship starts with 100 dissipation and 600 flux, set on both the ship and its flux
     * tracker so either source reads the same. When mods are given, AL_ChainedMod is applied first
     * so its dynamic chain factors exist before AL_DeuStove reads them.
     */
    private static ShipAPI ship(String... mods) {
        ShipAPI ship = TestGame.ship("AL_test", CRUISER, 1);
        for (String mod : mods) TestGame.variant(ship).addPermaMod(mod);
        StandIn.set(ship.getMutableStats(), "fluxDissipation", new MutableStat(100f));
        StandIn.set(ship, "currFlux", 600f);
        TestGame.flux(ship).currFlux = 600f;
        if (mods.length > 0) new AL_ChainedMod().applyEffectsBeforeShipCreation(CRUISER, ship.getMutableStats(), "AL_chainedmod");
        return ship;
    }

    @Test
    public void aiIgnitesTheBufferForTwoSecondsThenItCoolsDownAbout45() {
        TestGame.reset();
        ShipAPI plain = ship(), chained = ship("AL_chainedmod", "AL_FilterArmor"), venting = ship(), failed = ship();
        venting.getAIFlags().setFlag(ShipwideAIFlags.AIFlags.SAFE_VENT, 1f);
        AL_DeuStove mod = new AL_DeuStove();
        int again = 0;
        for (int i = 1; i <= 520; i++) {
            // Venting from tick 3 onward interrupts this ship's ignition, which produces the
            // failed-trigger sound checked at the end.
            TestGame.flux(failed).venting = i >= 3;
            for (ShipAPI ship : new ShipAPI[]{plain, chained, venting, failed}) mod.advanceInCombat(ship, 0.1f);
            float boosted = plain.getMutableStats().getFluxDissipation().getModifiedValue();
            // Records the first tick after 4 seconds at which the plain ship is boosted again,
            // marking the end of its cooldown.
            if (i > 40 && again == 0 && boosted > 100f) again = i;
            if (i == 10) {
                // At 1 second the plain ship dissipates 250 (2.5 × 100) with 75% of it applied to
                // hard flux. The chained ship reaches 280 × 1.025 ≈ 287 and dissipates hard flux
                // fully. The safe-vent and venting ships stay at 100.
                assertEquals(250f, boosted, 0.01f);
                assertEquals(0.75f, plain.getMutableStats().getHardFluxDissipationFraction().getModifiedValue(), 0f);
                assertEquals(280f * 1.025f, chained.getMutableStats().getFluxDissipation().getModifiedValue(), 0.01f);
                assertEquals(1f, chained.getMutableStats().getHardFluxDissipationFraction().getModifiedValue(), 0f);
                assertEquals(100f, venting.getMutableStats().getFluxDissipation().getModifiedValue(), 0f);
                assertEquals(100f, failed.getMutableStats().getFluxDissipation().getModifiedValue(), 0f);
            }
            if (i == 40) {
                // By 4 seconds the boost has ended and the chained ship's hard flux fraction has
                // dropped to 0.
                assertEquals(100f, boosted, 0f);
                assertEquals(0f, chained.getMutableStats().getHardFluxDissipationFraction().getModifiedValue(), 0f);
            }
        }
        // The reignition must fall between ticks 454 and 506, that is 26 plus 428 to 473 ticks,
        // with 7 ticks of slack.
        assertTrue("reignited at " + again, again >= 26 + 428 && again <= 26 + 473 + 7);
        // The fourth sound played across all four ships is the failure sound from the venting
        // ship.
        assertEquals("AL_deu_trigger_failed", StandIn.calls("playSound").get(3).args[0]);
    }

    @Test
    public void ventKeyBindingOfSeveralKeysFillsOneSlotEach() throws Exception {
        TestGame.reset();
        // VENT_KEYS is private and static, so the test reads it through reflection with a null
        // receiver.
        Field keys = AL_DeuStove.class.getDeclaredField("VENT_KEYS");
        keys.setAccessible(true);
        Settings settings = (Settings) Global.getSettings();
        settings.controls.put("SHIP_VENT_FLUX", "LCONTROL/V");
        // The description parameter echoes the raw binding. Reading it also fills VENT_KEYS, one
        // key code for each slash-separated name, in order.
        assertEquals("LCONTROL/V", new AL_DeuStove().getDescriptionParam(1, CRUISER));
        assertArrayEquals(new int[]{Keyboard.KEY_LCONTROL, Keyboard.KEY_V}, (int[]) keys.get(null));
        settings.controls.put("SHIP_VENT_FLUX", "LCONTROL/LSHIFT/V");
        // updateVentKey must be called again after the binding changes; the three-key binding then
        // yields three slots.
        AL_DeuStove.updateVentKey();
        assertArrayEquals(new int[]{Keyboard.KEY_LCONTROL, Keyboard.KEY_LSHIFT, Keyboard.KEY_V}, (int[]) keys.get(null));
    }
}
