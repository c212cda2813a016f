// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.rulecmd.BaseCommandPlugin:
// the base of rule commands; the rules call execute with the dialog, the parameters and the memory map.
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.List;
import java.util.Map;

public abstract class BaseCommandPlugin {

    /** Runs the command; as a rule condition, true passes. */
    public abstract boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap);

    /** Whether the command puts options of its own in the dialog. */
    public boolean doesCommandAddOptions() {
        return false;
    }
}
