/*
 * Checks the combat buff manager: applyBuff attaches timed buffs from a source ship to a target.
 * Each engine advance updates them, and a buff is unapplied and dropped on the advance after it
 * expires. Buffs are kept one per base id, source and target, and reapplying refreshes the
 * remaining time. Each test reads the target's stats through fresh stats installed by the stat
 * helper.
 */
package data.scripts.buff;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import data.scripts.buff.AL_CombatBuffSettle.*;
import data.scripts.plugins.AL_ShipSpecPlugins.HiggsMirrorAbsorbBuff;
import org.junit.Before;
import org.junit.Test;

import static data.scripts.buff.AL_CombatBuffManager.applyBuff;
import static org.junit.Assert.*;

public class AL_CombatBuffManagerTest {
    /**
     * src is built with owner 0 and tgt with owner 1; every buff in these tests lands on tgt.
     */
    private ShipAPI src, tgt;
    private MutableShipStatsAPI stats;

    @Before
    public void setUp() {
        TestGame.reset();
        src = TestGame.ship("src", HullSize.CRUISER, 0);
        tgt = TestGame.ship("tgt", HullSize.CRUISER, 1);
        stats = tgt.getMutableStats();
    }

    /**
     * Installs a fresh stat with base 1 under the given name on the target's stats, so any reading
     * above or below 1 comes from buffs.
     */
    private MutableStat stat(String name) {
        MutableStat stat = new MutableStat(1f);
        StandIn.set(stats, name, stat);
        return stat;
    }

    /**
     * Looks up the live buff for a base id, source and target through the shared manager; null
     * means none is held.
     */
    private AL_ICombatBuff buff(String baseId, ShipAPI source) {
        return AL_CombatBuffSettle.getManager().getCombatBuff(baseId, source, tgt);
    }

    @Test
    public void thunderHitFadesThenIsUnappliedAndDroppedTheAdvanceAfterItExpires() {
        MutableStat recoil = stat("maxRecoilMult");
        applyBuff(new AL_thunderHitBuff(), src, tgt, 10);
        TestGame.engine.advance(4f);
        // A 10 s buff makes the recoil multiplier read 1.5 after 4 s, 1.3 after 8 s and 1.1 at
        // exactly 10 s, so it shrinks as time runs out.
        assertEquals(1.5f, recoil.getModifiedValue(), 1e-4f);
        TestGame.engine.advance(4f);
        assertEquals(1.3f, recoil.getModifiedValue(), 1e-4f);
        TestGame.engine.advance(2f);
        assertEquals(1.1f, recoil.getModifiedValue(), 1e-4f);
        // At exactly its duration the buff is still held.
        assertNotNull(buff("AL_thunderHit", src));
        TestGame.engine.advance(0.1f);
        // Only the next advance unapplies it, restoring exactly 1, and drops it from the manager.
        assertEquals(1f, recoil.getModifiedValue(), 0f);
        assertNull(buff("AL_thunderHit", src));
    }

    @Test
    public void repeatHitsRefreshOneBuffPerSourceAndTarget() {
        applyBuff(new AL_thunderHitBuff(), src, tgt, 10);
        TestGame.engine.advance(8f);
        applyBuff(new AL_thunderHitBuff(), src, tgt, 10);
        // After 8 of 10 s, 2 s remain and reapplying gives 7. That fits adding half the duration
        // to what remains: 2 + 5 = 7.
        assertEquals(7f, buff("AL_thunderHit", src).getRemainTime(), 1e-4f);
        applyBuff(new AL_thunderHitBuff(), src, tgt, 10);
        // 7 + 5 would be 12, but the result is 10, so the refresh is capped at the full duration.
        assertEquals(10f, buff("AL_thunderHit", src).getRemainTime(), 1e-4f);
        applyBuff(new AL_ExplodeBeamBuff(), src, tgt, 3f);
        TestGame.engine.advance(2f);
        applyBuff(new AL_ExplodeBeamBuff(), src, tgt, 3f);
        // The explode beam buff is kept under the base id AL_explodeShield. With 1 s left of 3,
        // reapplying gives 1 + 1.5 = 2.5.
        assertEquals(2.5f, buff("AL_explodeShield", src).getRemainTime(), 1e-4f);
        applyBuff(new AL_ExplodeBeamBuff(), src, tgt, 3f, true);
        // The extra true argument resets the time to the full 3 instead of adding to it.
        assertEquals(3f, buff("AL_explodeShield", src).getRemainTime(), 0f);
        ShipAPI other = TestGame.ship("other", HullSize.FRIGATE, 0);
        applyBuff(new AL_thunderHitBuff(), other, tgt, 10);
        // A different source on the same target gets its own buff with its own full time.
        assertNotSame(buff("AL_thunderHit", src), buff("AL_thunderHit", other));
        assertEquals(10f, buff("AL_thunderHit", other).getRemainTime(), 0f);
    }

    @Test
    public void weaponAndMirrorBuffsModifyTargetStatsUntilTheyExpire() {
        MutableStat energy = stat("energyDamageTakenMult"), emp = stat("empDamageTakenMult");
        MutableStat shield = stat("shieldDamageTakenMult"), armor = stat("minArmorFraction");
        MutableStat ballistic = stat("ballisticWeaponDamageMult"), hull = stat("hullDamageTakenMult");
        applyBuff(new AL_thunderHullBuff(), src, tgt, 5);
        applyBuff(new AL_ExplodeBeamBuff(), src, tgt, 3f);
        applyBuff(new AL_DyingBlazeBeamBuff(), src, tgt, 0.5f);
        // A null source is accepted, and the buff is then looked up with null as well.
        applyBuff(new HiggsMirrorAbsorbBuff(), null, tgt, 5f);
        TestGame.engine.advance(0.2f);
        assertEquals(1.25f, energy.getModifiedValue(), 1e-4f);
        assertEquals(1.25f, emp.getModifiedValue(), 1e-4f);
        // The shield modifier id joins the base id with the source and target names.
        assertEquals(1.1f, shield.getMultMods().get("AL_explodeShield_src_to_tgt").getValue(), 0f);
        assertEquals(0.25f, armor.getModifiedValue(), 0f);
        assertEquals(1.5f, ballistic.getModifiedValue(), 1e-4f);
        assertEquals(0.8f, hull.getModifiedValue(), 1e-4f);
        // The total shield multiplier 0.88 is the explode beam's 1.1 times a further 0.8 on the
        // same stat.
        assertEquals(0.88f, shield.getModifiedValue(), 1e-4f);
        TestGame.engine.advance(0.5f);
        // After 0.8 s in all, the 0.5 s buff has expired and been dropped on this second advance,
        // so min armor fraction is back to 1. The 3 s shield modifier is still in place.
        TestGame.engine.advance(0.1f);
        assertEquals(1f, armor.getModifiedValue(), 0f);
        assertEquals(1.1f, shield.getMultMods().get("AL_explodeShield_src_to_tgt").getValue(), 0f);
        TestGame.engine.advance(5f);
        // By 5.8 s every buff has expired and been removed, so each stat reads exactly 1.
        TestGame.engine.advance(0.1f);
        for (MutableStat s : new MutableStat[]{energy, emp, shield, armor, ballistic, hull}) {
            assertEquals(1f, s.getModifiedValue(), 0f);
        }
        assertNull(buff("AL_higgsAbsorb", null));
    }
}
