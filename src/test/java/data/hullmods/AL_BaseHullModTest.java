/*
 * Tests the rules the approlight hull mods share through AL_BaseHullMod. An onslaught hull is
 * refused with a reason. An AL_test ship holds at most two mods tagged AL_in_set and one tagged
 * AL_out_set, and untagged mods are not counted. The tooltip section lists the approlight-only
 * limit, the incompatible mod by display name, the set name and its limit. With AL_chainedmod on
 * the ship, the tooltip shows Chained and description values are scaled with the original in
 * brackets.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.Tooltip;
import data.TestGame;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.CRUISER;
import static org.junit.Assert.*;

public class AL_BaseHullModTest {

    @Before
    public void setUp() {
        // Resetting before each test gives fresh hull mod specs, so tags added by one test don't
        // reach the next.
        TestGame.reset();
    }

    /**
     * A side-0 cruiser of that hull with the named mods added as permanent mods.
     */
    private ShipAPI ship(String hull, String... mods) {
        ShipAPI ship = TestGame.ship(hull, CRUISER, 0);
        for (String mod : mods) TestGame.variant(ship).addPermaMod(mod);
        return ship;
    }

    @Test
    public void refusesOtherHullsAndMoreModsOfASetThanItAllows() {
        // hullMod adds the set tag to each spec before init. The brain mod gets no tag.
        AL_AdjustSystem adjust = TestGame.hullMod(new AL_AdjustSystem(), "AL_AdjustSystem", "AL_in_set");
        TestGame.hullMod(new AL_AntiDeuEngine(), "AL_antideuengine", "AL_in_set");
        AL_DimensionGenerator dim = TestGame.hullMod(new AL_DimensionGenerator(), "AL_dimensiongenerator", "AL_in_set");
        TestGame.hullMod(new AL_FilterArmor(), "AL_FilterArmor", "AL_out_set");
        AL_ElementMod element = TestGame.hullMod(new AL_ElementMod(), "AL_elementmod", "AL_out_set");
        AL_BrainAI brain = TestGame.hullMod(new AL_BrainAI(), "AL_brainai");

        assertFalse(adjust.isApplicableToShip(ship("onslaught")));
        assertEquals("Can only be installed on approlight ships.", adjust.getUnapplicableReason(ship("onslaught")));

        ShipAPI ship = ship("AL_test", "AL_AdjustSystem", "AL_antideuengine", "AL_FilterArmor", "AL_brainai");
        assertTrue(adjust.isApplicableToShip(ship));
        assertTrue(brain.isApplicableToShip(ship));
        // Two in-set mods already fill that set, so a third is refused.
        assertEquals("Two Inside System hull mods are already installed.", dim.getUnapplicableReason(ship));
        // FilterArmor holds the only out-set place.
        assertEquals("Another Outside System hull mod is already installed.", element.getUnapplicableReason(ship));
        // The three tagged mods count and the untagged brain mod does not. Passing an id leaves
        // that mod out, giving 2.
        assertEquals(3f, AL_BaseHullMod.getALHullModsCount(TestGame.variant(ship)), 0f);
        assertEquals(2f, AL_BaseHullMod.getALHullModsCount(TestGame.variant(ship), "AL_FilterArmor"), 0f);
    }

    @Test
    public void tooltipShowsALLimitIncompatibilitySetAndChainBlocks() {
        AL_FilterArmor filter = TestGame.hullMod(new AL_FilterArmor(), "AL_FilterArmor", "AL_out_set");
        // The incompatibility line uses this display name.
        StandIn.set(Global.getSettings().getHullModSpec("autorepair"), "displayName", "Automated Repair Unit");
        Tooltip tip = new Tooltip();
        filter.addPostDescriptionSection(tip, CRUISER, ship("AL_test"), 400f, false);
        // Lines starting with "*" are the approlight-only and incompatibility notes, followed by
        // the set name and its limit.
        assertEquals(List.of("*Can only be installed on approlight ships.", "*Not compatible with Automated Repair Unit.",
                "Outside System", "Only one Outside System hull mod can be installed on a ship."), tip.lines);

        AL_AntiDeuEngine engine = TestGame.hullMod(new AL_AntiDeuEngine(), "AL_antideuengine", "AL_in_set");
        tip = new Tooltip();
        engine.addPostDescriptionSection(tip, CRUISER, ship("AL_test", "AL_chainedmod"), 400f, false);
        // With AL_chainedmod present, the fourth tooltip line reads Chained.
        assertEquals("Chained", tip.lines.get(3));
    }

    @Test
    public void chainScalesShownValuesWithTheOriginalInBrackets() {
        ShipAPI ship = ship("AL_test", "AL_chainedmod");
        // The chain's effect is applied to the stats before the descriptions are read.
        new AL_ChainedMod().applyEffectsBeforeShipCreation(CRUISER, ship.getMutableStats(), "AL_chainedmod");
        AL_AdjustSystem adjust = new AL_AdjustSystem();
        // Under the chain, AL_AdjustSystem's values scale by 1.2: 20% to 24%, 15 to 18, 100 to
        // 120.
        assertEquals("24%/24%/18%/12%(originally 20%/20%/15%/10%)", adjust.getDescriptionParam(0, CRUISER, ship));
        assertEquals("18/48/78/120(originally 15/40/65/100)", adjust.getDescriptionParam(1, CRUISER, ship));
        // Here 10% becomes 8%, a factor of 0.8, so the chain can also lower a shown value.
        assertEquals("8%(originally 10%)", new AL_DimensionGenerator().getDescriptionParam(1, CRUISER, ship));
        // Without AL_chainedmod the plain values appear with no bracket.
        assertEquals("20%/20%/15%/10%", adjust.getDescriptionParam(0, CRUISER, ship("AL_test")));
    }
}
