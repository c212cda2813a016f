// Stand-in for the game's API type com.fs.starfarer.api.campaign.impl.items.BaseSpecialItemPlugin: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign.impl.items;

public class BaseSpecialItemPlugin {
}
