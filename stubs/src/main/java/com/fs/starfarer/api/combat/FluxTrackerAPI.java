// Stand-in for the game's API type com.fs.starfarer.api.combat.FluxTrackerAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

import java.awt.Color;

public interface FluxTrackerAPI {
    float getCurrFlux();

    float getHardFlux();

    void setHardFlux(float hardFlux);

    float getMaxFlux();

    float getFluxLevel();

    void increaseFlux(float amount, boolean hardFlux);

    void decreaseFlux(float amount);

    boolean isOverloaded();

    boolean isVenting();

    boolean isOverloadedOrVenting();

    void forceOverload(float extraDuration);

    void beginOverloadWithTotalBaseDuration(float totalDuration);

    void stopOverload();

    void showOverloadFloatyIfNeeded();

    void showOverloadFloatyIfNeeded(String text, Color color, float size, boolean always);

    void setCurrFlux(float currFlux);
}
