// Stand-in for the game's flux tracker (FluxTrackerAPI): current, hard and max flux, overload and venting.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.combat.FluxTrackerAPI;

import java.awt.Color;

/** Flux rises with increaseFlux up to maxFlux (unbounded while maxFlux is 0); soft flux drains first. */
public class FluxTracker implements FluxTrackerAPI {
    public float currFlux;
    public float hardFlux;
    public float maxFlux;
    public boolean overloaded;
    public boolean venting;

    public float getCurrFlux() {
        return currFlux;
    }

    public float getHardFlux() {
        return hardFlux;
    }

    public void setHardFlux(float hardFlux) {
        this.hardFlux = hardFlux;
    }

    public float getMaxFlux() {
        return maxFlux;
    }

    public float getFluxLevel() {
        return maxFlux > 0f ? currFlux / maxFlux : 0f;
    }

    public void increaseFlux(float amount, boolean hardFlux) {
        float added = maxFlux > 0f ? Math.min(amount, maxFlux - currFlux) : amount;
        currFlux += added;
        if (hardFlux) this.hardFlux += added;
    }

    /** Soft flux goes first; what is left of the amount then comes off the hard flux. */
    public void decreaseFlux(float amount) {
        currFlux = Math.max(0f, currFlux - amount);
        hardFlux = Math.min(hardFlux, currFlux);
    }

    public boolean isOverloaded() {
        return overloaded;
    }

    public boolean isVenting() {
        return venting;
    }

    public boolean isOverloadedOrVenting() {
        return overloaded || venting;
    }

    /**
     * Neither overload call ends on its own here, as it does in the game after its duration. Only
     * stopOverload clears the flag.
     */
    public void forceOverload(float extraDuration) {
        overloaded = true;
        StandIn.log(this, "forceOverload", extraDuration);
    }

    public void beginOverloadWithTotalBaseDuration(float totalDuration) {
        overloaded = true;
        StandIn.log(this, "beginOverloadWithTotalBaseDuration", totalDuration);
    }

    public void stopOverload() {
        overloaded = false;
    }

    public void showOverloadFloatyIfNeeded() {
        StandIn.log(this, "showOverloadFloatyIfNeeded");
    }

    public void showOverloadFloatyIfNeeded(String text, Color color, float size, boolean always) {
        StandIn.log(this, "showOverloadFloatyIfNeeded", text, color, size, always);
    }

    public void setCurrFlux(float currFlux) {
        this.currFlux = currFlux;
    }
}
