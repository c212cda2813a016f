/*
 * Exercises ship-specific combat behaviour by advancing engine frames. The AL_boss_higgs hull
 * spends charges to build mirrors that arc at its target, and below three quarters hull it absorbs
 * a mirror to heal, repair armour, raise energy damage and arc nearby enemies. AL_brain hulks roll
 * once to charge and explode. The origin flux halo of dead ships is removed, and starting the
 * engine re-reads the vent key binding. setUp clears the distortion add and remove lists because
 * they are static and shared by every test.
 */
package data.scripts.plugins;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.standin.ArmorGrid;
import com.fs.starfarer.api.standin.CombatEngine;
import com.fs.starfarer.api.standin.Settings;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.StandIn.Call;
import data.TestGame;
import data.hullmods.AL_DeuStove;
import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.junit.Before;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import java.util.List;
import java.util.Map;

import static data.scripts.plugins.AL_WeaponsPluginsTest.calls;
import static data.scripts.plugins.AL_WeaponsPluginsTest.run;
import static org.junit.Assert.*;

public class AL_ShipSpecPluginsTest {
    private CombatEngine engine;

    @Before
    public void setUp() {
        TestGame.reset();
        engine = TestGame.engine;
        DistortionShader.ADDED.clear();
        DistortionShader.REMOVED.clear();
    }

    /**
     * Places a cruiser of the given hull and owner on the x axis with the given radius and
     * hitpoints; maximum hitpoints are fixed at 10000, so 5000 is half and 7500 is three quarters.
     */
    private ShipAPI ship(String hull, int owner, float x, float radius, float hp) {
        ShipAPI s = TestGame.ship(hull, HullSize.CRUISER, owner);
        StandIn.set(s, "location", new Vector2f(x, 0f));
        StandIn.set(s, "collisionRadius", radius);
        StandIn.set(s, "hitpoints", hp);
        StandIn.set(s, "maxHitpoints", 10000f);
        return s;
    }

    @Test
    public void higgsBossBuildsMirrorsFromChargesAndTheyArcAtItsTarget() {
        ShipAPI boss = ship("AL_boss_higgs", 0, 0f, 100f, 10000f);
        StandIn.set(boss, "shipTarget", ship("foe", 1, 500f, 50f, 5000f));
        // The first two frames spend the first charge, giving one generation sound and a ripple
        // distortion.
        run(2, 0.1f);
        assertEquals(1, calls("playSound", "AL_boss_higgsworld_gen", 0).size());
        assertTrue(DistortionShader.ADDED.get(0) instanceof RippleDistortion);
        // 2.7 s more stays inside the cooldown, so no second sound yet.
        run(25, 0.1f);
        assertEquals(1, calls("playSound", "AL_boss_higgsworld_gen", 0).size());
        run(10, 0.1f); // the 3 s cooldown is over: the second charge is spent
        assertEquals(2, calls("playSound", "AL_boss_higgsworld_gen", 0).size());
        run(80, 0.1f); // charges gone: 3 s cooldown, then 6 s to regain one
        assertEquals(2, calls("playSound", "AL_boss_higgsworld_gen", 0).size());
        // One more second regains a charge and spends it, giving the third sound.
        run(10, 0.1f);
        assertEquals(3, calls("playSound", "AL_boss_higgsworld_gen", 0).size());
        List<Call> arcs = calls("spawnEmpArc", boss, 0);
        assertTrue(arcs.size() >= 3);
        // Boss-sourced arcs number exactly three per arc tagged AL_higgs_hit at argument 8. The
        // first arc deals 75 plus 0.004 of 10000, which is 115.
        assertEquals(arcs.size(), 3 * calls("spawnEmpArc", "AL_higgs_hit", 8).size());
        assertEquals(75f + 0.004f * 10000f, arcs.get(0).args[5]);
    }

