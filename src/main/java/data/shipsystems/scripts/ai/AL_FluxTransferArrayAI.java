/*
 * Spends a flux transfer charge when moving the ship's flux onto the current transfer target would
 * push that target to or past its flux cap, or when spare charges let the ship unload its own
 * flux. The target comes from AL_FluxTransferArrayStats.getNowTarget, not from the target
 * argument. Each condition below is checked separately and can call useSystem by itself.
 */
package data.shipsystems.scripts.ai;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.FluxTrackerAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAIScript;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;

import data.shipsystems.scripts.AL_FluxTransferArrayStats;

import org.lwjgl.util.vector.Vector2f;

public class AL_FluxTransferArrayAI implements ShipSystemAIScript {

    private ShipAPI ship;
    private ShipwideAIFlags flags;
    private CombatEngineAPI engine;
    private ShipSystemAPI system;

    @Override
    public void init(ShipAPI ship, ShipSystemAPI system, ShipwideAIFlags flags, CombatEngineAPI engine) {
        this.ship = ship;
        this.flags = flags;
        this.engine = engine;
        this.system = system;
    }

    @Override
    public void advance(float amount, Vector2f missileDangerDir, Vector2f collisionDangerDir, ShipAPI target) {
        // Nothing is decided while the system is running, cooling down or out of charges.
        if (system.isCoolingDown()
                || system.isActive()) {
            return;
        }
        if (system.getAmmo() == 0) {
            return;
        }
        // The target argument is replaced here, and the method returns when no transfer target is
        // found.
        target = AL_FluxTransferArrayStats.getNowTarget(ship);

        if (target == null) {
            return;
        }

        final FluxTrackerAPI shipFlux = ship.getFluxTracker();
        final FluxTrackerAPI targetFlux = target.getFluxTracker();
        float targetDiss = target.getMutableStats().getFluxDissipation().getModifiedValue();
        // With the target's shield on, its dissipation is multiplied by one minus its shield
        // upkeep multiplier before the checks below use it.
        if (target.getShield() != null
                && target.getShield().isOn()) {
            targetDiss *= (1 - target.getMutableStats().getShieldUpkeepMult().getModifiedValue());
        }
        // At most 67% of the ship's max flux is transferred per use
        float fluxToTransfer = shipFlux.getCurrFlux() > shipFlux.getMaxFlux() * 0.01f * 67f
                               ? shipFlux.getMaxFlux() * 0.01f * 67f
                               : shipFlux.getCurrFlux();

        // Example: a ship with 10000 max flux holding 8000 transfers 6700. A target at 3000 of
        // 10000 flux with 300 dissipation gives 6700 + 3000 − 150 = 9550, which is not above the
        // cap, so this check does not fire.
        if (fluxToTransfer + targetFlux.getCurrFlux() - (targetDiss * 0.5f)
                > targetFlux.getMaxFlux()) {
            ship.useSystem();
        }
        // With three or more charges left, flux above 20% of the ship's maximum is reason enough
        // to fire.
        if (system.getAmmo() > 2 && shipFlux.getCurrFlux() > shipFlux.getMaxFlux() * 0.2f) {
            ship.useSystem();
        }
        if (system.getAmmo() > 1) {
            // Using the same numbers, 13400 + 3000 − 450 = 15950 is above 10000, so this check
            // fires.
            if (fluxToTransfer * 2f + targetFlux.getCurrFlux()
                    - (targetDiss * 1.5f) > targetFlux.getMaxFlux()) {
                // With a spare charge, this plans for two transfers less a second and a half of
                // dissipation.
                ship.useSystem();
            } else if (shipFlux.getFluxLevel() >= 0.75f) {
                // Otherwise the ship fires to unload its own flux once it reaches 75% or more.
                ship.useSystem();
            }
        }
    }
}
