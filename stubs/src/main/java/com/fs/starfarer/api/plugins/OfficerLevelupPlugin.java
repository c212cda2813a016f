// Stand-in for the game's API type com.fs.starfarer.api.plugins.OfficerLevelupPlugin: declarations the mod uses, nothing more.
package com.fs.starfarer.api.plugins;

public interface OfficerLevelupPlugin {
}
