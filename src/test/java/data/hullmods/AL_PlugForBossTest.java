/*
 * Checks AL_PlugForBoss. The first test seeds every MutableStat on the stats object at 100. It
 * then reads every parameterless getter, MutableStat by modified value and StatBonus by computing
 * a base of 100, and compares each one against a table, so an unlisted stat that changes fails the
 * test. The second test checks that the mod removes itself only while its member belongs to the
 * player fleet.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.StatBonus;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.standin.Fleet;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.Variant;
import data.TestGame;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;

public class AL_PlugForBossTest {
    @Before
    public void setUp() {
        TestGame.reset();
    }

    @Test
    public void changesExactlyTheNamedStatsByTheNamedAmounts() throws Exception {
        Map<String, Float> expected = new HashMap<>();
        // Pairs of getter name without "get" and expected value from a base of 100. For example
        // "FluxCapacity", 110 means a 10% rise, and "ArmorDamageTakenMult", 90 means a 10% cut.
        Object[] table = {"SuppliesPerMonth", 70f, "SuppliesToRecover", 85f, "CRPerDeploymentPercent", 50f,
                "BaseCRRecoveryRatePercentPerDay", 1e6f, "BallisticWeaponDamageMult", 110f, "EnergyWeaponDamageMult", 110f,
                "MissileWeaponDamageMult", 110f, "HullBonus", 110f, "ArmorDamageTakenMult", 90f, "ShieldAbsorptionMult", 90f,
                "ArmorBonus", 110f, "FluxCapacity", 110f, "FluxDissipation", 110f, "BallisticWeaponRangeBonus", 110f,
                "EnergyWeaponRangeBonus", 110f, "BallisticRoFMult", 110f, "EnergyRoFMult", 110f, "MissileRoFMult", 110f};
        for (int i = 0; i < table.length; i += 2) expected.put("get" + table[i], (Float) table[i + 1]);
        MutableShipStatsAPI stats = StandIn.of(MutableShipStatsAPI.class);
        for (Method m : MutableShipStatsAPI.class.getMethods()) {
            if (m.getReturnType() != MutableStat.class) continue;
            String name = m.getName();
            // The field name comes from the getter name: getFluxCapacity becomes fluxCapacity.
            StandIn.set(stats, Character.toLowerCase(name.charAt(3)) + name.substring(4), new MutableStat(100f));
        }
        new AL_PlugForBoss().applyEffectsBeforeShipCreation(HullSize.CAPITAL_SHIP, stats, "AL_plugforboss");
        for (Method m : MutableShipStatsAPI.class.getMethods()) {
            // Methods that take parameters get null, which matches neither stat type and is
            // skipped below.
            Object stat = m.getParameterCount() == 0 ? m.invoke(stats) : null;
            float value;
            if (stat instanceof MutableStat) value = ((MutableStat) stat).getModifiedValue();
            else if (stat instanceof StatBonus) value = ((StatBonus) stat).computeEffective(100f);
            else continue;
            // Any getter missing from the table must still read 100; the getter name is the
            // failure message.
            assertEquals(m.getName(), expected.getOrDefault(m.getName(), 100f), value, 1e-2f);
        }
    }

    @Test
    public void removesItselfOnlyFromPlayerFleetMembers() {
        FleetMemberAPI member = StandIn.of(FleetMemberAPI.class);
        Variant variant = new Variant();
        variant.hullMods.add("AL_plugforboss");
        StandIn.set(member, "variant", variant);
        Fleet npc = new Fleet();
        npc.fleetData.addFleetMember(member);
        AL_PlugForBoss mod = new AL_PlugForBoss();
        // In an NPC fleet the mod must keep itself on the variant.
        mod.advanceInCampaign(member, 0.1f);
        assertTrue(variant.hasHullMod("AL_plugforboss"));

        npc.fleetData.removeFleetMember(member);
        TestGame.sector.playerFleet.fleetData.addFleetMember(member);
        // Once the same member moves into the player fleet, the next update strips the mod.
        mod.advanceInCampaign(member, 0.1f);
        assertFalse(variant.hasHullMod("AL_plugforboss"));
    }
}
