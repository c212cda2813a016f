/*
 * Checks that the selectable PD auto-fire AI, after advance and forceOff, does not ask to fire and
 * returns null for its target, target ship, weapon and target missile.
 */
package data.scripts.weapons.ai;

import org.junit.Test;

import static org.junit.Assert.*;

public class AL_SelectablePDAutoFireAITest {
    @Test
    public void stubNeverFiresAndNeverTargets() {
        AL_SelectablePDAutoFireAI ai = new AL_SelectablePDAutoFireAI();
        ai.advance(1f);
        ai.forceOff();
        assertFalse(ai.shouldFire());
        assertNull(ai.getTarget());
        assertNull(ai.getTargetShip());
        assertNull(ai.getWeapon());
        assertNull(ai.getTargetMissile());
    }
}
