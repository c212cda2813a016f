/*
 * Strengthens its own ship through stat bonuses at creation and, during combat, lends a weaker
 * copy of part of those bonuses to its allies while playing gold visual effects. At creation the
 * ship gets SELF_PERCENT on hull, armor, flux capacity and shield arc, plus the shared mobility
 * and shield set from applyBuff, and pays extra monthly supplies. Each combat frame the same
 * applyBuff set is pushed at OTHER_PERCENT onto every other live ship of the same owner. While the
 * ship lives, a six-second timer kept in an engine-wide map keyed by ship fires a gold pulse, and
 * random sparkles appear inside the hull.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.plugins.AL_DataContainer;
import data.scripts.plugins.AL_RenderPlugins;
import data.scripts.utils.AL.ALMisc;

import java.awt.Color;
import java.util.List;
import java.util.Map;

import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_PrimeShip extends BaseHullMod {
    private static final float SELF_PERCENT = 10f;
    private static final float OTHER_PERCENT = 5f;
    private static final float EXTRA_SUPPLY_PERCENT = 25f;
    private static final Color GOLD_WAVE_COLOR = new Color(255, 230, 0);
    private static final Color PARTICLE_COLOR = new Color(100, 100, 0);

    @Override
    public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
        stats.getHullBonus().modifyPercent(id, SELF_PERCENT);
        stats.getArmorBonus().modifyPercent(id, SELF_PERCENT);
        stats.getFluxCapacity().modifyPercent(id, SELF_PERCENT);
        stats.getShieldArcBonus().modifyPercent(id, SELF_PERCENT);
        stats.getSuppliesPerMonth().modifyPercent(id, EXTRA_SUPPLY_PERCENT);
        // The shared set goes on under the same id as the bonuses above, so the ship itself
        // receives it at the full SELF_PERCENT.
        applyBuff(stats, id, SELF_PERCENT);
    }

    @Override
    public String getDescriptionParam(int index, HullSize hullSize) {
        // Indices 0 to 2 feed the self bonus, the ally bonus and the supply increase into the
        // description text; any other index gives null.
        if (index == 0) {
            return (int) SELF_PERCENT + "%";
        }
        if (index == 1) {
            return (int) OTHER_PERCENT + "%";
        }
        if (index == 2) {
            return (int) EXTRA_SUPPLY_PERCENT + "%";
        }
        return null;
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        CombatEngineAPI engine = Global.getCombatEngine();
        List<ShipAPI> ships = engine.getShips();
        // The key comes from this ship's hull id, so two prime ships of the same hull write the
        // same modifier key on an ally instead of adding separate entries.
        String id = ship.getHullSpec().getHullId() + "_primeBuff";
        for (ShipAPI curr : ships) {
            // Dead ships, ships of another owner and this ship itself are skipped. The loop runs
            // before the alive check below, so allies are still written to on frames after this
            // ship is no longer alive.
            if (!curr.isAlive() || curr.getOwner() != ship.getOwner() || curr == ship) {
                continue;
            }
            applyBuff(curr.getMutableStats(), id, OTHER_PERCENT);
        }
        if (!ship.isAlive()) {
            return;
        }
        // One map serves every prime ship in the engine; keying it by ship gives each ship its own
        // timer that lasts across frames.
        Map<ShipAPI, IntervalUtil> primeMap = AL_DataContainer.getOrCreateMap("AL_PrimeCounter",engine);
        IntervalUtil interval;
        if (primeMap.containsKey(ship)) {
            interval = primeMap.get(ship);
        } else {
            // The minimum and maximum are both 6, so the pulse repeats every 6 seconds of combat
            // time.
            interval = new IntervalUtil(6f, 6f);
            primeMap.put(ship, interval);
        }
        interval.advance(amount);
        if (interval.intervalElapsed()) {
            engine.addSmoothParticle(ship.getLocation(), ALMisc.ZERO, ship.getCollisionRadius() * 3f, 0.4f, 0.5f, PARTICLE_COLOR);
            // The wave radius is at least 1000: a collision radius of 100 gives 700, which becomes
            // 1000, while a radius of 200 gives 1400.
            AL_RenderPlugins.GridAnime.AddNewGridAnime(Math.max(1000f, ship.getCollisionRadius() * 7f), 2f, 0.6f, GOLD_WAVE_COLOR, ship.getLocation());
        }
        // On about half the frames, up to 10 random points inside the collision circle are tried.
        // The first one that lies within the hull bounds gets a sparkle, and setting check to 0
        // ends the loop after that point.
        if (ALMisc.RANDOM.nextBoolean()) {
            for (int check = 10; check > 0; check--) {
                Vector2f goldenPoint = MathUtils.getRandomPointInCircle(ship.getLocation(), ship.getCollisionRadius());
                if (CollisionUtils.isPointWithinBounds(goldenPoint, ship)) {
                    check = 0;
                    engine.addSmoothParticle(goldenPoint, ALMisc.ZERO, MathUtils.getRandomNumberInRange(4f, 10f), 1f, MathUtils.getRandomNumberInRange(0.4f, 1f), GOLD_WAVE_COLOR);
                }
            }
        }
    }

    /**
     * The shield upkeep and shield damage taken stats receive the negative percent, so a larger
     * percent lowers them: 10 gives -10%, while speed and turning rise by 10%.
     */
    private void applyBuff(MutableShipStatsAPI stats, String id, float percent) {
        stats.getFluxDissipation().modifyPercent(id, percent);
        stats.getShieldUpkeepMult().modifyPercent(id, -percent);
        stats.getShieldUnfoldRateMult().modifyPercent(id, percent);
        stats.getShieldTurnRateMult().modifyPercent(id, percent);
        stats.getShieldDamageTakenMult().modifyPercent(id, -percent);
        stats.getMaxSpeed().modifyPercent(id, percent);
        stats.getAcceleration().modifyPercent(id, percent);
        stats.getDeceleration().modifyPercent(id, percent);
        stats.getMaxTurnRate().modifyPercent(id, percent);
        stats.getTurnAcceleration().modifyPercent(id, percent);
    }
}
