// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.rulecmd.BaseCommandPlugin: declarations the mod uses, nothing more.
package com.fs.starfarer.api.impl.campaign.rulecmd;

public class BaseCommandPlugin {
}
