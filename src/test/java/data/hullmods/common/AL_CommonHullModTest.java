/*
 * Checks the shared behaviour of the common hull mod base class through the filter armor mod. A
 * ship carrying the blocked autorepair mod is refused with a message built from that mod's display
 * name. Applying the mod strips the blocked mod from a refit ship, owner -1, but not from a ship
 * in play, owner 1.
 */
package data.hullmods.common;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import data.hullmods.AL_FilterArmor;
import org.junit.Test;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.CRUISER;
import static org.junit.Assert.*;

public class AL_CommonHullModTest {

    @Test
    public void refusesABlockedModAndStripsItFromRefitShipsOnly() {
        TestGame.reset();
        AL_FilterArmor filter = TestGame.hullMod(new AL_FilterArmor(), "AL_FilterArmor");
        // The refusal message reads the blocked mod's display name, so one is set here.
        StandIn.set(Global.getSettings().getHullModSpec("autorepair"), "displayName", "Automated Repair Unit");
        ShipAPI refit = TestGame.ship("AL_test", CRUISER, -1);
        ShipAPI inPlay = TestGame.ship("AL_test", CRUISER, 1);
        TestGame.variant(refit).addPermaMod("autorepair");
        TestGame.variant(inPlay).addPermaMod("autorepair");
        assertFalse(filter.isApplicableToShip(refit));
        // The reason text is built as "Not compatible with" followed by the display name.
        assertEquals("Not compatible with Automated Repair Unit.", filter.getUnapplicableReason(refit));

        filter.applyEffectsAfterShipCreation(refit, "AL_FilterArmor");
        // Both ships receive the same call; only their owner value differs.
        filter.applyEffectsAfterShipCreation(inPlay, "AL_FilterArmor");
        assertFalse(refit.getVariant().hasHullMod("autorepair"));
        assertTrue(inPlay.getVariant().hasHullMod("autorepair"));
        // Removing the blocked mod also plays the cr_allied_warning UI sound.
        assertEquals("cr_allied_warning", StandIn.calls("playUISound").get(0).args[0]);
        // Once the blocked mod is gone, the same refit ship is accepted.
        assertTrue(filter.isApplicableToShip(refit));
    }
}
