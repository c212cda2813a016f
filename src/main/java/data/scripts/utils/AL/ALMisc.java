package data.scripts.utils.AL;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Random;

import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

/**
 * Small shared helpers: random source, colour blending, number text, timing curves and ship-frame
 * conversions.
 */
public class ALMisc {

    /**
     * One random source shared by the effects, so they need not each create their own.
     */
    public static final Random RANDOM = new Random();

    /**
     * A shared zero vector for zero velocities and offsets. Nobody may write to it.
     */
    public static final Vector2f ZERO = new Vector2f();

    /**
     * Blends each channel, alpha included, from one colour to the other. t is clamped to 0..1, so
     * 0 gives from and 1 gives to.
     */
    public static Color colorBlend(Color from, Color to, float t) {
        // Clamping keeps every blended channel between its two ends, so it stays in 0..255 and the
        // Color constructor never throws for a t outside 0..1.
        t = restrict(0f, 1f, t);
        return new Color(
                blendChannel(from.getRed(), to.getRed(), t),
                blendChannel(from.getGreen(), to.getGreen(), t),
                blendChannel(from.getBlue(), to.getBlue(), t),
                blendChannel(from.getAlpha(), to.getAlpha(), t));
    }

    private static int blendChannel(int from, int to, float t) {
        // Math.round rounds halves up: blending 0 to 255 at t 0.5 gives 127.5, which becomes 128.
        return Math.round(from + (to - from) * t);
    }

    /**
     * One decimal at most, without a trailing ".0": 10 gives "10" and 2.5 gives "2.5".
     */
    public static String getDigitValue(float value) {
        return getDigitValue(value, 1);
    }

    /**
     * Rounded half up to the given decimals, trailing zeros dropped: with digit 2, 1.254 gives
     * "1.25" and 3.0 gives "3".
     */
    public static String getDigitValue(float value, int digit) {
        // The float is widened to double first, so 1.254f is read as 1.25399994... and rounds to
        // 1.25. A negative digit counts as 0.
        BigDecimal rounded = BigDecimal.valueOf(value).setScale(Math.max(0, digit), RoundingMode.HALF_UP);
        // toPlainString keeps whole tens from showing as exponents: 10 strips to 1E+1 but still
        // prints "10".
        return rounded.stripTrailingZeros().toPlainString();
    }

    /**
     * Always one decimal, so a countdown keeps its width: 3 gives "3.0".
     */
    public static String getDigitValueForce(float value) {
        // With no stripTrailingZeros the scale of 1 stays, so whole numbers keep their ".0".
        return BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The value is already in percent: 2.5 gives "2.5%".
     */
    public static String getPercentString(float value) {
        return getDigitValue(value) + "%";
    }

    /**
     * Level of an effect that ramps up over in seconds, holds at 1 for active seconds and ramps
     * down over out seconds. Before the start and after the end it is 0.
     */
    public static float getEffectLevel(float elapsed, float in, float active, float out) {
        // With in 1, active 2 and out 1, elapsed 0.5 gives 0.5, 2.5 gives 1, 3.5 gives 0.5, and 4
        // or more gives 0.
        if (elapsed < 0f) return 0f;
        // With in 0 this branch is never taken, because elapsed is already known not to be
        // negative, so there is no division by zero.
        if (elapsed < in) return elapsed / in;
        elapsed -= in;
        // The end of the hold still counts as full: elapsed of exactly in plus active gives 1.
        if (elapsed <= active) return 1f;
        elapsed -= active;
        // Here elapsed is above 0, so an out of 0 falls through to 0 without dividing.
        if (elapsed < out) return 1f - elapsed / out;
        return 0f;
    }

    /**
     * Where the weapon's first barrel fires from, in world coordinates: the spec's first fire
     * offset (hardpoint or turret) turned by the weapon's current angle.
     */
    public static Vector2f getFirePoint(WeaponAPI weapon) {
        List<Vector2f> offsets = weapon.getSlot().isHardpoint()
                ? weapon.getSpec().getHardpointFireOffsets()
                : weapon.getSpec().getTurretFireOffsets();
        Vector2f point = new Vector2f();
        // Without fire offsets the point is the weapon's own location.
        if (offsets != null && !offsets.isEmpty()) {
            // Rotates into a new vector and leaves the spec's offset as it was.
            VectorUtils.rotate(offsets.get(0), weapon.getCurrAngle(), point);
        }
        return Vector2f.add(point, weapon.getLocation(), point);
    }

    /**
     * Argument order is min, max, value. With min above max the result is always min.
     */
    public static float restrict(float min, float max, float value) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * True with the given chance; 0 or less never, 1 or more always.
     */
    public static boolean rollChance(float chance) {
        // nextFloat lies from 0 inclusive to 1 exclusive, which gives the bounds stated above.
        return RANDOM.nextFloat() < chance;
    }

    /**
     * A world point as an offset in the ship's frame (from its centre, facing turned to 0), as a
     * new vector.
     */
    public static Vector2f toRelative(ShipAPI ship, Vector2f point) {
        // Subtracting into a new vector leaves the given point unchanged.
        Vector2f offset = Vector2f.sub(point, ship.getLocation(), null);
        VectorUtils.rotate(offset, -ship.getFacing(), offset);
        return offset;
    }

    /**
     * The inverse of toRelative: an offset in the ship's frame back to a new world point.
     */
    public static Vector2f toAbsolute(ShipAPI ship, Vector2f offset) {
        Vector2f point = new Vector2f();
        VectorUtils.rotate(offset, ship.getFacing(), point);
        return Vector2f.add(point, ship.getLocation(), point);
    }

    public static String coveredInBracket(String text) {
        return "(" + text + ")";
    }

    /**
     * Kills the ship through the engine: damage far above what is left of it, past its shield.
     * Armour may still soak part of it, so callers repeat it while the ship lives.
     */
    public static void destroy(ShipAPI ship) {
        CombatEngineAPI engine = Global.getCombatEngine();
        // At least 100000, or a hundred times the remaining hitpoints for very large ships.
        float damage = Math.max(100000f, ship.getHitpoints() * 100f);
        // Shields are bypassed, with no EMP and no soft flux. The ship is named as its own source.
        engine.applyDamage(ship, ship.getLocation(), damage, DamageType.HIGH_EXPLOSIVE, 0f, true, false, ship);
    }
}
