// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.procgen.themes.BaseThemeGenerator: declarations the mod uses, nothing more.
package com.fs.starfarer.api.impl.campaign.procgen.themes;

public class BaseThemeGenerator {
}
