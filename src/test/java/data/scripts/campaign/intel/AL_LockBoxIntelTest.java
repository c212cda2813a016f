/*
 * Tests the lock-box intel's setup and lifecycle. Building it in the lock-box world hides one
 * AL_lockboxpw in a small supply cache in the Far system and puts the other in the Freeport black
 * market. The cache is guarded by a pirate fleet run by AL_GuardEntityFleetAI. The guard fleet
 * shows as neutral while the player is away, and changes once the player is in its system and the
 * fleet is off the cache. The intel completes after LockBoxData's progress has been advanced
 * twice.
 */
package data.scripts.campaign.intel;

import com.fs.starfarer.api.campaign.FleetAssignment;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin.ArrowData;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin.ListInfoMode;
import com.fs.starfarer.api.impl.campaign.fleets.FleetParamsV3;
import com.fs.starfarer.api.impl.campaign.procgen.SalvageEntityGenDataSpec.DropData;
import com.fs.starfarer.api.standin.Entity;
import com.fs.starfarer.api.standin.Fleet;
import com.fs.starfarer.api.standin.GameStart;
import com.fs.starfarer.api.standin.Market;
import com.fs.starfarer.api.standin.Sector;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.StarSystem;
import com.fs.starfarer.api.standin.Tooltip;
import data.TestGame;
import data.scripts.campaign.fleet.AL_GuardEntityFleetAI;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;

public class AL_LockBoxIntelTest {

    @Test
    public void hidesOnePasswordInAPirateGuardedCacheAndOneInABlackMarketAndEndsOnceUnlocked() throws Exception {
        Sector sector = GameStart.start();
        Market market = TestGame.lockBoxWorld();
        // All placement happens in the constructor; everything checked below is already in place
        // before the intel is added or advanced.
        AL_LockBoxIntel intel = new AL_LockBoxIntel();
        StarSystem far = (StarSystem) sector.getStarSystem("Far");
        // Index 1 of Far's entities is where the cache created by the intel is expected.
        Entity cache = (Entity) far.entities.get(1);
        assertEquals("supply_cache_small", cache.type);
        DropData drop = cache.dropValues.get(0);
        assertEquals(Arrays.asList("AL_lockboxpw"), drop.custom.getItems());
        assertEquals(1, drop.value);
        assertTrue(((Set<?>) cache.memory.get("$important_reasons")).contains("AL_lockBox"));
        FleetParamsV3 params = (FleetParamsV3) StandIn.calls("createFleet").get(0).args[0];
        assertEquals("pirates patrolLarge", params.factionId + " " + params.fleetType);
        // Combat points are checked against a range, 200 to 320 in steps of 8, not against one
        // fixed value.
        assertTrue(params.combatPts >= 200f && params.combatPts <= 320f && params.combatPts % 8f == 0f);
        Fleet fleet = (Fleet) far.fleets.get(0);
        assertEquals(cache.location, fleet.location);
        assertTrue(fleet.scripts.get(0) instanceof AL_GuardEntityFleetAI);
        // The fleet's single assignment is compared as text with the list brackets stripped.
        assertEquals("ORBIT_AGGRESSIVE " + cache + " 100.0d", fleet.assignments.toString().replaceAll("[\\[\\]]", ""));
        assertEquals("[AL_lockboxpw x1.0]", market.getSubmarket("black_market").getCargo().getStacksCopy().toString());
        assertTrue(market.memory.getBoolean(AL_LockBoxIntel.MEM_LB));

        Tooltip info = new Tooltip();
        intel.createIntelInfo(info, ListInfoMode.IN_DESC);
        assertEquals(Arrays.asList("The Lock Box",
                "    - A pirate fleet guards a supply cache holding one fragment in the Far system.",
                "    - The other fragment is sold on the black market in the Port system, at Freeport."), info.lines);
        // Arrow 0 points at the center of the Far system and arrow 1 at Freeport's primary entity,
        // in the same order as the two description bullets.
        List<ArrowData> arrows = intel.getArrowData(null);
        assertSame(far.getCenter(), arrows.get(0).to);
        assertSame(market.primaryEntity, arrows.get(1).to);

        // While the player is in another location, the guard fleet shows the neutral faction.
        GameStart.advance(sector, 0.1f);
        assertEquals("neutral", fleet.factionId);
        // Moving the player into Far and shifting the fleet 5000 units off the cache turns it back
        // to pirates, with a passive orbit of the cache as its current assignment.
        sector.playerFleet.containingLocation = far;
        fleet.location.x += 5000f;
        GameStart.advance(sector, 0.1f);
        assertEquals("pirates", fleet.factionId);
        assertEquals(FleetAssignment.ORBIT_PASSIVE, fleet.getCurrentAssignment().getAssignment());
        assertSame(cache, fleet.assignments.get(0).target);

        // A single advanceProgress does not end the intel. The second one, followed by a day of
        // advance, marks it completed, and three more days end it and remove it from the scripts.
        AL_LockBoxIntel.LockBoxData.getData().advanceProgress();
        GameStart.advance(sector, 1f);
        assertFalse(intel.isEnding());
        AL_LockBoxIntel.LockBoxData.getData().advanceProgress();
        GameStart.advance(sector, 1f);
        assertEquals("The Lock Box - Completed", intel.getSmallDescriptionTitle());
        GameStart.advance(sector, 3f);
        assertTrue(intel.isEnded());
        assertFalse(sector.scripts.contains(intel));
    }
}
