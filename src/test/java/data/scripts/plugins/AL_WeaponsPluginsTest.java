/*
 * Tests per-projectile behaviour by placing shots in the engine's projectile list, advancing
 * frames and inspecting the recorded engine and sound calls. It also supplies the static helpers
 * that the other plugin tests import: shot, run and calls. shot builds a projectile of a given
 * spec moving at 500 along x and registers it. run advances the engine a fixed number of frames,
 * and calls filters recorded calls by one argument. setUp places an owner-0 source cruiser and an
 * owner-1 foe 5000 units away, so the foe is out of reach unless a test moves it.
 */
package data.scripts.plugins;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.standin.CombatEngine;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.StandIn.Call;
import data.TestGame;
import data.scripts.buff.AL_CombatBuffManager;
import data.scripts.buff.AL_CombatBuffSettle;
import org.dark.shaders.distortion.Distortion;
import org.dark.shaders.distortion.DistortionShader;
import org.junit.Before;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import java.util.List;

import static org.junit.Assert.*;

public class AL_WeaponsPluginsTest {
    private CombatEngine engine;
    private ShipAPI src, foe;

    @Before
    public void setUp() {
        TestGame.reset();
        engine = TestGame.engine;
        DistortionShader.ADDED.clear();
        src = TestGame.ship("AL_src", HullSize.CRUISER, 0);
        foe = TestGame.ship("foe", HullSize.CRUISER, 1);
        StandIn.set(foe, "location", new Vector2f(5000f, 0f));
    }

    static DamagingProjectileAPI shot(String specId, ShipAPI source) {
        // The projectile takes its owner from the source ship, so any owner-based enemy check
        // treats it as being on the source's side.
        DamagingProjectileAPI p = StandIn.set(StandIn.of(DamagingProjectileAPI.class), "projectileSpecId", specId);
        StandIn.set(p, "source", source);
        StandIn.set(p, "owner", source.getOwner());
        StandIn.set(p, "velocity", new Vector2f(500f, 0f));
        TestGame.engine.getProjectiles().add(p);
        return p;
    }

    /**
     * Each frame advances the shared engine by the same amount, so the simulated time is frames
     * times amount.
     */
    static void run(int frames, float amount) {
        for (int i = 0; i < frames; i++) TestGame.engine.advance(amount);
    }

    /**
     * Keeps the recorded calls of method whose argument at index equals arg; a negative index
     * compares the call's target instead, as the splitShip checks do. equals is called on arg, so
     * arg must not be null.
     */
    static List<Call> calls(String method, Object arg, int index) {
        List<Call> calls = StandIn.calls(method);
        calls.removeIf(c -> !arg.equals(index < 0 ? c.target : c.args[index]));
        return calls;
    }

    @Test
    public void initStoresTheBuffManagerAndEachUnpausedFrameTicksItsBuffs() {
        // Engine init stores the buff manager in custom data under AL_CombatBuffManager, and
        // getManager returns that same instance.
        assertSame(engine.getCustomData().get("AL_CombatBuffManager"), AL_CombatBuffSettle.getManager());
        MutableStat taken = new MutableStat(1f);
        StandIn.set(foe.getMutableStats(), "energyDamageTakenMult", taken);
        AL_CombatBuffManager.applyBuff(new AL_CombatBuffSettle.AL_thunderHullBuff(), null, foe, 1f);
        // One 0.5 s frame applies the thunder hull buff at 25 percent extra energy damage taken.
        run(1, 0.5f);
        assertEquals(1.25f, taken.getModifiedValue(), 1e-4f);
        engine.setPaused(true);
        // Three paused frames leave the buff unaged. The next unpaused 0.5 s frame halves the
        // bonus to 12.5 percent, and one more removes both the bonus and the buff.
        run(3, 0.5f);
        engine.setPaused(false);
        run(1, 0.5f);
        assertEquals(1.125f, taken.getModifiedValue(), 1e-4f);
        run(1, 0.5f);
        assertEquals(1f, taken.getModifiedValue(), 1e-4f);
        assertNull(AL_CombatBuffSettle.getManager().getCombatBuff("AL_thunderHull", null, foe));
    }

