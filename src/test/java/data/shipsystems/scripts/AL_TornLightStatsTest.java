/*
 * Runs the shared dash check with 275 top speed at half level and the status text Top speed +350.
 */
package data.shipsystems.scripts;

import org.junit.Test;

public class AL_TornLightStatsTest extends SystemCase {

    @Test
    public void dashAddsFlatSpeedAndEnergyImmunityDropsSpeedInOutAndReadsStatusFromStrings() {
        dash(new AL_TornLightStats(), 275f, "Top speed +350");
    }
}
