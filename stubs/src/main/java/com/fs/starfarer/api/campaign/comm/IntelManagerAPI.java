// Stand-in for the game's API type com.fs.starfarer.api.campaign.comm.IntelManagerAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign.comm;

import com.fs.starfarer.api.campaign.TextPanelAPI;

public interface IntelManagerAPI {
    void addIntel(IntelInfoPlugin plugin, boolean forceNoMessage, TextPanelAPI textPanel);

    void queueIntel(IntelInfoPlugin plugin);

    boolean hasIntel(IntelInfoPlugin plugin);

    IntelInfoPlugin getFirstIntel(Class<?> intelClass);

    int getIntelCount(Class<?> intelClass, boolean includeEnded);
}
