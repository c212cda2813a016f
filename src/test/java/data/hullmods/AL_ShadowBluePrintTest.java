/*
 * Checks how the shadow blueprint mod splits its flux cost cut between weapon types according to
 * the weapons fitted, and how it reports that split in a tooltip. It also checks how a chained
 * mod's dynamic stat scales the total cut and the description parameter. The fit helper fills the
 * variant's slot, slot spec and weapon spec maps under one slot id.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponSize;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponType;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.loading.WeaponSlotAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.Tooltip;
import com.fs.starfarer.api.standin.Variant;
import data.TestGame;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class AL_ShadowBluePrintTest {
    @Before
    public void setUp() {
        TestGame.reset();
    }

    /**
     * Marks the slot as fitted, then stores a slot carrying the built-in flag and a weapon spec of
     * the given size and type, all under the same id so the mod can match them.
     */
    private static void fit(Variant variant, String slotId, WeaponSize size, WeaponType type, boolean builtIn) {
        variant.fittedWeaponSlots.add(slotId);
        variant.slots.put(slotId, StandIn.set(StandIn.of(WeaponSlotAPI.class), "builtIn", builtIn));
        WeaponSpecAPI spec = StandIn.set(StandIn.of(WeaponSpecAPI.class), "size", size);
        variant.weaponSpecs.put(slotId, StandIn.set(spec, "type", type));
    }

    @Test
    public void splitsTheFluxCostCutByTheWeightedWeaponMixAndShowsIt() {
        AL_ShadowBluePrint mod = new AL_ShadowBluePrint();
        // The mod is initialised with its spec id before use.
        mod.init(StandIn.set(StandIn.of(HullModSpecAPI.class), "id", "AL_shadowblueprint"));
        ShipAPI ship = TestGame.ship("AL_x", HullSize.CRUISER, 0);
        Variant variant = TestGame.variant(ship);
        fit(variant, "m", WeaponSize.MEDIUM, WeaponType.ENERGY, false);
        fit(variant, "s1", WeaponSize.SMALL, WeaponType.BALLISTIC, false);
        fit(variant, "s2", WeaponSize.SMALL, WeaponType.BALLISTIC, false);
        fit(variant, "b", WeaponSize.LARGE, WeaponType.MISSILE, true);
        MutableShipStatsAPI stats = ship.getMutableStats();
        mod.applyEffectsAfterShipCreation(ship, "sbp");
        // Energy gets 12 of the 20% total and ballistic gets 8, a 3:2 split. So the one medium
        // energy weapon outweighs the two small ballistic ones together, and the built-in large
        // missile gets no share.
        assertEquals(88f, stats.getEnergyWeaponFluxCostMod().computeEffective(100f), 1e-3f);
        assertEquals(92f, stats.getBallisticWeaponFluxCostMod().computeEffective(100f), 1e-3f);
        assertEquals(100f, stats.getMissileWeaponFluxCostMod().computeEffective(100f), 1e-3f);
        Tooltip tooltip = new Tooltip();
        mod.addPostDescriptionSection(tooltip, HullSize.CRUISER, ship, 400f, false);
        // The tooltip's first line must spell out the three percentages in energy, ballistic,
        // missile order.
        assertEquals("Flux cost reduction: energy weapons 12%, ballistic weapons 8%, missile weapons 0%.", tooltip.lines.get(0));

        variant.hullMods.add("AL_chainedmod");
        // With the chained mod present and the dynamic stat AL_cm_p at ×1.2, the 20% base becomes
        // 24%. The energy share becomes 12 × 1.2 = 14.4, so 100 costs 85.6.
        stats.getDynamic().getStat("AL_cm_p").modifyMult("AL_chainedmod", 1.2f);
        mod.applyEffectsAfterShipCreation(ship, "sbp");
        // This second application reads 85.6, not a further cut on top of 88, so it must replace
        // the earlier modifier rather than stack with it.
        assertEquals(85.6f, stats.getEnergyWeaponFluxCostMod().computeEffective(100f), 1e-3f);
        assertEquals("24%(originally 20%)", mod.getDescriptionParam(0, HullSize.CRUISER, ship));
    }
}