    @Test
    public void belowThreeQuartersHullAMirrorIsAbsorbedToHealBuffAndBlastNearbyEnemies() {
        ShipAPI boss = ship("AL_boss_higgs", 0, 0f, 100f, 5000f);
        // One armour cell is set to 50 so the absorb's repair is visible; it is expected to rise
        // to 56.
        ArmorGrid armor = new ArmorGrid(boss, 4, 4, 10f, 100f);
        armor.grid[0][0] = 50f;
        StandIn.set(boss, "armorGrid", armor);
        MutableStat damage = new MutableStat(1f);
        StandIn.set(boss.getMutableStats(), "energyWeaponDamageMult", damage);
        ShipAPI foe = ship("foe", 1, 100f, 10f, 100f);
        ShipAPI ally = ship("ally", 0, -100f, 10f, 100f);
        // Frames run until hitpoints move off 5000, capped at 80 frames (8 s); that first change
        // should be the absorb, healing 1000 to reach 6000.
        for (int i = 0; i < 80 && boss.getHitpoints() == 5000f; i++) run(1, 0.1f);
        assertEquals(6000f, boss.getHitpoints(), 1f);
        assertEquals(56f, armor.grid[0][0], 0.01f);
        assertEquals(1, calls("playSound", "AL_boss_higgsworld_absorb", 0).size());
        // Exactly one 3000-damage arc (damage at argument 5) is expected. It is aimed at the foe
        // 100 units away, and none goes to the same-side ally.
        assertEquals(1, calls("spawnEmpArc", 3000f, 5).size());
        assertSame(foe, calls("spawnEmpArc", 3000f, 5).get(0).args[3]);
        assertEquals(0, calls("spawnEmpArc", ally, 3).size());
        // The energy damage buff is checked one frame after the absorb, at about 1.5 times.
        run(1, 0.1f);
        assertEquals(1.5f, damage.getModifiedValue(), 0.05f);

        // Once the boss is dead, one frame clears its entry from higgsMaps.
        StandIn.set(boss, "alive", false);
        run(1, 0.1f);
        assertTrue(AL_DataContainer.LocalData.getCurrent().higgsMaps.isEmpty());
    }

    @Test
    public void brainAIHulksRollOnceAndMostChargeThenExplodeIntoArcs() {
        // Twelve dead AL_brain hulks carry the AL_brainAI mod and sit 10000 units apart. Each has
        // an owner-0 enemy 250 units to one side and an owner-1 ally 250 units to the other, so
        // each hulk's arcs reach only its own pair.
        ShipAPI[] hulks = new ShipAPI[12];
        for (int i = 0; i < hulks.length; i++) {
            ShipAPI hulk = hulks[i] = ship("AL_brain", 1, i * 10000f, 100f, 0f);
            StandIn.set(hulk, "alive", false);
            StandIn.set(hulk, "hulk", true);
            TestGame.variant(hulk).hullMods.add("AL_brainAI");
            ship("foe", 0, i * 10000f + 250f, 10f, 100f);
            ship("ally", 1, i * 10000f - 250f, 10f, 100f);
        }
        // After one frame some hulks play the charge sound. Each rolls only once, so 3 s more adds
        // no charge sounds, and every charging hulk explodes.
        run(1, 0.1f);
        int charging = calls("playSound", "AL_brainexplode_charge", 0).size();
        assertTrue(charging > 0);
        run(30, 0.1f);
        assertEquals(charging, calls("playSound", "AL_brainexplode_charge", 0).size());
        assertEquals(charging, calls("playSound", "AL_brainexplode_explode", 0).size());
        int exploded = 0;
        for (int i = 0; i < hulks.length; i++) {
            if (calls("splitShip", hulks[i], -1).isEmpty()) continue;
            exploded++;
            List<Call> arcs = calls("spawnEmpArc", hulks[i], 0);
            // Only arcs aimed at a ship other than a brain hulk are kept. Twenty remain: ally hits
            // carry 50 and 5 at arguments 5 and 6, and enemy hits carry 500 and 500.
            arcs.removeIf(a -> !(a.args[3] instanceof ShipAPI) || ((ShipAPI) a.args[3]).getHullSpec().getHullId().equals("AL_brain"));
            assertEquals(20, arcs.size());
            for (Call arc : arcs) {
                boolean ally = ((ShipAPI) arc.args[3]).getOwner() == 1;
                assertEquals(ally ? 50f : 500f, (Float) arc.args[5], 0.01f);
                assertEquals(ally ? 5f : 500f, (Float) arc.args[6], 0.01f);
            }
        }
        // Every hulk that played the charge sound was split, so the exploded count equals the
        // charging count.
        assertEquals(charging, exploded);
    }

    @Test
    public void theOriginFluxHaloOfADeadShipIsRemoved() {
        // A dead and a live ship both have halos; one frame removes only the dead ship's halo,
        // both from the shader and from oriDistortionMap.
        ShipAPI dead = ship("d", 0, 0f, 10f, 0f), live = ship("l", 0, 0f, 10f, 1f);
        StandIn.set(dead, "alive", false);
        RippleDistortion deadHalo = new RippleDistortion();
        Map<ShipAPI, RippleDistortion> halos = AL_DataContainer.LocalData.getCurrent().oriDistortionMap;
        halos.put(dead, deadHalo);
        halos.put(live, new RippleDistortion());
        run(1, 0.1f);
        assertEquals(List.of(deadHalo), DistortionShader.REMOVED);
        assertEquals(List.of(live), List.copyOf(halos.keySet()));
    }

    @Test
    public void initReReadsTheVentKeyBinding() {
        ((Settings) Global.getSettings()).controls.put("SHIP_VENT_FLUX", "K");
        // Starting the engine should make AL_DeuStove's description parameter at index 3 read the
        // key K bound just above.
        CombatEngine.begin();
        assertEquals("K", new AL_DeuStove().getDescriptionParam(3, HullSize.CRUISER));
    }
}