    @Test
    public void railGunShotCruisesThenAcceleratesAndRampsItsDamage() {
        // The weapon has range 1000, projectile speed 1000 and 100 damage per shot. At 0.3 s
        // elapsed the shot cruises at 401 and spawns no explosion.
        WeaponAPI weapon = StandIn.set(StandIn.of(WeaponAPI.class), "range", 1000f);
        StandIn.set(weapon, "projectileSpeed", 1000f);
        StandIn.set(weapon.getDerivedStats(), "damagePerShot", 100f);
        DamagingProjectileAPI p = shot("AL_railgun_shot", src);
        StandIn.set(p, "weapon", weapon);
        StandIn.set(p, "elapsed", 0.3f);
        run(2, 0.02f);
        assertEquals(401f, p.getVelocity().length(), 0.01f);
        assertEquals(0, StandIn.calls("spawnExplosion").size());
        // At 0.75 s elapsed the shot accelerates, its damage ramps from 100 to 150 and one
        // explosion is spawned.
        StandIn.set(p, "elapsed", 0.75f);
        run(2, 0.02f);
        // accelerating from 1 - sqrt(0.3) s at 4000/s^2
        assertEquals(401f + 4000f * (0.75f - (1f - (float) Math.sqrt(0.3))), p.getVelocity().length(), 0.1f);
        assertEquals(150f, p.getDamageAmount(), 0.01f);
        assertEquals(1, StandIn.calls("spawnExplosion").size());
    }

    @Test
    public void shotsCarryOneDistortionEachThatFollowsThemAndFadesWhenTheyLeave() {
        // looks holds the expected distortion intensity and size for each id, in the order the
        // shots are added.
        String[] ids = {"AL_starimage_shot", "AL_moonlight_large_shot", "AL_chopfire_shot", "AL_respector_shot", "AL_rodschopfire_shot"};
        float[][] looks = {{5, 40}, {5, 50}, {6, 150}, {4, 100}, {10, 200}};
        DamagingProjectileAPI[] shots = new DamagingProjectileAPI[ids.length];
        for (int i = 0; i < ids.length; i++) shots[i] = shot(ids[i], src);
        run(3, 0.05f);
        // Three frames add exactly one distortion per shot, so a distortion is not re-added on
        // later frames.
        assertEquals(ids.length, DistortionShader.ADDED.size());
        for (int i = 0; i < ids.length; i++) {
            Distortion d = DistortionShader.ADDED.get(i);
            assertEquals(looks[i][0], d.intensity, 0f);
            assertEquals(looks[i][1], d.size, 0f);
        }
        // The first shot is moved and the second removed. On the next frame the first distortion
        // follows the shot to 30,40, the removed shot's distortion gets a 0.2 fade-out, and the
        // moved shot's distortion stays at 0.
        shots[0].getLocation().set(30f, 40f);
        engine.getProjectiles().remove(shots[1]);
        run(1, 0.05f);
        assertEquals(new Vector2f(30f, 40f), DistortionShader.ADDED.get(0).location);
        assertEquals(0.2f, DistortionShader.ADDED.get(1).intensityFadeOut, 0f);
        assertEquals(0f, DistortionShader.ADDED.get(0).intensityFadeOut, 0f);
        // chopfire and respector extend their trails every frame
        assertEquals(8, StandIn.calls("AddTrailMemberSimple").size());
    }

    @Test
    public void rodsChopperShotTrailsFourFlamesPerFrameUntilItHits() {
        DamagingProjectileAPI p = shot("AL_rodschopfire_shot", src);
        // Two frames give eight flame calls, four per frame; once the shot has done damage, two
        // more frames add none.
        run(2, 0.05f);
        assertEquals(8, StandIn.calls("battlespace").size());
        StandIn.set(p, "didDamage", true);
        run(2, 0.05f);
        assertEquals(8, StandIn.calls("battlespace").size());
    }

    @Test
    public void pulseShotBurstsWhenItFadesWithoutAHitOrNearsAnEnemy() {
        // First case: a fading shot bursts into one damaging explosion and leaves the projectile
        // list.
        DamagingProjectileAPI p = shot("AL_pulsecannon_shot", src);
        StandIn.set(p, "fading", true);
        run(1, 0.01f);
        assertEquals(1, StandIn.calls("spawnDamagingExplosion").size());
        assertFalse(engine.getProjectiles().contains(p));
        p = shot("AL_pulsecannon_shot", src);
        p.getLocation().set(1000f, 0f);
        // Second case: an owner-0 ship 40 units away does not trigger a burst over 0.2 s, but the
        // owner-1 foe moved 40 units away makes the shot burst within the next 0.2 s.
        TestGame.ship("ally", HullSize.FRIGATE, 0).getLocation().set(1040f, 0f);
        run(20, 0.01f);
        assertTrue(engine.getProjectiles().contains(p));
        foe.getLocation().set(960f, 0f);
        run(20, 0.01f);
        assertFalse(engine.getProjectiles().contains(p));
    }

