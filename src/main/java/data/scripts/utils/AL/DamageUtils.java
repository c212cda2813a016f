package data.scripts.utils.AL;

import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.api.combat.ShipAPI;

import org.lwjgl.util.vector.Vector2f;

/**
 * Damage checks.
 */
public class DamageUtils {

    /**
     * A hit at the point lands on armour unless the ship's shield is up and covers the point.
     */
    public static boolean isArmorHit(Vector2f point, ShipAPI ship) {
        ShieldAPI shield = ship.getShield();
        // A ship without a shield, or with its shield off, takes every hit on armour.
        return shield == null || !shield.isOn() || !shield.isWithinArc(point);
    }
}
