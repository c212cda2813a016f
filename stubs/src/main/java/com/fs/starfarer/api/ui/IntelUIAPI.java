// Stand-in for the game's API type com.fs.starfarer.api.ui.IntelUIAPI: declarations the mod uses.
package com.fs.starfarer.api.ui;

import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;

public interface IntelUIAPI {
    /** Redraws the intel's panel. */
    void updateUIForItem(IntelInfoPlugin intel);
}