    @Test
    public void mediumPlasmaArcsOnlyToLiveUnphasedEnemies() {
        // The foe is moved 60 units away, the phased ship is owner 1 and the ally is owner 0, and
        // all three have 500 hitpoints. Four 0.5 s frames must give four 100-damage energy arcs,
        // all from the shot to the foe.
        ShipAPI phased = TestGame.ship("ph", HullSize.FRIGATE, 1);
        StandIn.set(phased, "phased", true);
        ShipAPI ally = TestGame.ship("ally", HullSize.FRIGATE, 0);
        foe.getLocation().set(60f, 0f);
        for (ShipAPI s : new ShipAPI[]{foe, phased, ally}) StandIn.set(s, "hitpoints", 500f);
        DamagingProjectileAPI p = shot("AL_mediumplasma_shot", src);
        run(4, 0.5f);
        List<Call> arcs = StandIn.calls("spawnEmpArc");
        assertEquals(4, arcs.size());
        for (Call arc : arcs) {
            assertSame(p, arc.args[2]);
            assertSame(foe, arc.args[3]);
            assertEquals(DamageType.ENERGY, arc.args[4]);
            assertEquals(100f, arc.args[5]);
        }
    }

    @Test
    public void throatOfPureShotPuffsThenBurstsWhenItFades() {
        // One frame spawns a puff explosion with 0.5 at argument 4 and four smooth particles, the
        // last with a velocity of length 140.
        DamagingProjectileAPI p = shot("AL_throatofpure_shot", src);
        run(1, 0.1f);
        assertEquals(0.5f, StandIn.calls("spawnExplosion").get(0).args[4]);
        assertEquals(4, StandIn.calls("addSmoothParticle").size());
        assertEquals(140f, ((Vector2f) StandIn.calls("addSmoothParticle").get(3).args[1]).length(), 0.01f);
        StandIn.set(p, "fading", true);
        // A fading shot, even with zero frame time, plays its impact sound and is removed.
        run(1, 0f);
        assertEquals(1, calls("playSound", "AL_throatofpure_impact", 0).size());
        assertFalse(engine.getProjectiles().contains(p));
    }

    @Test
    public void electricalShotCracklesThenLeavesARingEmpThatHitsOnlyEnemiesForItsDuration() {
        // For 0.2 s of flight the shot crackles only with OTHER-type arcs and adds no layered
        // rendering plugin.
        DamagingProjectileAPI p = shot("AL_electricalcannon_shot", src);
        run(20, 0.01f);
        for (Call arc : StandIn.calls("spawnEmpArc")) assertEquals(DamageType.OTHER, arc.args[4]);
        assertEquals(0, engine.getLayeredRenderingPlugins().size());
        // Source and foe get identical radius, hitpoints, bounds and collision class, so any
        // difference in what the ring hits comes from owner alone; the foe sits 100 units away.
        foe.getLocation().set(100f, 0f);
        for (ShipAPI s : new ShipAPI[]{src, foe}) {
            StandIn.set(s, "collisionRadius", 50f);
            StandIn.set(s, "hitpoints", 500f);
            StandIn.set(s, "exactBounds", null);
            StandIn.set(s, "collisionClass", CollisionClass.FIGHTER);
        }
        StandIn.set(p, "fading", true);
        // The log is cleared so that the later arc and damage sums count only what follows the
        // burst.
        StandIn.LOG.clear();
        // On the fading frame the shot starts the ring loop sound, plays its impact, registers one
        // layered rendering plugin and leaves the projectile list.
        run(1, 0.05f);
        assertEquals(1, calls("playSound", "AL_circleemp_loop", 0).size());
        assertEquals(1, calls("playSound", "AL_electricalcannon_impact", 0).size());
        assertEquals(1, engine.getLayeredRenderingPlugins().size());
        assertFalse(engine.getProjectiles().contains(p));
        run(40, 0.05f);
        // Over the next 2 s no arc targets the source and every applyDamage hits the foe, and the
        // arc and direct damage summed on the foe is positive.
        float dealt = 0f;
        for (Call arc : StandIn.calls("spawnEmpArc")) {
            assertNotSame(src, arc.args[3]);
            if (arc.args[3] == foe) dealt += (Float) arc.args[5];
        }
        for (Call hit : StandIn.calls("applyDamage")) {
            assertSame(foe, hit.args[0]);
            dealt += (Float) hit.args[2];
        }
        assertTrue(dealt > 0f);
        // 5 s more ends the ring's duration and removes its rendering plugin.
        run(100, 0.05f);
        assertEquals(0, engine.getLayeredRenderingPlugins().size());
    }

    @Test
    public void spiderLaserShedsDecoysAfterAFifthOfASecond() {
        // At 0.1 s elapsed no decoys spawn. At 0.3 s, past a fifth of a second, each of three
        // frames sheds one AL_fake_spiderlaser with a speed between 100 and 200.
        DamagingProjectileAPI p = shot("AL_spiderlaser_shot", src);
        StandIn.set(p, "elapsed", 0.1f);
        run(2, 0.05f);
        assertEquals(0, StandIn.calls("spawnProjectile").size());
        StandIn.set(p, "elapsed", 0.3f);
        run(3, 0.05f);
        List<Call> decoys = calls("spawnProjectile", "AL_fake_spiderlaser", 2);
        assertEquals(3, decoys.size());
        float speed = ((Vector2f) decoys.get(0).args[5]).length();
        assertTrue(speed >= 100f && speed <= 200f);
    }

