/*
 * Shield system that sharply cuts shield damage taken and removes shield upkeep while active. The
 * cut grows with the ship's flux level and with the weighted strength of enemy hulls near the
 * shield. apply() recomputes the multiplier each frame, stores it for the status text and scatters
 * shield-coloured particles more often as it rises.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript;

import data.scripts.utils.AL.ALMisc;

import java.awt.Color;
import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.combat.AIUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_CallOfGodShieldStats extends BaseShipSystemScript {
    /**
     * Last computed damage divisor, kept between frames so getStatusData can show it; it starts at
     * 1 before the first apply.
     */
    private float damageTakenMultiplier = 1f;
    private static final float MIN_TAKEN_FACTOR = 6f;
    private static final float MAX_TAKEN_FACTOR = 9f;
    private static final float EXTRA_FACTOR_SECT = 0.5f;
    private static final float EXTRA_FACTOR_MAX_STRENGTH = 16f;

    @Override
    public void apply(MutableShipStatsAPI stats, String id, ShipSystemStatsScript.State state, float effectLevel) {
        // Fallback used when the entity is not a ship; for ships the call below with the same id
        // sets the final value.
        stats.getShieldDamageTakenMult().modifyMult(id, 1f - 0.6f * effectLevel);
        stats.getShieldUpkeepMult().modifyMult(id, 0f);

        if (stats.getEntity() == null || !(stats.getEntity() instanceof ShipAPI))
            return;

        ShipAPI ship = (ShipAPI) stats.getEntity();
        float fluxLevel = ship.getFluxTracker().getFluxLevel();
        // The divisor runs from 6 at zero flux to 9 at full flux and full effect; at flux 0.5 and
        // effect 1 it is 7.5.
        damageTakenMultiplier = MIN_TAKEN_FACTOR + (MAX_TAKEN_FACTOR - MIN_TAKEN_FACTOR) * fluxLevel * effectLevel;

        CombatEngineAPI engine = Global.getCombatEngine();
        float amount = engine.getElapsedInLastFrame();

        float shieldRadius = ship.getShield().getRadius();

        // Enemies within six shield radii count toward strength, weighted by hull size from 0.5
        // for a fighter to 8 for a capital ship.
        List<ShipAPI> enemies = AIUtils.getNearbyEnemies(ship, shieldRadius * 6);

        float strength = 0;
        for (ShipAPI enemy : enemies) {
            switch (enemy.getHullSpec().getHullSize()) {
                case FIGHTER:
                    strength += 0.5f;
                    break;
                case FRIGATE:
                    strength += 1f;
                    break;
                case DESTROYER:
                    strength += 2f;
                    break;
                case CRUISER:
                    strength += 4f;
                    break;
                case CAPITAL_SHIP:
                    strength += 8f;
                    break;
                default:
                    break;
            }
        }
        // Strength saturates at 16, adding at most 50%. One cruiser and two frigates give 6/16 =
        // 0.375, so 7.5 becomes 7.5 × 1.1875 ≈ 8.91.
        float extraFactor = strength / EXTRA_FACTOR_MAX_STRENGTH;
        damageTakenMultiplier *= (1f + EXTRA_FACTOR_SECT * Math.min(extraFactor, 1f));
        float realEffectLevel = 1f / damageTakenMultiplier;
        // Blends the reduction in by effectLevel. At 8.91, 1/8.91 ≈ 0.112 at full effect; at
        // effect 0.5 it becomes 1 − 0.888 × 0.5 ≈ 0.556.
        realEffectLevel = 1f - (1f - realEffectLevel) * effectLevel;

        stats.getShieldDamageTakenMult().modifyMult(id, realEffectLevel);

        float showParticleLevel = damageTakenMultiplier / MAX_TAKEN_FACTOR + 0.2f;

        // Particle chance per frame is amount × 15 × (divisor/9 + 0.2), so higher absorption shows
        // more particles.
        if (ALMisc.RANDOM.nextFloat() <= amount * 15f * showParticleLevel) {
            float size = MathUtils.getRandomNumberInRange(9f, 16f);
            float duration = MathUtils.getRandomNumberInRange(0.8f, 1.6f);
            float brightness = MathUtils.getRandomNumberInRange(0.4f, 1f);

            Vector2f location = MathUtils.getRandomPointInCircle(ship.getLocation(), shieldRadius * 2f);
            Color color = ship.getShield().getInnerColor();
            engine.addSmoothParticle(location, ALMisc.ZERO, size, brightness, duration, color);
        }
    }

    @Override
    public void unapply(MutableShipStatsAPI stats, String id) {
        // Clears absorption, arc, turn-rate and unfold modifiers under this id as well, though
        // apply() sets only damage taken and upkeep.
        stats.getShieldAbsorptionMult().unmodify(id);
        stats.getShieldArcBonus().unmodify(id);
        stats.getShieldDamageTakenMult().unmodify(id);
        stats.getShieldTurnRateMult().unmodify(id);
        stats.getShieldUnfoldRateMult().unmodify(id);
        stats.getShieldUpkeepMult().unmodify(id);
    }

    @Override
    public StatusData getStatusData(int index, State state, float effectLevel) {
        if (index == 0) {
            return new StatusData("Absorb " + ALMisc.getDigitValue(damageTakenMultiplier) + "x Damage.", false);
        }
        return null;
    }
}
