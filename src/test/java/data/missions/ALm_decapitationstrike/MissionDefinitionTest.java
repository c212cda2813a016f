/*
 * Checks the decapitation strike mission by recording every call defineMission makes and comparing
 * the argument lists as strings. The player's strike group, led by a named flagship whose loss
 * means defeat, faces nine Approlight ships. The map has fixed and randomly placed nebulae, two
 * objectives, an asteroid field and a planet.
 */
package data.missions.ALm_decapitationstrike;

import com.fs.starfarer.api.mission.MissionDefinitionAPI;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

public class MissionDefinitionTest {

    @Test
    public void strikeGroupMustKeepItsFlagshipAliveAgainstNineApprolightShips() {
        TestGame.reset();
        new MissionDefinition().defineMission(StandIn.of(MissionDefinitionAPI.class));
        // The trailing true and 8 are the initFleet arguments each side is given; only the
        // player's call has the extra 8.
        assertEquals(Arrays.asList("[PLAYER, ISS, ATTACK, false, 8]", "[ENEMY, AL, ATTACK, true]"), calls("initFleet"));
        assertEquals(Arrays.asList("[PLAYER, A strike group sent to take out the enemy flagship]",
                "[ENEMY, Approlight fleet escorting its flagship]"), calls("setFleetTagline"));
        // The second briefing item names the flagship that defeatOnShipLoss guards below.
        assertEquals(Arrays.asList("[Defeat all enemy forces.]", "[The King of Queen must survive.]"), calls("addBriefingItem"));
        List<String> ships = calls("addToFleet");
        assertEquals(Arrays.asList("[PLAYER, harbinger_Strike, SHIP, King of Queen, true]",
                "[PLAYER, falcon_Attack, SHIP, false]", "[PLAYER, falcon_Attack, SHIP, false]",
                "[PLAYER, scarab_Experimental, SHIP, false]", "[PLAYER, afflictor_Strike, SHIP, false]",
                "[PLAYER, afflictor_Strike, SHIP, false]"), ships.subList(0, 6));
        // Only entries from the enemy side that end in false are counted, which must make nine.
        assertEquals(9, ships.stream().filter(s -> s.startsWith("[ENEMY") && s.endsWith("false]")).count());
        // 15 entries in all is the six player entries above plus the nine enemy ones.
        assertEquals(15, ships.size());
        assertEquals(Arrays.asList("[King of Queen]"), calls("defeatOnShipLoss"));

        // The map spans x −6000 to 6000 and y −10000 to 10000.
        assertEquals(Arrays.asList("[-6000.0, 6000.0, -10000.0, 10000.0]"), calls("initMap"));
        List<StandIn.Call> nebulae = StandIn.calls("addNebula");
        assertEquals(7, nebulae.size());
        // The first two nebulae are placed at fixed points on either side of the centre.
        assertEquals(Arrays.asList("[3000.0, 0.0, 2000.0]", "[-3000.0, 0.0, 1500.0]"), calls("addNebula").subList(0, 2));
        // The other five vary from run to run, so only their bounds are checked. Each centre must
        // lie inside the map, and each size must be between 100 and 800.
        for (StandIn.Call nebula : nebulae.subList(2, 7)) {
            assertTrue(Math.abs((float) nebula.args[0]) <= 6000f && Math.abs((float) nebula.args[1]) <= 10000f);
            assertTrue((float) nebula.args[2] >= 100f && (float) nebula.args[2] <= 800f);
        }
        assertEquals(Arrays.asList("[80.0, -4000.0, nav_buoy]", "[-1000.0, -2000.0, sensor_array]"), calls("addObjective"));
        assertEquals(Arrays.asList("[-10000.0, -10000.0, 60.0, 1250.0, 20.0, 70.0, 100]"), calls("addAsteroidField"));
        assertEquals(Arrays.asList("[500.0, 500.0, 256.0, water, 250.0, true]"), calls("addPlanet"));
    }

    /**
     * Turns each recorded call's argument array into text such as "[a, b]" with
     * Arrays.deepToString, so a whole call sequence compares as a list of strings.
     */
    private static List<String> calls(String method) {
        return StandIn.calls(method).stream().map(c -> Arrays.deepToString(c.args)).collect(Collectors.toList());
    }
}
