package data.scripts;

import com.fs.starfarer.api.BaseModPlugin;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BarEventManager;

import data.scripts.campaign.AL_CampaignManager;
import data.scripts.campaign.AL_CampaignPlugin;
import data.scripts.campaign.AL_ChaosCrackInteraction;
import data.scripts.campaign.AL_FleetFactory;
import data.scripts.campaign.AL_FleetManager;
import data.scripts.campaign.AL_OriginemManager;
import data.scripts.campaign.clues.AL_ClueData;
import data.scripts.campaign.events.bars.AL_LaplaceBarEventCreator;
import data.scripts.campaign.events.bars.AL_LockBoxBarEventCreator;
import data.scripts.campaign.intel.AL_CluesIntel;
import data.scripts.utils.AL_RandomData;
import data.scripts.world.systems.Agustin;

/**
 * Starts everything that nothing else starts: the data tables once per application, the world and
 * the saved scripts, listeners and intel once per new game, the transient plugin, the bar event
 * creators and the per-save seeds on every load.
 */
public class ApproLightModPlugin extends BaseModPlugin {

    /**
     * Looks the mod up by id in the enabled mod list, so it answers the same way for the whole
     * session.
     */
    public static boolean isNexerelinExists() {
        return Global.getSettings().getModManager().isModEnabled("nexerelin");
    }

    public static boolean isDiableExists() {
        return Global.getSettings().getModManager().isModEnabled("diableavionics");
    }

    public static boolean isPlusExists() {
        return Global.getSettings().getModManager().isModEnabled("ApproLightPlus");
    }

    /**
     * Runs once per application start, before any save is loaded, so these tables serve every game
     * started or loaded afterwards.
     */
    @Override
    public void onApplicationLoad() {
        AL_ClueData.init();
        AL_ChaosCrackInteraction.loadPrimeInfo();
        AL_FleetFactory.loadILFleetMemberPicker();
    }

    @Override
    public void onNewGame() {
        // Builds the star system once per new game; the sector saves it, so it is not built again
        // on load.
        new Agustin().generate(Global.getSector());
    }

    @Override
    public void onNewGameAfterEconomyLoad() {
        SectorAPI sector = Global.getSector();
        // Runs once per game, after the economy exists; the fleet is saved with the sector.
        AL_FleetFactory.generateHiggsFleet();
        // The manager registers itself as a listener in its constructor; the script keeps it
        // advancing. Both are saved, so this runs once per game.
        sector.addScript(new AL_CampaignManager());
        // The constructor stores a fresh Originem in the save, so it must not run again on load.
        sector.addScript(new AL_OriginemManager());
        // Saved like the two scripts above, so adding it again on load would run two managers.
        sector.addScript(new AL_FleetManager());
        // The clue rule commands need this intel to exist.
        sector.getIntelManager().addIntel(new AL_CluesIntel(), true, null);
    }

    @Override
    public void onGameLoad(boolean newGame) {
        SectorAPI sector = Global.getSector();
        // Transient, so it is not saved and is registered again on every load.
        sector.registerPlugin(new AL_CampaignPlugin());
        // The bar event manager is saved with its creators, so each is added only once.
        BarEventManager barEventManager = BarEventManager.getInstance();
        // Checked by class, so one creator of each kind is kept however many times the game is
        // loaded.
        if (!barEventManager.hasEventCreator(AL_LaplaceBarEventCreator.class)) {
            barEventManager.addEventCreator(new AL_LaplaceBarEventCreator());
        }
        if (!barEventManager.hasEventCreator(AL_LockBoxBarEventCreator.class)) {
            barEventManager.addEventCreator(new AL_LockBoxBarEventCreator());
        }
        // Runs on every load, including right after a new game, so the per-save seeds are always
        // read.
        AL_RandomData.Load();
    }
}
