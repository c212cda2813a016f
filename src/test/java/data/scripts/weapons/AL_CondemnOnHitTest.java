/*
 * Checks AL_CondemnOnHit: a shield hit deals nothing, while a hull hit applies energy damage equal
 * to a fifth of the target's hitpoints, credited to the projectile's source, with a flare and arcs
 * that grow with that damage.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.*;
import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_CondemnOnHitTest {

    @Test
    public void hullHitsDealAFifthOfTheTargetsHitpoints() {
        reset();
        ShipAPI s = ship("s", FRIGATE, 0), t = set(ship("t", CRUISER, 1), "hitpoints", 5000f);
        var p = set(of(DamagingProjectileAPI.class), "source", s);
        Vector2f at = new Vector2f(40f, 0f);
        // At 5000 hitpoints the shield hit records no damage, and the hull hit deals 1000 with a
        // flare of 425 at argument 4 and one arc.
        new AL_CondemnOnHit().onHit(p, t, at, true, engine);
        assertTrue(calls("applyDamage").isEmpty());
        new AL_CondemnOnHit().onHit(p, t, at, false, engine);
        assertArrayEquals(new Object[]{t, at, 1000f, DamageType.ENERGY, 0f, false, false, s}, calls("applyDamage").get(0).args);
        assertEquals(425f, calls("createSharpFlare").get(0).args[4]);
        assertEquals(1, calls("spawnEmpArc").size());
        set(t, "hitpoints", 30000f);
        // At 30000 hitpoints the hull hit deals 6000 with an 800 flare and four to six arcs.
        new AL_CondemnOnHit().onHit(p, t, at, false, engine);
        assertEquals(6000f, calls("applyDamage").get(1).args[2]);
        assertEquals(800f, calls("createSharpFlare").get(1).args[4]);
        int arcs = calls("spawnEmpArc").size() - 1;
        assertTrue(arcs >= 4 && arcs <= 6);
    }
}
