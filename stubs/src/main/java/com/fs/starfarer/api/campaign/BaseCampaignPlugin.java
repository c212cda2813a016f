// Stand-in for the game's API type com.fs.starfarer.api.campaign.BaseCampaignPlugin: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.PluginPick;

/** A campaign plugin that offers nothing unless a subclass overrides it. */
public class BaseCampaignPlugin implements CampaignPlugin {
    public String getId() {
        return null;
    }

    public boolean isTransient() {
        return false;
    }

    public PluginPick<InteractionDialogPlugin> pickInteractionDialogPlugin(SectorEntityToken interactionTarget) {
        return null;
    }
}
