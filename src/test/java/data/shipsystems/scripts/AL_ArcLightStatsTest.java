/*
 * Runs the shared dash check on the Arc Light system, with the value 375 and the status text it
 * must report.
 */
package data.shipsystems.scripts;

import org.junit.Test;

public class AL_ArcLightStatsTest extends SystemCase {

    @Test
    public void dashAddsFlatSpeedAndEnergyImmunityDropsSpeedInOutAndReadsStatusFromStrings() {
        dash(new AL_ArcLightStats(), 375f, "Top speed +550");
    }
}
