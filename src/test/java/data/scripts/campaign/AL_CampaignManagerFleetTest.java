/*
 * Checks two campaign manager behaviours over a started game. Refineries in the player's fleet
 * turn each non-fighter enemy hull lost in a won battle into fuel loot and report it in a message.
 * The immortallight faction is shown in intel only while the player is favorable with approlight,
 * and each advance sets the player's relation with it to a fixed hostile value.
 */
package data.scripts.campaign;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.BattleAPI;
import com.fs.starfarer.api.campaign.CampaignEventListener;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.FleetEncounterContextPlugin;
import com.fs.starfarer.api.campaign.RepLevel;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.standin.Cargo;
import com.fs.starfarer.api.standin.Faction;
import com.fs.starfarer.api.standin.Fleet;
import com.fs.starfarer.api.standin.GameStart;
import com.fs.starfarer.api.standin.Sector;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.Variant;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class AL_CampaignManagerFleetTest {

    @Test
    public void refineriesTurnEachEnemyHullLostIntoFuelLootPerRefinery() throws Exception {
        Sector sector = GameStart.start();
        for (int i = 0; i < 2; i++) {
            // Two members fitted with the refinery mod, so each hull's fuel is counted twice.
            FleetMemberAPI member = Global.getFactory().createFleetMember(FleetMemberType.SHIP, "AL_refinery_Standard");
            ((Variant) member.getVariant()).hullMods.add("AL_amrefiningfactory");
            sector.playerFleet.fleetData.addFleetMember(member);
        }
        List<FleetEncounterContextPlugin.FleetMemberData> losses = new ArrayList<>();
        // One loss of each kind: a destroyed capital, a disabled cruiser, and a destroyed fighter
        // that must yield nothing.
        losses.add(loss(ShipAPI.HullSize.CAPITAL_SHIP, FleetEncounterContextPlugin.Status.DESTROYED, false));
        losses.add(loss(ShipAPI.HullSize.CRUISER, FleetEncounterContextPlugin.Status.DISABLED, false));
        losses.add(loss(ShipAPI.HullSize.FRIGATE, FleetEncounterContextPlugin.Status.DESTROYED, true));
        FleetEncounterContextPlugin encounter = StandIn.of(FleetEncounterContextPlugin.class);
        // The player fleet is the winner and the battle involves the player, which this refinery
        // payout is tested under.
        StandIn.set(encounter, "winner", sector.playerFleet);
        StandIn.set(encounter, "loser", new Fleet());
        StandIn.set(encounter, "battle", StandIn.set(StandIn.of(BattleAPI.class), "playerInvolved", true));
        StandIn.set(encounter.getLoserData(), "ownCasualties", losses);
        Cargo loot = new Cargo();
        loot.addFuel(5f);

        // Every registered listener receives the loot report; the campaign manager is among them.
        for (CampaignEventListener listener : sector.listeners) listener.reportEncounterLootGenerated(encounter, loot);
        // Capital 8 plus cruiser 4 per refinery, times 2 refineries, is 24 on top of the 5 fuel
        // already in the loot.
        assertEquals(5f + (8f + 4f) * 2f, loot.getCommodityQuantity("fuel"), 0f);
        // The message counts only the 24 recovered, not the 5 the loot began with.
        assertEquals("The antimatter refineries recovered 24 fuel from the wrecks.", StandIn.calls("addMessage").get(0).args[0]);
    }

    /**
     * Builds one casualty record whose member has the given hull size, fighter flag and loss
     * status.
     */
    private static FleetEncounterContextPlugin.FleetMemberData loss(ShipAPI.HullSize size, FleetEncounterContextPlugin.Status status,
            boolean fighter) {
        FleetMemberAPI member = StandIn.set(StandIn.of(FleetMemberAPI.class), "fighterWing", fighter);
        StandIn.set(member, "hullSpec", StandIn.set(StandIn.of(ShipHullSpecAPI.class), "hullSize", size));
        FleetEncounterContextPlugin.FleetMemberData data = StandIn.of(FleetEncounterContextPlugin.FleetMemberData.class);
        return StandIn.set(StandIn.set(data, "member", member), "status", status);
    }

    @Test
    public void immortalLightShowsInIntelOnlyWhileApprolightIsFavorableAndStaysVengeful() throws Exception {
        Sector sector = GameStart.start();
        FactionAPI player = sector.getPlayerFaction();
        FactionAPI immortal = sector.getFaction("immortallight");
        player.setRelationship("approlight", RepLevel.FAVORABLE);
        // The relation set to friendly here is overridden on the next advance.
        player.setRelationship("immortallight", RepLevel.FRIENDLY);
        GameStart.advance(sector, 1f);
        assertTrue(immortal.isShowInIntelTab());
        // The cast exposes the raw relation value, which must be exactly −0.875 after the advance.
        assertEquals(-0.875f, ((Faction) player).relations.get("immortallight"), 0f);

        player.setRelationship("approlight", RepLevel.INHOSPITABLE);
        GameStart.advance(sector, 1f);
        // Dropping approlight to inhospitable hides the faction again on the next advance.
        assertFalse(immortal.isShowInIntelTab());
    }
}
