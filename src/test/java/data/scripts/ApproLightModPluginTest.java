/*
 * Checks that starting a game builds the Agustin system with its station, market condition and
 * chaos crack script. The start must also register the campaign scripts, listener, plugin, bar
 * event creators and first intel entry. The Higgs fleet is absent at the start and appears near
 * the planet after one campaign advance. A separate test checks that a battle starts with exactly
 * the six combat plugins named in the settings.
 */
package data.scripts;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BarEventManager;
import com.fs.starfarer.api.standin.Entity;
import com.fs.starfarer.api.standin.GameStart;
import com.fs.starfarer.api.standin.Market;
import com.fs.starfarer.api.standin.Sector;
import data.TestGame;
import data.scripts.campaign.AL_CampaignManager;
import data.scripts.campaign.AL_CampaignPlugin;
import data.scripts.campaign.AL_ChaosCrackFleetManager;
import data.scripts.campaign.AL_FleetManager;
import data.scripts.campaign.AL_OriginemManager;
import data.scripts.campaign.events.bars.AL_LaplaceBarEventCreator;
import data.scripts.campaign.events.bars.AL_LockBoxBarEventCreator;
import data.scripts.campaign.intel.AL_CluesIntel;
import data.scripts.plugins.AL_AimingTrailPlugin;
import data.scripts.plugins.AL_FakeBeamPlugin;
import data.scripts.plugins.AL_FieryCorrosionPlugin;
import data.scripts.plugins.AL_RenderPlugins;
import data.scripts.plugins.AL_ShipSpecPlugins;
import data.scripts.plugins.AL_WeaponsPlugins;
import data.scripts.world.systems.Agustin;
import org.junit.Test;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

public class ApproLightModPluginTest {

    @Test
    public void theStartBuildsTheWorldRegistersEverythingAndSpawnsHiggsAtSeker() throws Exception {
        // GameStart.start runs the whole start-up, so every check below reads the sector it
        // returns.
        Sector sector = GameStart.start();
        StarSystemAPI system = Agustin.getALSystem();
        assertNotNull(system);
        SectorEntityToken seker = system.getEntityById("seker");
        SectorEntityToken station = system.getEntityById("unosStation");
        assertNotNull(seker);
        assertEquals("approlight", station.getFaction().getId());
        // The cast gives direct access to the market's recorded condition ids.
        assertTrue(((Market) station.getMarket()).conditions.contains("crystalholeXI"));
        // The chaos crack's first script must be its fleet manager.
        assertTrue(((Entity) system.getEntityById("chaosCrack")).scripts.get(0) instanceof AL_ChaosCrackFleetManager);

        // The campaign manager must appear both as a sector script and as a listener.
        assertTrue(has(sector.scripts, AL_CampaignManager.class));
        assertTrue(has(sector.scripts, AL_OriginemManager.class));
        assertTrue(has(sector.scripts, AL_FleetManager.class));
        assertTrue(has(sector.listeners, AL_CampaignManager.class));
        assertTrue(has(sector.plugins, AL_CampaignPlugin.class));
        assertTrue(BarEventManager.getInstance().hasEventCreator(AL_LaplaceBarEventCreator.class));
        assertTrue(BarEventManager.getInstance().hasEventCreator(AL_LockBoxBarEventCreator.class));
        assertTrue(sector.intelManager.intel.get(0) instanceof AL_CluesIntel);

        // Fleets are matched by their text form, so the name must match exactly.
        assertFalse(system.getFleets().stream().anyMatch(f -> f.toString().equals("Fleet(Graven Higgs)")));
        GameStart.advance(sector, 1f);
        CampaignFleetAPI higgs = system.getFleets().stream().filter(f -> f.toString().equals("Fleet(Graven Higgs)")).findFirst().get();
        assertTrue(higgs.getMemoryWithoutUpdate().getBoolean("$isHiggsFleet"));
        // The new fleet only has to lie within 500 units of the planet along x.
        assertEquals(seker.getLocation().x, higgs.getLocation().x, 500f);
    }

    @Test
    public void aBattleBeginsWithTheCombatPluginsThatTheSettingsName() {
        TestGame.reset();
        // Set equality means no other plugin classes may be present, and the order does not
        // matter.
        assertEquals(Set.of(AL_WeaponsPlugins.class, AL_FieryCorrosionPlugin.class, AL_ShipSpecPlugins.class,
                        AL_RenderPlugins.class, AL_AimingTrailPlugin.class, AL_FakeBeamPlugin.class),
                TestGame.engine.getPlugins().stream().map(Object::getClass).collect(Collectors.toSet()));
    }

    /**
     * True when any element of the list is an instance of the given class.
     */
    private static boolean has(List<?> objects, Class<?> type) {
        return objects.stream().anyMatch(type::isInstance);
    }
}
