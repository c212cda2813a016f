// Stand-in for the game's API type com.fs.starfarer.api.mission.MissionDefinitionPlugin: declarations the mod uses, nothing more.
package com.fs.starfarer.api.mission;

public interface MissionDefinitionPlugin {
    void defineMission(MissionDefinitionAPI api);
}
