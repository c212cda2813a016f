/*
 * Checks AL_DyingBlazeBeamEffect on a beam hitting a cruiser at 500 of 1000 hull. The 18-wide beam
 * flickers between 13.5 and 27, and each hit adds 25 energy damage for the missing hull. Sustained
 * hits lower the minimum armour fraction to 0.25 and show floating damage text, and a hit inside
 * the shield arc adds no bonus.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import java.util.Arrays;
import org.junit.*;

import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_DyingBlazeBeamEffectTest {
    @Test
    public void hitsFlickerCorrodeWeakenArmourAndAddDamageForMissingHull() {
        beamAtCruiser();
        set(target, "hitpoints", 500f);
        set(target, "maxHitpoints", 1000f);
        MutableStat minArmor = new MutableStat(1f);
        set(target.getMutableStats(), "minArmorFraction", minArmor);
        set(beam, "width", 18f);
        set(beam.getDamage(), "computeDamageDealt", 100f);
        AL_DyingBlazeBeamEffect e = new AL_DyingBlazeBeamEffect();
        e.advance(0.1f, engine, beam);
        e.advance(0.1f, engine, beam);
        assertTrue(beam.getWidth() >= 13.5f && beam.getWidth() <= 27f);
        assertEquals(Arrays.asList(target, beam.getTo(), 25f, DamageType.ENERGY, 0f, false, false, beam.getSource()),
                Arrays.asList(calls("applyDamage").get(1).args));
        // A hundred more 0.1 s hits plus one 0.2 s engine frame bring minArmorFraction to 0.25 and
        // add floating damage text.
        for (int i = 0; i < 100; i++) e.advance(0.1f, engine, beam);
        engine.advance(0.2f);
        assertEquals(0.25f, minArmor.getModifiedValue(), 1e-4f);
        assertFalse(calls("addFloatingDamageText").isEmpty());
        set(target.getShield(), "isWithinArc", true);
        // With the hit point inside the shield arc, the next frame records no further applyDamage.
        int bonus = calls("applyDamage").size();
        e.advance(0.1f, engine, beam);
        assertEquals(bonus, calls("applyDamage").size());
    }
}
