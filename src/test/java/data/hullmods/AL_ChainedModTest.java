/*
 * Checks AL_ChainedMod's chain factors and tooltip. Alone, the mod adds 2.5% flux capacity and
 * writes dynamic factors of 1.2 for positive effects and 0.8 for negative ones. Beside
 * AL_DeuStove, registered in setUp with the extra "AL_system_set" argument, both factors move five
 * points further out and the tooltip shows the raised figure with the original.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Before;
import org.junit.Test;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.CRUISER;
import static org.junit.Assert.*;

public class AL_ChainedModTest {
    /**
     * Kept from setUp because getDescriptionParam must be called on the same registered instance
     * the game knows.
     */
    private AL_ChainedMod chain;

    @Before
    public void setUp() {
        TestGame.reset();
        chain = TestGame.hullMod(new AL_ChainedMod(), "AL_chainedmod");
        // Registering AL_DeuStove with "AL_system_set" is what lets ships that carry it count as
        // having a system mod; without it the 25% cases would fall back to 20%.
        TestGame.hullMod(new AL_DeuStove(), "AL_DeuStove", "AL_system_set");
    }

    private ShipAPI ship(String... mods) {
        ShipAPI ship = TestGame.ship("AL_test", CRUISER, 0);
        for (String mod : mods) TestGame.variant(ship).addPermaMod(mod);
        return ship;
    }

    @Test
    public void setsChainFactorRaisedByAnEnergySystemMod() {
        MutableShipStatsAPI stats = ship("AL_chainedmod").getMutableStats();
        StandIn.set(stats, "fluxCapacity", new MutableStat(1000f));
        chain.applyEffectsBeforeShipCreation(CRUISER, stats, "AL_chainedmod");
        // 1000 base flux capacity plus 2.5% gives 1025.
        assertEquals(1025f, stats.getFluxCapacity().getModifiedValue(), 0.01f);
        // AL_cm_p and AL_cm_n hold the multipliers applied to positive and negative effects: 1 +
        // 0.2 and 1 − 0.2.
        assertEquals(1.2f, stats.getDynamic().getValue("AL_cm_p"), 1e-4f);
        assertEquals(0.8f, stats.getDynamic().getValue("AL_cm_n"), 1e-4f);

        stats = ship("AL_chainedmod", "AL_DeuStove").getMutableStats();
        chain.applyEffectsBeforeShipCreation(CRUISER, stats, "AL_chainedmod");
        // With AL_DeuStove on the same ship: 1 + 0.25 = 1.25 and 1 − 0.25 = 0.75.
        assertEquals(1.25f, stats.getDynamic().getValue("AL_cm_p"), 1e-4f);
        assertEquals(0.75f, stats.getDynamic().getValue("AL_cm_n"), 1e-4f);
    }

    @Test
    public void tooltipShowsRaisedChainWithItsOriginalBesideAnEnergySystemMod() {
        ShipAPI ship = ship("AL_chainedmod", "AL_DeuStove");
        assertEquals("their positive effects are strengthened by 25%(originally 20%)",
                chain.getDescriptionParam(2, CRUISER, ship));
        assertEquals("their negative effects are weakened by 25%(originally 20%)",
                chain.getDescriptionParam(3, CRUISER, ship));
        // Without the system mod, the ship-aware tooltip must be identical to the plain one, with
        // no "(originally …)" suffix.
        assertEquals(chain.getDescriptionParam(2, CRUISER), chain.getDescriptionParam(2, CRUISER, ship("AL_chainedmod")));
        assertEquals("their positive effects are strengthened by 20%", chain.getDescriptionParam(2, CRUISER));
    }
}