    @Test
    public void spiderPodSplitsIntoFiveVolleysOfTenThenExplodes() {
        // The pod starts at 0.6 s elapsed with 0.25 s frames. Five frames give one volley of ten
        // fakes and ten split sounds, and twelve more reach forty with the pod still alive. Four
        // more finish the fifth volley, spawn an explosion with 150 at argument 3 and remove the
        // pod.
        DamagingProjectileAPI p = shot("AL_spiderpod_shot", src);
        StandIn.set(p, "elapsed", 0.6f);
        run(1, 0.25f);
        run(4, 0.25f);
        assertEquals(10, calls("spawnProjectile", "AL_fake_spiderpod", 2).size());
        assertEquals(10, calls("playSound", "AL_spiderpod_split", 0).size());
        run(12, 0.25f);
        assertEquals(40, calls("spawnProjectile", "AL_fake_spiderpod", 2).size());
        assertTrue(engine.getProjectiles().contains(p));
        run(4, 0.25f);
        assertEquals(50, calls("spawnProjectile", "AL_fake_spiderpod", 2).size());
        assertEquals(150f, StandIn.calls("spawnExplosion").get(0).args[3]);
        assertFalse(engine.getProjectiles().contains(p));
    }

    @Test
    public void fireblessShotVanishesOnItsFirstFadingFrame() {
        // A shot that is not fading survives a frame; on its first fading frame it is removed.
        DamagingProjectileAPI p = shot("AL_firebless_shot", src);
        run(1, 0.05f);
        assertTrue(engine.getProjectiles().contains(p));
        StandIn.set(p, "fading", true);
        run(1, 0.05f);
        assertFalse(engine.getProjectiles().contains(p));
    }

    @Test
    public void phoenixYellControlShotBecomesAFortyShotSpread() {
        // The source moves at 0,20. One frame replaces the control shot with forty
        // AL_fake_phoenixyell2 shots. The first keeps the source velocity, and each of the other
        // 39 has a speed of 399 to 601 within about 5 degrees of the x axis.
        StandIn.set(src, "velocity", new Vector2f(0f, 20f));
        DamagingProjectileAPI p = shot("AL_phoenixyell_control", src);
        run(1, 0.05f);
        List<Call> spawned = StandIn.calls("spawnProjectile");
        assertEquals(40, spawned.size());
        assertEquals("AL_fake_phoenixyell2", spawned.get(0).args[2]);
        assertFalse(engine.getProjectiles().contains(p));
        assertEquals(new Vector2f(0f, 20f), engine.getProjectiles().get(0).getVelocity());
        for (DamagingProjectileAPI fake : engine.getProjectiles().subList(1, 40)) {
            Vector2f v = fake.getVelocity();
            assertTrue(v.length() >= 399f && v.length() <= 601f);
            assertTrue(Math.abs(Math.toDegrees(Math.atan2(v.y, v.x))) <= 5.01);
        }
    }

    @Test
    public void dronePodBecomesAClonedDroneThatSelfDestructsAfter120Seconds() {
        // With the source at 0.7 combat readiness, one 0.5 s frame removes the pod and spawns a
        // fighter-wing member named Cloned F.Y.Drone. It is the third ship in the engine, placed
        // at the pod's 10,20 with fighter collision.
        StandIn.set(src, "currentCR", 0.7f);
        DamagingProjectileAPI p = shot("AL_dronespod_change", src);
        p.getLocation().set(10f, 20f);
        run(1, 0.5f);
        assertFalse(engine.getProjectiles().contains(p));
        assertEquals(FleetMemberType.FIGHTER_WING, StandIn.calls("createFleetMember").get(0).args[0]);
        ShipAPI drone = engine.getShips().get(2);
        assertEquals(new Vector2f(10f, 20f), drone.getLocation());
        assertEquals(CollisionClass.FIGHTER, drone.getCollisionClass());
        Object member = StandIn.calls("spawnFleetMember").get(0).args[0];
        assertEquals("Cloned F.Y.Drone", StandIn.get(member, "shipName"));
        // 238 more frames (119 s) leave the drone undamaged; one more second passes the 120 s mark
        // and applies at least 100000 damage to it.
        run(238, 0.5f);
        assertEquals(0, calls("applyDamage", drone, 0).size());
        run(2, 0.5f);
        assertTrue((Float) calls("applyDamage", drone, 0).get(0).args[2] >= 100000f);
    }
}
