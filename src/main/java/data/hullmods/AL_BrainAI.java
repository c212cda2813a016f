/*
 * Pushes nearby enemy missiles away from the ship each combat frame. It also lowers shield damage
 * taken by a percentage that scales with installed flux vents plus capacitors, up to a cap,
 * boosted further on one specific hull.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;

import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.AIUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_BrainAI extends AL_BaseHullMod {
    //远离导弹
    private static final float CONFLICT_RANGE = 1000f;
    private static final float MAX_ABSORB_BONUS = 20.0f;
    private static final float PER_POINT_BONUS = 0.5f;

    public void advanceInCombat(ShipAPI ship, float amount) {
        // Dead ships stop deflecting missiles.
        if (!ship.isAlive()) return;
        List<MissileAPI> missiles = AIUtils.getNearbyEnemyMissiles(ship, CONFLICT_RANGE);
        for (MissileAPI missile : missiles) {
            float dis = MathUtils.getDistance(missile, ship);
            // Strength grows from 0 at the edge of the range and is capped at 0.7: a missile 400
            // away gives 1 - 0.4 = 0.6, while one 200 away gives 0.8, capped to 0.7.
            float fraction = Math.min(0.7f,1 - dis / CONFLICT_RANGE);
            // The vector points from the ship to the missile, so the push is outward. It is scaled
            // by twice the frame time, the strength and the missile's current speed, then added
            // into the missile's own velocity in place.
            Vector2f dir = VectorUtils.getDirectionalVector(ship.getLocation(), missile.getLocation());
            dir.scale(2f * amount * fraction * (float) Math.sqrt(missile.getVelocity().lengthSquared()));
            Vector2f.add(dir, missile.getVelocity(), missile.getVelocity());
        }
    }

    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
        ShipAPI ship = (ShipAPI) stats.getEntity();
        // Nothing is applied while there is no ship entity.
        if (ship == null) return;
        int fluxVents = ship.getVariant().getNumFluxVents();
        int fluxCapacitors = ship.getVariant().getNumFluxCapacitors();
        //灵能禀赋
        float FLUXFRACTION = Math.min(MAX_ABSORB_BONUS, (fluxVents + fluxCapacitors) * PER_POINT_BONUS);
        //空袭版灵能禀赋增强效果
        if (ship.getHullSpec().getHullId().equals("AL_brain_attack"))
            FLUXFRACTION *= 1.1f;

        // Example: 10 vents and 20 capacitors give 30 × 0.5 = 15, under the cap, so shield damage
        // falls 15%. 50 points would give 25, capped to 20. The attack hull's 1.1 factor is
        // applied after the cap, so it can reach 22%.
        stats.getShieldDamageTakenMult().modifyPercent(id, -FLUXFRACTION);
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        // Tooltip values mirror the constants: "0.5%", "20%" and the attack hull's multiplier.
        if (index == 0) return String.format("%.1f", PER_POINT_BONUS) + "%";
        if (index == 1) return (int) MAX_ABSORB_BONUS + "%";
        if (index == 2) return "1.1";
        return null;
    }
}
