package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import org.junit.Test;

import static org.junit.Assert.*;

public class AL_ArcLightStatsTest extends SystemCase {

    @Test
    public void dashAddsFlatSpeedAndEnergyImmunityDropsSpeedInOutAndReadsStatusFromStrings() {
        ShipAPI ship = ship(0, 0, 0, 100);
        MutableStat speed = stat(ship, "maxSpeed", 100f), energy = stat(ship, "energyDamageTakenMult", 1f);
        AL_ArcLightStats system = new AL_ArcLightStats();
        frame(system, ship, ACTIVE, 0.5f, 0.1f);
        assertEquals(375f, speed.getModifiedValue(), 0.01f);
        assertEquals(0f, energy.getModifiedValue(), 0f);
        frame(system, ship, OUT, 0.4f, 0.1f);
        assertEquals(100f, speed.getModifiedValue(), 0f);
        assertEquals(0f, energy.getModifiedValue(), 0f);
        system.unapply(ship.getMutableStats(), "sys");
        assertEquals(1f, energy.getModifiedValue(), 0f);
        assertEquals("Top speed +550", system.getStatusData(1, ACTIVE, 1f).text);
    }
}
