// Stand-in for the game's API type com.fs.starfarer.api.campaign.events.CampaignEventTarget: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign.events;

public class CampaignEventTarget {
}
