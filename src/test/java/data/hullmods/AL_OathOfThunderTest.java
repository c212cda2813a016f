/*
 * Checks AL_OathOfThunder on a cruiser at 60% flux. Before creation it cuts energy rate of fire to
 * 0.75. In combat it grants EMP and armor resistance and fires one EMP arc per second at an enemy
 * near enough and full of flux. No arcs fire once that enemy's flux is zero.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Before;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import java.util.List;

import static org.junit.Assert.*;

public class AL_OathOfThunderTest {
    @Before
    public void setUp() {
        TestGame.reset();
    }

    /**
     * Places a ship at (x, 0) with the given radius and max flux of 100, so fluxLevel maps
     * straight to current flux.
     */
    private static ShipAPI ship(int owner, float x, float radius, float fluxLevel) {
        ShipAPI ship = TestGame.ship("AL_x", HullSize.CRUISER, owner);
        StandIn.set(ship, "location", new Vector2f(x, 0f));
        StandIn.set(ship, "collisionRadius", radius);
        TestGame.flux(ship).maxFlux = 100f;
        TestGame.flux(ship).currFlux = 100f * fluxLevel;
        return ship;
    }

    @Test
    public void cutsRateOfFireResistsByFluxAndArcsFluxedEnemiesInRange() {
        AL_OathOfThunder mod = new AL_OathOfThunder();
        ShipAPI ship = ship(0, 0f, 100f, 0.6f);
        ShipAPI near = ship(1, 200f, 50f, 1f);
        // A second full-flux enemy at x 2000 is out of range and must never be targeted.
        ship(1, 2000f, 50f, 1f);
        MutableShipStatsAPI stats = ship.getMutableStats();
        StandIn.set(stats, "energyRoFMult", new MutableStat(1f));
        mod.applyEffectsBeforeShipCreation(HullSize.CRUISER, stats, "oot");
        assertEquals(0.75f, stats.getEnergyRoFMult().getModifiedValue(), 1e-4f);

        for (int i = 0; i < 5; i++) mod.advanceInCombat(ship, 1f);
        // At 60% own flux, the mod's named modifiers are 0.7 on EMP damage taken and 0.85 on armor
        // damage taken.
        assertEquals(0.7f, stats.getEmpDamageTakenMult().getMultMods().get("AL_OathOfThunder").getValue(), 1e-4f);
        assertEquals(0.85f, stats.getArmorDamageTakenMult().getMultMods().get("AL_OathOfThunder").getValue(), 1e-4f);
        List<StandIn.Call> arcs = StandIn.calls("spawnEmpArc");
        // Five one-second ticks give five arcs, all aimed at the near enemy, with 30 and 60 as the
        // sixth and seventh arguments.
        assertEquals(5, arcs.size());
        for (StandIn.Call arc : arcs) {
            assertSame(near, arc.args[3]);
            assertEquals(30f, (Float) arc.args[5], 1e-3f);
            assertEquals(60f, (Float) arc.args[6], 1e-3f);
        }

        TestGame.flux(near).currFlux = 0f;
        // The call log is cleared so the second loop counts only new arcs.
        StandIn.LOG.clear();
        for (int i = 0; i < 5; i++) mod.advanceInCombat(ship, 1f);
        assertTrue(StandIn.calls("spawnEmpArc").isEmpty());
    }
}
