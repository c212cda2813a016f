/*
 * Ship system that cuts armor and hull damage taken by more as flux rises, and shows the cut in
 * its status line. apply recomputes the stored fraction on each call, and getStatusData reads the
 * last value apply set.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.FluxTrackerAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;

import data.scripts.utils.AL.References;

import java.awt.Color;

public class AL_BachelorStats extends BaseShipSystemScript {
	private static final Color JITTER_COLOR = new Color(150, 50, 255, 255);
	private float showFraction = 0f;

	public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
		ShipAPI theShip = (ShipAPI)stats.getEntity();
		if (theShip == null )return;

		theShip.setJitterUnder(this, JITTER_COLOR, effectLevel * 0.3f, 
								Math.round(effectLevel * 100), 
								effectLevel * 90f);

		FluxTrackerAPI fluxtracker = theShip.getFluxTracker();

		// The fraction is 1 minus 0.75 times flux level: at flux 0.6 it is 0.55, a 45% reduction,
		// and at full flux it is 0.25, a 75% reduction.
		showFraction = (1f - fluxtracker.getFluxLevel() * 0.75f);
		// showing this many percents of the current damage.
		
		stats.getArmorDamageTakenMult().modifyMult(id, showFraction);
		stats.getHullDamageTakenMult().modifyMult(id, showFraction);
	}

	public void unapply(MutableShipStatsAPI stats, String id) {
		stats.getArmorDamageTakenMult().unmodify(id);
		stats.getHullDamageTakenMult().unmodify(id);
	}

	@Override
    public StatusData getStatusData(int index, State state, float amount) {

		int reductionPercent = (int) (100f - showFraction * 100f);

        if (index == 0) {
			// While the system winds down, the line switches to a separate text flagged as a
			// debuff.
			if (state == State.OUT){
                return new StatusData(References.sys_i18n.format("btn"), true);
			} else {
				return new StatusData(References.sys_i18n.format("bachelor", reductionPercent + "%"), false);
			}
        }
        return null;
    }
}
