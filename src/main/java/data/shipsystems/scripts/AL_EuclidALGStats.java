/*
 * Gives a speed and acceleration bonus to friendly ships that lie in a band along the user's
 * facing line and point roughly the same way, and scatters drifting fiery sprites over that band
 * while the system runs. Each apply call rebuilds the set of boosted ships and compares it with
 * the set kept from the previous call. That set lives in a per-battle map keyed by system id plus
 * ship id, and ships that drop out of the band lose their modifiers. unapply strips whatever is
 * still tracked under that key and deletes the entry.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;

import data.scripts.plugins.AL_DataContainer;
import data.scripts.util.MagicRender;
import data.scripts.utils.AL.OwnerUtils;
import data.scripts.utils.AL.References;
import data.scripts.utils.AL_RenderMethods;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.lazywizard.lazylib.FastTrig;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_EuclidALGStats extends BaseShipSystemScript
{
    /**
     * Half-width of the band: a ship counts only if its perpendicular offset from the user's
     * facing line is below this.
     */
    private static final float WIDTH_RADIUS = 600f;
    private static final float HEIGHT_RADIUS = 1000f;
    /**
     * Search radius for candidate ships, 200 units beyond the half-length used to place sprites.
     */
    private static final float ACTUAL_HEIGHT_RADIUS = HEIGHT_RADIUS + 200f;

    /**
     * Full-strength bonus, added flat to max speed and as a percent to acceleration, then scaled
     * by alignment and effect level.
     */
    private static final float SPEED_BONUS = 50f;

    @Override
    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel)
    {
        if (!(stats.getEntity() instanceof ShipAPI))
        {
            return;
        }

        float amount = Global.getCombatEngine().getElapsedInLastFrame();

        ShipAPI ship = (ShipAPI) stats.getEntity();
        float facing = ship.getFacing();

        // The spawn chance scales with frame time, so it averages about 20 sprites per second; at
        // 60 frames per second the per-frame chance is about 0.33.
        if (Math.random() < 20f * amount)
        {
            Vector2f midlineStartPoint = MathUtils.getPointOnCircumference(ship.getLocation(), HEIGHT_RADIUS, facing - 180f);
            Vector2f midlineEndPoint = MathUtils.getPointOnCircumference(ship.getLocation(), HEIGHT_RADIUS, facing);
            // Picks a spot on the segment from 1000 units behind to 1000 units ahead of the ship;
            // the next line scatters the sprite up to 600 units around that spot.
            Vector2f midlinePoint = MathUtils.getRandomPointOnLine(midlineStartPoint, midlineEndPoint);

            Vector2f point = MathUtils.getRandomPointInCircle(midlinePoint, WIDTH_RADIUS);
            Vector2f vel = MathUtils.getPointOnCircumference(null, MathUtils.getRandomNumberInRange(150f, 300f), facing);

            float height = MathUtils.getRandomNumberInRange(128f, 256f);
            Vector2f size = new Vector2f(height * MathUtils.getRandomNumberInRange(2f, 4f), height);

            Vector2f growth = new Vector2f(MathUtils.getRandomNumberInRange(-50f, 150f), MathUtils.getRandomNumberInRange(-50f, 50f));

            float duration = MathUtils.getRandomNumberInRange(0.5f, 1f);

            SpriteAPI sprite = AL_RenderMethods.getRandomFierySprite();
            Color color = new Color(
                    MathUtils.getRandomNumberInRange(100, 175),
                    MathUtils.getRandomNumberInRange(25, 75),
                    MathUtils.getRandomNumberInRange(225, 255),
                    MathUtils.getRandomNumberInRange(100, 200)
            );
            MagicRender.battlespace(sprite,
                    point,
                    vel,
                    size,
                    growth,
                    facing, 0f,
                    color,
                    true, duration * 1.5f, 0f, duration * 1.5f);
        }

        // The list is filtered in place, so after the loop it holds only the ships that got the
        // bonus this frame.
        List<ShipAPI> affectedShips = CombatUtils.getShipsWithinRange(ship.getLocation(), ACTUAL_HEIGHT_RADIUS);
        Iterator<ShipAPI> affectedShipsIter = affectedShips.listIterator();
        while (affectedShipsIter.hasNext())
        {
            ShipAPI target = affectedShipsIter.next();

            if (OwnerUtils.isSameOwner(ship, target) && target.isAlive())
            {
                // degree is how far the target's heading differs from the user's, from 0 to 180;
                // facingToTarget is the target's bearing off the user's bow.
                float degree = Math.abs(MathUtils.getShortestRotation(facing, target.getFacing()));
                float facingToTarget = Math.abs(MathUtils.getShortestRotation(facing, VectorUtils.getAngle(ship.getLocation(), target.getLocation())));
                // Distance times the sine of the bearing gives the offset from the facing line.
                // The sine is the same ahead and behind, so trailing ships qualify too. For
                // example, a ship 800 away at 30 degrees off the bow is 400 off the line and
                // passes.
                if (degree < 90f && MathUtils.getDistance(target, ship.getLocation()) * FastTrig.sin(Math.toRadians(facingToTarget)) < WIDTH_RADIUS)
                {
                    // Heading falloff: 30 degrees off at full effect gives level 0.667, which
                    // means +33.3 max speed and +33.3% acceleration. At 90 degrees or more there
                    // is no bonus.
                    float level = 1f - (degree / 90f);
                    level *= effectLevel;

                    target.getMutableStats().getMaxSpeed().modifyFlat(id, SPEED_BONUS * level);
                    target.getMutableStats().getAcceleration().modifyPercent(id, SPEED_BONUS * level);
                }
                else
                {
                    affectedShipsIter.remove();
                }
            }
            else
            {
                affectedShipsIter.remove();
            }
        }

        Map<String, List<ShipAPI>> map = AL_DataContainer.LocalData.getCurrent().euclidAffectedMap;
        String listID = id + "_" + ship.getId();
        List<ShipAPI> lastShips = map.get(listID);
        if (lastShips == null)
        {
            lastShips = new ArrayList<>();
            map.put(listID, lastShips);
        }
        // What remains are the ships boosted last call but not this one; they lose the modifiers
        // stored under id.
        lastShips.removeAll(affectedShips);
        for (ShipAPI lastAffectedShip : lastShips)
        {
            lastAffectedShip.getMutableStats().getMaxSpeed().unmodify(id);
            lastAffectedShip.getMutableStats().getAcceleration().unmodify(id);
        }
        lastShips.clear();
        // The current set becomes the baseline for the next call and for unapply. Clearing
        // affectedShips afterwards leaves lastShips intact because the elements were copied.
        lastShips.addAll(affectedShips);
        affectedShips.clear();
    }

    @Override
    public void unapply(MutableShipStatsAPI stats, String id)
    {
        if (!(stats.getEntity() instanceof ShipAPI))
        {
            return;
        }

        ShipAPI ship = (ShipAPI) stats.getEntity();

        Map<String, List<ShipAPI>> map = AL_DataContainer.LocalData.getCurrent().euclidAffectedMap;
        String listID = id + "_" + ship.getId();
        List<ShipAPI> lastShips = map.get(listID);
        if (lastShips != null)
        {
            for (ShipAPI affectedShip : lastShips)
            {
                affectedShip.getMutableStats().getMaxSpeed().unmodify(id);
                affectedShip.getMutableStats().getAcceleration().unmodify(id);
            }
            lastShips.clear();
        }
        map.remove(listID);
    }

    @Override
    public StatusData getStatusData(int index, State state, float effectLevel)
    {
        if (index == 0)
        {
            // Shows the bonus at the current effect level, truncated to an integer; for example,
            // effectLevel 0.5 shows 25.
            return new StatusData(References.sys_i18n.format("alg0", ((int) (SPEED_BONUS * effectLevel)) + ""), false);
        }

        return null;
    }
}
