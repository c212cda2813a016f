/*
 * Checks that the hulk check keeps a weapon's animation alpha at 1 on a live ship, and sets it to
 * 0 once the ship is flagged as a hulk or as a piece.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.junit.Test;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.*;
import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_isHulkCheckTest {

    @Test
    public void hidesTheAnimationOnHulksAndPieces() {
        reset();
        for (String state : new String[]{"hulk", "piece"}) {
            // Each state gets a fresh ship and weapon, so the hulk case does not carry over into
            // the piece case.
            ShipAPI ship = ship("s", FRIGATE, 0);
            WeaponAPI weapon = weapon(ship, "w");
            weapon.getAnimation().setAlphaMult(1f);
            AL_isHulkCheck check = new AL_isHulkCheck();
            check.advance(0.1f, engine, weapon);
            assertEquals(1f, weapon.getAnimation().getAlphaMult(), 0f);
            set(ship, state, true);
            check.advance(0.1f, engine, weapon);
            assertEquals(0f, weapon.getAnimation().getAlphaMult(), 0f);
        }
    }
}
