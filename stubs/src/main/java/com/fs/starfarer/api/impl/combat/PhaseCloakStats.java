// Stand-in for the game's API type com.fs.starfarer.api.impl.combat.PhaseCloakStats: the phase cloak that
// subclasses build on. The ship is phased while the system is on (IN, ACTIVE, OUT) and back in normal space
// once it is idle, cooling down or unapplied.
package com.fs.starfarer.api.impl.combat;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;

public class PhaseCloakStats extends BaseShipSystemScript {

    @Override
    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
        if (!(stats.getEntity() instanceof ShipAPI ship)) return;
        // Only sets phased; the game's cloak also slows the ship's time and fades it.
        ship.setPhased(state == State.IN || state == State.ACTIVE || state == State.OUT);
    }

    @Override
    public void unapply(MutableShipStatsAPI stats, String id) {
        if (stats.getEntity() instanceof ShipAPI ship) ship.setPhased(false);
    }
}
