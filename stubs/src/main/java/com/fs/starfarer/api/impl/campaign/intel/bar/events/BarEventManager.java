// Stand-in for the game's API type com.fs.starfarer.api.impl.campaign.intel.bar.events.BarEventManager:
// the sector's bar event creators, kept in the sector's persistent data.
package com.fs.starfarer.api.impl.campaign.intel.bar.events;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.impl.campaign.intel.bar.PortsideBarEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BarEventManager {
    private static final String KEY = "BarEventManager";

    private final List<BaseBarEventCreator> creators = new ArrayList<>();
    private final List<PortsideBarEvent> interactedWith = new ArrayList<>();

    /** The current sector's manager, made on first use. */
    public static BarEventManager getInstance() {
        Map<String, Object> data = Global.getSector().getPersistentData();
        Object manager = data.get(KEY);
        if (!(manager instanceof BarEventManager)) {
            manager = new BarEventManager();
            data.put(KEY, manager);
        }
        return (BarEventManager) manager;
    }

    public void addEventCreator(BaseBarEventCreator creator) {
        creators.add(creator);
    }

    public boolean hasEventCreator(Class<?> creatorClass) {
        for (BaseBarEventCreator creator : creators) {
            if (creator.getClass() == creatorClass) return true;
        }
        return false;
    }

    public List<BaseBarEventCreator> getCreators() {
        return creators;
    }

    /** Records that the player took up the event. */
    public void notifyWasInteractedWith(PortsideBarEvent event) {
        interactedWith.add(event);
    }

    public List<PortsideBarEvent> getInteractedWith() {
        return interactedWith;
    }
}
