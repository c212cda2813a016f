// Stand-in for the game's API type com.fs.starfarer.api.campaign.CampaignPlugin: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.PluginPick;

public interface CampaignPlugin {
    enum PickPriority {
        MOD_SPECIFIC
    }

    String getId();

    boolean isTransient();

    PluginPick<InteractionDialogPlugin> pickInteractionDialogPlugin(SectorEntityToken interactionTarget);
}
