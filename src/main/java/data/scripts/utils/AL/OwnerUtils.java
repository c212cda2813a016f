package data.scripts.utils.AL;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.ShipAPI;

/**
 * Who a ship or entity belongs to, and who steers it.
 */
public class OwnerUtils {

    /**
     * A ship of the player's own fleet: on the player's side (owner 0) and not an allied ship.
     */
    public static boolean isPlayerShip(ShipAPI ship) {
        // Allied ships also have owner 0, so the isAlly check is what keeps them out.
        return ship.getOwner() == 0 && !ship.isAlly();
    }

    /**
     * The ship the player flies, while the autopilot is off.
     */
    public static boolean isControlledByPlayer(CombatEngineAPI engine, ShipAPI ship) {
        // Compared by identity with the engine's player ship.
        return engine.getPlayerShip() == ship && !engine.isUIAutopilotOn();
    }

    /**
     * Compares owner numbers only, so allied ships and the player's own ships count as the same
     * owner.
     */
    public static boolean isSameOwner(CombatEntityAPI a, CombatEntityAPI b) {
        return a.getOwner() == b.getOwner();
    }
}
