// Stand-in for the game's API type com.fs.starfarer.api.combat.EveryFrameCombatPlugin: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.input.InputEventAPI;

import java.util.List;

public interface EveryFrameCombatPlugin {
    void init(CombatEngineAPI engine);

    void processInputPreCoreControls(float amount, List<InputEventAPI> events);

    void advance(float amount, List<InputEventAPI> events);

    void renderInWorldCoords(ViewportAPI viewport);

    void renderInUICoords(ViewportAPI viewport);
}
