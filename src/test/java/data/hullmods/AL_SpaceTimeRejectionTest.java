/*
 * Checks that the space-time rejection mod lowers max burn before ship creation. After creation it
 * must apply a −80 flat electronic warfare modifier to the ship built with owner 0, while the
 * owner-1 ship stays at zero.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class AL_SpaceTimeRejectionTest {
    @Before
    public void setUp() {
        TestGame.reset();
    }

    @Test
    public void cutsMaxBurnAndJamsThePlayersOwnShipsOnly() {
        AL_SpaceTimeRejection mod = new AL_SpaceTimeRejection();
        ShipAPI player = TestGame.ship("AL_x", HullSize.FRIGATE, 0);
        ShipAPI npc = TestGame.ship("AL_x", HullSize.FRIGATE, 1);
        // A base burn of 10 is installed so the cut can be read as a number.
        StandIn.set(player.getMutableStats(), "maxBurnLevel", new MutableStat(10f));
        mod.applyEffectsBeforeShipCreation(HullSize.FRIGATE, player.getMutableStats(), "str");
        // 10 becomes 7, a cut of 3 burn levels.
        assertEquals(7f, player.getMutableStats().getMaxBurnLevel().getModifiedValue(), 1e-4f);

        mod.applyEffectsAfterShipCreation(player, "str");
        mod.applyEffectsAfterShipCreation(npc, "str");
        assertEquals(-80f, player.getMutableStats().getDynamic().getMod("electronic_warfare_flat").getFlatBonus(), 1e-4f);
        // The owner-1 ship must read zero here, so the modifier is withheld from it rather than
        // set to some other value.
        assertEquals(0f, npc.getMutableStats().getDynamic().getMod("electronic_warfare_flat").getFlatBonus(), 1e-4f);
    }
}
