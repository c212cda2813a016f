// Stand-in for the game's API type com.fs.starfarer.api.PluginPick: declarations the mod uses, nothing more.
package com.fs.starfarer.api;

import com.fs.starfarer.api.campaign.CampaignPlugin;

/** A plugin offered by a campaign plugin, with the priority it claims. */
public class PluginPick<T> {
    public final T plugin;
    public final CampaignPlugin.PickPriority priority;

    public PluginPick(T plugin, CampaignPlugin.PickPriority priority) {
        this.plugin = plugin;
        this.priority = priority;
    }
}
