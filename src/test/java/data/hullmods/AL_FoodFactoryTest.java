/*
 * Checks AL_FoodFactory in the campaign. Only a member of the player fleet adds food, scaled by
 * its 0.7 CR, over two updates, and production stops at the cargo's free space. A member of
 * another fleet adds nothing.
 */
package data.hullmods;

import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.standin.Cargo;
import com.fs.starfarer.api.standin.Fleet;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Test;

import static org.junit.Assert.*;

public class AL_FoodFactoryTest {

    /**
     * Adds a member at 0.7 CR to the given fleet, so its fleet can be looked up when the mod
     * advances.
     */
    private static FleetMemberAPI member(Fleet fleet) {
        FleetMemberAPI member = StandIn.of(FleetMemberAPI.class);
        StandIn.set(member.getRepairTracker(), "cR", 0.7f);
        fleet.fleetData.addFleetMember(member);
        return member;
    }

    @Test
    public void playerFleetGetsFoodEachDayUpToItsFreeSpace() {
        TestGame.reset();
        Fleet npc = new Fleet();
        FleetMemberAPI mine = member(TestGame.sector.playerFleet), theirs = member(npc);
        AL_FoodFactory mod = new AL_FoodFactory();
        for (int day = 0; day < 2; day++) {
            mod.advanceInCampaign(mine, 10f);
            mod.advanceInCampaign(theirs, 10f);
        }
        Cargo cargo = TestGame.sector.playerFleet.cargo;
        float food = cargo.getCommodityQuantity("food");
        // Two updates at 0.7 CR must yield between 2 × 0.7 × 2 = 2.8 and 2 × 0.7 × 8 = 11.2 food.
        assertTrue(food >= 2 * 0.7f * 2 && food <= 2 * 0.7f * 8);
        assertEquals(0f, npc.cargo.getCommodityQuantity("food"), 0f);

        // Leaving exactly 1 unit of room caps the next update at 1 food, however much would be
        // produced.
        cargo.capacity = food + 1f;
        mod.advanceInCampaign(mine, 10f);
        assertEquals(food + 1f, cargo.getCommodityQuantity("food"), 1e-4f);
    }
}
