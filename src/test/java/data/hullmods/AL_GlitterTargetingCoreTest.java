/*
 * Checks AL_GlitterTargetingCore on a cruiser. Before creation it adds 30% ballistic range, 50%
 * energy range and 5% energy damage. Its first tooltip parameter lists the per-size bonuses. A
 * fitted targetingunit makes the mod inapplicable and is stripped after creation.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class AL_GlitterTargetingCoreTest {
    @Before
    public void setUp() {
        TestGame.reset();
    }

    @Test
    public void extendsCruiserRangesBoostsEnergyDamageAndDropsTargetingCoresOnRefit() {
        AL_GlitterTargetingCore mod = new AL_GlitterTargetingCore();
        // init receives a spec whose id is AL_glittertargetingcore, so the mod can refer to itself
        // by that id.
        mod.init(StandIn.set(StandIn.of(HullModSpecAPI.class), "id", "AL_glittertargetingcore"));
        ShipAPI ship = TestGame.ship("AL_x", HullSize.CRUISER, -1);
        MutableShipStatsAPI stats = ship.getMutableStats();
        StandIn.set(stats, "energyWeaponDamageMult", new MutableStat(100f));
        mod.applyEffectsBeforeShipCreation(HullSize.CRUISER, stats, "gtc");
        // Range bonuses are checked by computing a base of 100: 130 ballistic and 150 energy.
        assertEquals(130f, stats.getBallisticWeaponRangeBonus().computeEffective(100f), 1e-3f);
        assertEquals(150f, stats.getEnergyWeaponRangeBonus().computeEffective(100f), 1e-3f);
        assertEquals(105f, stats.getEnergyWeaponDamageMult().getModifiedValue(), 1e-3f);
        assertEquals("10%/15%/30%/45%", mod.getDescriptionParam(0, HullSize.CRUISER));

        // The mod is added straight to the variant's hullMods set, not through addPermaMod.
        TestGame.variant(ship).hullMods.add("targetingunit");
        assertFalse(mod.isApplicableToShip(ship));
        // After creation the conflicting targetingunit is removed from the variant.
        mod.applyEffectsAfterShipCreation(ship, "gtc");
        assertFalse(TestGame.variant(ship).hasHullMod("targetingunit"));
    }
}
