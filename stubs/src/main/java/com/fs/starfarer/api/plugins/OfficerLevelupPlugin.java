// Stand-in for the game's API type com.fs.starfarer.api.plugins.OfficerLevelupPlugin: declarations the mod uses, nothing more.
package com.fs.starfarer.api.plugins;

import com.fs.starfarer.api.characters.PersonAPI;

public interface OfficerLevelupPlugin {
    int getMaxLevel(PersonAPI person);

    long getXPForLevel(int level);
}
