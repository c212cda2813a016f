/*
 * Checks that the repair-factory hull mod, run over a fleet in the campaign, puts a recovery buff
 * on every member except the carrier that holds the mod. It also checks that no buff is given when
 * that carrier is mothballed. Members are built by the member helper and joined to a fleet, and
 * setUp gives the player fleet a location that the second fleet copies.
 */
package data.hullmods;

import com.fs.starfarer.api.campaign.BuffManagerAPI;
import com.fs.starfarer.api.campaign.LocationAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.standin.Fleet;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.Variant;
import data.TestGame;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class AL_RepairFactoryTest {
    @Before
    public void setUp() {
        TestGame.reset();
        // The fleet needs a containing location before the mod is advanced over it; the mothballed
        // fleet below reuses this same one.
        TestGame.sector.playerFleet.containingLocation = StandIn.of(LocationAPI.class);
    }

    /**
     * Builds a member whose variant carries the given hull mod ids and adds it to the fleet; with
     * no ids the member has no mods at all.
     */
    private static FleetMemberAPI member(Fleet fleet, String... mods) {
        FleetMemberAPI member = StandIn.of(FleetMemberAPI.class);
        Variant variant = new Variant();
        for (String mod : mods) variant.hullMods.add(mod);
        StandIn.set(member, "variant", variant);
        fleet.fleetData.addFleetMember(member);
        return member;
    }

    @Test
    public void activeCarrierSpeedsRecoveryOfEveryOtherMember() {
        AL_RepairFactory mod = new AL_RepairFactory();
        Fleet fleet = TestGame.sector.playerFleet;
        FleetMemberAPI carrier = member(fleet, "AL_repairFactory");
        FleetMemberAPI other = member(fleet);
        mod.advanceInCampaign(fleet);
        assertNull(carrier.getBuffManager().getBuff("AL_repairFactory"));
        BuffManagerAPI.Buff buff = other.getBuffManager().getBuff("AL_repairFactory");
        // One campaign advance must lead to exactly one forceSync call.
        assertEquals(1, StandIn.calls("forceSync").size());
        StandIn.set(other.getStats(), "baseCRRecoveryRatePercentPerDay", new MutableStat(10f));
        buff.apply(other);
        // From a base of 10 the buffed rate must read 40, a rise of 30 per day.
        assertEquals(40f, other.getStats().getBaseCRRecoveryRatePercentPerDay().getModifiedValue(), 1e-3f);
        assertFalse(mod.isApplicableToShip(TestGame.ship("AL_x", ShipAPI.HullSize.FRIGATE, 0)));

        Fleet mothballed = new Fleet();
        mothballed.containingLocation = fleet.containingLocation;
        // The mothballed carrier must not count as active, so the plain member in this fleet gets
        // no buff.
        StandIn.set(member(mothballed, "AL_repairFactory"), "mothballed", true);
        FleetMemberAPI idle = member(mothballed);
        mod.advanceInCampaign(mothballed);
        assertNull(idle.getBuffManager().getBuff("AL_repairFactory"));
    }
}
