/*
 * Checks the time transmutation mission by recording defineMission's calls and comparing their
 * arguments as strings. The Approlight brain fleet, one flagship and six escorts, faces nine enemy
 * ships. The square map holds one fixed and five random nebulae, two objectives, an asteroid field
 * and a central gas giant.
 */
package data.missions.ALm_timetransmutation;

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
    public void brainFleetFacesNineApprolightShipsAroundAGasGiant() {
        TestGame.reset();
        new MissionDefinition().defineMission(StandIn.of(MissionDefinitionAPI.class));
        assertEquals(Arrays.asList("[PLAYER, AL, ATTACK, false, 8]", "[ENEMY, AL, ATTACK, true]"), calls("initFleet"));
        assertEquals(Arrays.asList("[PLAYER, Approlight brain fleet]", "[ENEMY, Originem's scattered fleet]"), calls("setFleetTagline"));
        assertEquals(Arrays.asList("[Defeat all enemy forces.]"), calls("addBriefingItem"));
        List<String> ships = calls("addToFleet");
        // The first player entry is the flagship, the only one whose argument list ends in true.
        assertEquals("[PLAYER, AL_brain_attack_Superme, SHIP, AL Beyong the Deity, true]", ships.get(0));
        assertEquals(6, ships.stream().filter(s -> s.startsWith("[PLAYER") && s.endsWith("false]")).count());
        assertEquals(9, ships.stream().filter(s -> s.startsWith("[ENEMY") && s.endsWith("false]")).count());
        // 16 entries is the flagship plus six player escorts plus nine enemy ships.
        assertEquals(16, ships.size());

        // The map is square, spanning −7500 to 7500 on both axes.
        assertEquals(Arrays.asList("[-7500.0, 7500.0, -7500.0, 7500.0]"), calls("initMap"));
        List<StandIn.Call> nebulae = StandIn.calls("addNebula");
        assertEquals(6, nebulae.size());
        // Only the first nebula has a fixed place and size.
        assertEquals("[-3750.0, 0.0, 3000.0]", calls("addNebula").get(0));
        // The remaining five are random, so the checks only keep them inside the map with sizes
        // from 100 to 900.
        for (StandIn.Call nebula : nebulae.subList(1, 6)) {
            assertTrue(Math.abs((float) nebula.args[0]) <= 7500f && Math.abs((float) nebula.args[1]) <= 7500f);
            assertTrue((float) nebula.args[2] >= 100f && (float) nebula.args[2] <= 900f);
        }
        assertEquals(Arrays.asList("[-900.0, -1500.0, nav_buoy]", "[1250.0, -4500.0, sensor_array]"), calls("addObjective"));
        assertEquals(Arrays.asList("[-7500.0, -7500.0, 30.0, 600.0, 20.0, 40.0, 150]"), calls("addAsteroidField"));
        assertEquals(Arrays.asList("[-0.5, 0.5, 256.0, gas_giant, 250.0, true]"), calls("addPlanet"));
    }

    /**
     * Renders each call's argument array as text with Arrays.deepToString so call lists compare as
     * strings.
     */
    private static List<String> calls(String method) {
        return StandIn.calls(method).stream().map(c -> Arrays.deepToString(c.args)).collect(Collectors.toList());
    }
}
