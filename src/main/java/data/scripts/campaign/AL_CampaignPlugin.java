/*
 * Routes interaction dialogs for two entities, matched by id, to their own dialog plugins at
 * mod-specific priority. For any other entity it returns null, leaving the choice to other
 * plugins.
 */
package data.scripts.campaign;

import com.fs.starfarer.api.PluginPick;
import com.fs.starfarer.api.campaign.BaseCampaignPlugin;
import com.fs.starfarer.api.campaign.CampaignPlugin;
import com.fs.starfarer.api.campaign.InteractionDialogPlugin;
import com.fs.starfarer.api.campaign.SectorEntityToken;

public class AL_CampaignPlugin extends BaseCampaignPlugin {
    public AL_CampaignPlugin() {
    }

    public String getId() {
        return "AL_CampaignPlugin";
    }

    /**
     * Returning true marks the plugin as transient, so it is not saved with the game.
     */
    public boolean isTransient() {
        return true;
    }

    public PluginPick<InteractionDialogPlugin> pickInteractionDialogPlugin(SectorEntityToken interactionTarget) {
        if (interactionTarget.getId().contentEquals("chaosCrack")) {
            return new PluginPick<>(new AL_ChaosCrackInteraction(), CampaignPlugin.PickPriority.MOD_SPECIFIC);
        } else if (interactionTarget.getId().contentEquals("unosStation")) {
            return new PluginPick<>(new AL_UnosInteraction(), CampaignPlugin.PickPriority.MOD_SPECIFIC);
        }
        return null;
    }

}
