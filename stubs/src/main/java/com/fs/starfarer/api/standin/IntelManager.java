// Stand-in for the game's intel manager (IntelManagerAPI): the intel added and queued.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.campaign.comm.IntelManagerAPI;

import java.util.ArrayList;
import java.util.List;

public class IntelManager implements IntelManagerAPI {
    public final List<IntelInfoPlugin> intel = new ArrayList<>();
    /** Intel queued to be added later; the stand-in leaves it here. */
    public final List<IntelInfoPlugin> queued = new ArrayList<>();

    /**
     * Ignores forceNoMessage and textPanel, which in the game suppress or place the new intel's
     * message.
     */
    public void addIntel(IntelInfoPlugin plugin, boolean forceNoMessage, TextPanelAPI textPanel) {
        intel.add(plugin);
        System.out.println("[intel] added " + plugin.getClass().getName());
    }

    public void queueIntel(IntelInfoPlugin plugin) {
        queued.add(plugin);
        System.out.println("[intel] queued " + plugin.getClass().getName());
    }

    public boolean hasIntel(IntelInfoPlugin plugin) {
        return intel.contains(plugin);
    }

    public IntelInfoPlugin getFirstIntel(Class<?> intelClass) {
        for (IntelInfoPlugin plugin : intel) {
            if (intelClass.isInstance(plugin)) return plugin;
        }
        return null;
    }

    public int getIntelCount(Class<?> intelClass, boolean includeEnded) {
        int count = 0;
        for (IntelInfoPlugin plugin : intel) {
            if (intelClass.isInstance(plugin) && (includeEnded || !plugin.isEnded())) count++;
        }
        return count;
    }
}
