// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.FleetInteractionDialogPluginImpl:
// only the nested config types through which a fleet changes its encounter dialog.
package com.fs.starfarer.api.impl.campaign;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.combat.BattleCreationContext;

public class FleetInteractionDialogPluginImpl {

    /** Makes the config for a fleet's encounter dialog (kept in the fleet's memory). */
    public interface FIDConfigGen {
        FIDConfig createConfig();
    }

    public static class FIDConfig {
        public boolean showTransponderStatus = true;
        public BaseFIDDelegate delegate;
    }

    /** Hooks the dialog calls; the base ones do nothing. */
    public static class BaseFIDDelegate {
        /** After the player's salvage from the battle is made, before it is shown. */
        public void postPlayerSalvageGeneration(InteractionDialogAPI dialog, FleetEncounterContext context, CargoAPI salvage) {
        }

        /** When the battle about to be fought is set up. */
        public void battleContextCreated(InteractionDialogAPI dialog, BattleCreationContext bcc) {
        }
    }
}
