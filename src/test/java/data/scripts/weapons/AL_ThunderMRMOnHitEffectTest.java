/*
 * Checks the Thunder MRM impact on two enemy cruisers. The hull hit on t[0] pushes it along the
 * projectile's velocity. Enemy missiles close to the hit point flame out. Both targets get a
 * recoil debuff that decays back to 1 over engine time. Only the hull-hit target also takes 1.25×
 * energy damage, and only at the first reading.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import java.util.List;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.*;
import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_ThunderMRMOnHitEffectTest {

    @Test
    public void hitsFlameOutNearbyMissilesAndDebuffShips() {
        reset();
        ShipAPI[] t = new ShipAPI[2];
        for (int i = 0; i < 2; i++) {
            // Each target gets mass 100 and fresh recoil and energy-taken stats at base 1, so any
            // change the effect makes reads back directly.
            t[i] = set(ship("t" + i, CRUISER, 1), "mass", 100f);
            set(t[i].getMutableStats(), "maxRecoilMult", new MutableStat(1f));
            set(t[i].getMutableStats(), "energyDamageTakenMult", new MutableStat(1f));
        }
        var p = set(of(DamagingProjectileAPI.class), "source", ship("s", FRIGATE, 0));
        set(p, "velocity", new Vector2f(0f, 300f));
        // Seen from the (40, 0) hit point, near is 210 units away and far is 310. The third
        // missile keeps its default settings.
        MissileAPI near = set(of(MissileAPI.class), "owner", 1), far = set(of(MissileAPI.class), "owner", 1);
        set(near, "location", new Vector2f(250f, 0f));
        set(far, "location", new Vector2f(350f, 0f));
        engine.getMissiles().addAll(List.of(near, far, of(MissileAPI.class)));
        new AL_ThunderMRMOnHitEffect().onHit(p, t[0], new Vector2f(40f, 0f), false, engine);
        new AL_ThunderMRMOnHitEffect().onHit(p, t[1], new Vector2f(40f, 0f), true, engine);
        // The hull hit gives t[0] a y velocity of 1.5, in the direction of the projectile's (0,
        // 300) velocity.
        assertEquals(1.5f, t[0].getVelocity().y, 1e-4f);
        assertEquals(2, calls("flameOut").size());
        // Two flame-outs, one per hit, and both land on near, so far and the third missile are
        // left alone.
        for (var c : calls("flameOut")) assertSame(near, c.target);
        assertEquals(60, calls("spawnExplosion").size());
        for (int k = 0; k < 3; k++) {
            // The engine advances 0.1 seconds, then 60 more frames, then 60 more. Readings after
            // 0.1, 6.1 and 12.1 seconds must give recoil 1.5, 1.2 and 1.
            for (int i = 0; i < (k == 0 ? 1 : 60); i++) engine.advance(0.1f);
            for (int i = 0; i < 2; i++) {
                assertEquals(new float[]{1.5f, 1.2f, 1f}[k], t[i].getMutableStats().getMaxRecoilMult().getModifiedValue(), 1e-3f);
                // k + i == 0 holds only for t[0] at the first reading, the one case where energy
                // damage taken is 1.25.
                assertEquals(k + i == 0 ? 1.25f : 1f, t[i].getMutableStats().getEnergyDamageTakenMult().getModifiedValue(), 1e-3f);
            }
        }
    }
}
