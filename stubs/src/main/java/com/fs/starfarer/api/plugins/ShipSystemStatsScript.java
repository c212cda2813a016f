// Stand-in for the game's API type com.fs.starfarer.api.plugins.ShipSystemStatsScript: declarations the mod uses, nothing more.
package com.fs.starfarer.api.plugins;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;

public interface ShipSystemStatsScript {

    /** The phase of the system that apply is called in. */
    enum State {
        IDLE, IN, ACTIVE, OUT, COOLDOWN
    }

    /** A status line shown for the player's ship while the system runs. */
    class StatusData {
        public final String text;
        public final boolean isDebuff;

        public StatusData(String text, boolean isDebuff) {
            this.text = text;
            this.isDebuff = isDebuff;
        }
    }

    void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel);

    void unapply(MutableShipStatsAPI stats, String id);

    StatusData getStatusData(int index, State state, float effectLevel);

    boolean isUsable(ShipSystemAPI system, ShipAPI ship);

    String getInfoText(ShipSystemAPI system, ShipAPI ship);
}
