/*
 * Checks the chaos crack fleet manager over campaign time. It spawns immortallight guard fleets at
 * the crack one at a time up to four, with the patrol interval setting at 20. A guard whose only
 * member is worth at most 80 fleet points is sent home to despawn. A guard that strays far from
 * the crack is ordered back, and a despawned guard is replaced.
 */
package data.scripts.campaign;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignEventListener;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.standin.Entity;
import com.fs.starfarer.api.standin.Fleet;
import com.fs.starfarer.api.standin.GameStart;
import com.fs.starfarer.api.standin.Sector;
import com.fs.starfarer.api.standin.Settings;
import com.fs.starfarer.api.standin.StandIn;
import data.scripts.campaign.fleet.AL_GuardEntityFleetAI;
import data.scripts.world.systems.Agustin;
import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

public class AL_ChaosCrackFleetManagerTest {

    @Test
    public void guardFleetsSpawnAtTheCrackOnePerIntervalUpToFourWeakOnesGoHomeStraysArePulledBack() throws Exception {
        Sector sector = GameStart.start();
        ((Settings) Global.getSettings()).numbers.put("averagePatrolSpawnInterval", 20f);
        ((Settings) Global.getSettings()).numbers.put("maxShipsInFleet", 30f);
        StarSystemAPI system = Agustin.getALSystem();
        Entity crack = (Entity) system.getEntityById("chaosCrack");
        // Existing crack scripts are removed so only this fresh manager spawns guards.
        crack.scripts.clear();
        crack.addScript(new AL_ChaosCrackFleetManager(crack));

        // By 31 the first guard has appeared, and it is the only one.
        GameStart.advance(sector, 31f);
        Fleet first = guards(system).get(0);
        assertEquals(1, guards(system).size());
        // The name is one of four titles followed by "(H.0)".
        assertTrue(first.name.matches("(Chaos Disputer|Holy Avenger|Deep Devotion|Mind Contender) \\(H\\.0\\)"));
        assertEquals(crack.location, first.location);
        assertEquals("[ORBIT_AGGRESSIVE Entity(chaosCrack) 100.0d]", first.assignments.toString());
        assertTrue(first.scripts.get(0) instanceof AL_GuardEntityFleetAI);
        // At 81 fleet points the first guard is not treated as weak, as the next check shows.
        StandIn.set(first.fleetData.members.get(0), "fleetPointCost", 81);

        GameStart.advance(sector, 29f);
        assertEquals(2, guards(system).size());
        // After 60 in all, a second guard has spawned and the first still orbits aggressively.
        assertEquals("[ORBIT_AGGRESSIVE Entity(chaosCrack) 100.0d]", first.assignments.toString());
        Fleet second = guards(system).get(1);
        // Moving the second guard 4600 units away along x makes it a stray.
        second.location.x += 4600f;
        GameStart.advance(sector, 0.1f);
        // Within 0.1 the stray is given a short passive orbit of the crack to pull it back.
        assertEquals("[ORBIT_PASSIVE Entity(chaosCrack) 5.0d]", second.assignments.toString());
        // At 80 fleet points the first guard now counts as weak.
        StandIn.set(first.fleetData.members.get(0), "fleetPointCost", 80);
        GameStart.advance(sector, 100f);
        // The count stops at four, and the weak first guard is ordered to the crack to despawn.
        assertEquals(4, guards(system).size());
        assertEquals("[GO_TO_LOCATION_AND_DESPAWN Entity(chaosCrack) 10.0d]", first.assignments.toString());

        system.getFleets().remove(first);
        // Reporting the despawn to every listener lets the count drop to three.
        for (CampaignEventListener listener : sector.listeners) listener.reportFleetDespawned(first, null, null);
        assertEquals(3, guards(system).size());
        GameStart.advance(sector, 31f);
        // A later spawn fills the freed place back up to four.
        assertEquals(4, guards(system).size());
    }

    /**
     * Lists the system's fleets of the immortallight faction, which are the guards spawned here.
     */
    private static List<Fleet> guards(StarSystemAPI system) {
        return system.getFleets().stream().map(f -> (Fleet) f).filter(f -> f.factionId.equals("immortallight"))
                .collect(Collectors.toList());
    }
}
