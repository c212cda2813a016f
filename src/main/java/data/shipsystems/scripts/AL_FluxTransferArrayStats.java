/*
 * Drains flux from the user into one chosen ship while the system runs, moving soft flux before
 * hard flux and drawing particles that stream toward the recipient. The recipient is stored in a
 * TransferTargetData kept in the combat engine's custom data under the user's id plus a suffix.
 * While the system is idle or cooling down, apply reselects the recipient every frame; once the
 * system is activated, that stored target is used unchanged. getNowTarget reads the same entry, so
 * getInfoText and isUsable can gate activation on it.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.FluxTrackerAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;
import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_FluxTransferArrayStats extends BaseShipSystemScript
{
    public static final String TRANSFER_DATA_KEY_SUFFIX = "_fluxtransfer_targetData";

    /**
     * Percent of the user's max flux moved per second. With max flux 10000 at 60 frames per
     * second, about 111.7 flux moves per frame.
     */
    public static final float TRANSFER_PERCENT_PER_SECONDS = 67f;
    /**
     * Selection radius, used both for the selected target and for mouse-picked candidates.
     */
    private static final float SYSTEM_RANGE = 800f;
    private static final Color JITTER_COLOR = new Color(100, 50, 255, 255);

    public static final ShipAPI getNowTarget(ShipAPI ship)
    {
        // 这个方法检出来的ShipAPI有可能是containing data已经过期的了，也有可能是null
        String key = ship.getId() + TRANSFER_DATA_KEY_SUFFIX;
        if (Global.getCombatEngine().getCustomData().containsKey(key))
        {
            TransferTargetData data = (TransferTargetData) Global.getCombatEngine().getCustomData().get(key);
            // A stored target that is dead is reported as no target.
            if (data.target != null && data.target.isAlive())
            {
                return data.target;
            }
            else
            {
                return null;
            }
        }
        return null;
    }

    @Override
    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel)
    {
        ShipAPI ship = null;

        if (!(stats.getEntity() instanceof ShipAPI))
        {
            return;
        }

        ship = (ShipAPI) stats.getEntity();

        String key = ship.getId() + TRANSFER_DATA_KEY_SUFFIX;
        // 获取制导目标数据ID
        TransferTargetData data = null;
        if (!Global.getCombatEngine().getCustomData().containsKey(key))
        {
            data = new TransferTargetData(ship);
            Global.getCombatEngine().getCustomData().put(key, data);
        }
        else
        {
            data = (TransferTargetData) Global.getCombatEngine().getCustomData().get(key);
        }

        // Retargeting happens only in these two states, so the recipient is fixed at the moment
        // the system activates.
        if (state == State.IDLE || state == State.COOLDOWN)
        {
            data.target = findTarget(ship);
        }
        else
        {
            ShipAPI target = data.target;

            // Jitter intensity, copy count and range all grow with effectLevel, reaching 20 copies
            // at full effect.
            ship.setJitterUnder(this, JITTER_COLOR, effectLevel, Math.round(effectLevel * 20), ship.getCollisionRadius() * effectLevel);

            FluxTrackerAPI shipFlux = ship.getFluxTracker();
            FluxTrackerAPI targetFlux = target.getFluxTracker();

            float fluxShouldTransfer = shipFlux.getMaxFlux() * 0.01f * TRANSFER_PERCENT_PER_SECONDS * Global.getCombatEngine().getElapsedInLastFrame();

            //目标无法回收，直接跳过
            if (targetFlux.isOverloaded() || !target.isAlive())
            {
                // Returning here still leaves this frame's jitter drawn.
                return;
            }

            float softFlux = 0f;
            float hardFlux = 0f;

            float factor = 1f;

            // When less flux remains than one frame's quota, only the remainder moves, and factor
            // records the shortfall to thin the particles. For example, 50 current flux against a
            // quota of 100 gives factor 0.5.
            if (fluxShouldTransfer > shipFlux.getCurrFlux())
            {
                factor = shipFlux.getCurrFlux() / fluxShouldTransfer;
                fluxShouldTransfer = shipFlux.getCurrFlux();
            }

            // Soft flux goes first: the soft amount available is current minus hard, and anything
            // beyond it is sent as hard. For example, current 500, hard 400 and transfer 150 give
            // soft 100 and hard 50; with hard 300, all 150 go as soft.
            if (shipFlux.getHardFlux() + fluxShouldTransfer > shipFlux.getCurrFlux())
            {
                hardFlux = fluxShouldTransfer + shipFlux.getHardFlux() - shipFlux.getCurrFlux();
                softFlux = fluxShouldTransfer - hardFlux;
            }
            else
            {
                hardFlux = 0;
                softFlux = fluxShouldTransfer;
            }

            // The recipient gains the same total the user sheds, split into the hard and soft
            // parts computed above.
            shipFlux.decreaseFlux(fluxShouldTransfer);
            targetFlux.increaseFlux(hardFlux, true);
            targetFlux.increaseFlux(softFlux, false);

            // Gives 10 particles at full effect and full quota; factor 0.5 gives 5.
            for (int i = 0; i < (int) (10 * factor * effectLevel); ++i)
            {
                Vector2f point = MathUtils.getRandomPointInCircle(ship.getLocation(), ship.getCollisionRadius() * 0.6f);
                float dis = MathUtils.getDistance(point, target.getLocation());

                float duration = MathUtils.getRandomNumberInRange(0.25f, 0.5f);
                // Speed is distance divided by lifetime, so each particle reaches the recipient's
                // center just as it expires.
                float speed = dis / duration;
                float size = MathUtils.getRandomNumberInRange(20f, 80f);

                Vector2f vel = MathUtils.getPointOnCircumference(null, speed, VectorUtils.getAngle(point, target.getLocation()));

                Global.getCombatEngine().addSmoothParticle(
                        point,
                        vel,
                        size,
                        effectLevel,
                        duration,
                        JITTER_COLOR
                );
            }
        }
    }

    /*
     1. Check ship target
     2. Check mouse target
    */
    public ShipAPI findTarget(ShipAPI ship)
    {
        ShipAPI target = null;

        // A selected non-fighter ship within range is returned at once. If it is out of range,
        // selection falls back to the mouse search.
        if (ship.getShipTarget() != null && ship.getShipTarget().getHullSize() != ShipAPI.HullSize.FIGHTER)
        {
            target = ship.getShipTarget();
            float dist = Misc.getDistance(ship.getLocation(), target.getLocation());
            if (dist > SYSTEM_RANGE)
            {
                target = null;
            }
            else
            {
                return target;
            }
        }

        // Among living, non-fighter, non-shuttle ships within range whose owner differs from the
        // user's and is not 100, this picks the one nearest the cursor. It picks nothing while the
        // user itself is phased.
        if (ship.getMouseTarget() != null)
        {
            List<ShipAPI> ships = CombatUtils.getShipsWithinRange(ship.getLocation(), SYSTEM_RANGE);
            float closestDis = Float.MAX_VALUE;
            for (ShipAPI other : ships)
            {
                if (other.getHullSize() == ShipAPI.HullSize.FIGHTER ||
                        !other.isAlive() ||
                        other.isShuttlePod() ||
                        ship.isPhased() ||

                        ship.getOwner() == other.getOwner() ||
                        other.getOwner() == 100)
                {
                    continue;
                }

                float dist = MathUtils.getDistance(ship.getLocation(), other.getLocation());
                float distSort = MathUtils.getDistance(ship.getMouseTarget(), other.getLocation());


                if (dist <= SYSTEM_RANGE && distSort < closestDis)
                {
                    target = other;
                    closestDis = distSort;
                }
            }

        }
        return target;
    }

    @Override
    public String getInfoText(ShipSystemAPI system, ShipAPI ship)
    {
        // The text appears only while the system is idle and has charges left.
        if (system.isOutOfAmmo())
        {
            return null;
        }
        if (system.getState() != ShipSystemAPI.SystemState.IDLE)
        {
            return null;
        }

        ShipAPI target = getNowTarget(ship);
        // A stored target equal to the user falls through to NO TARGET.
        if (target != null && target != ship)
        {
            return "READY";
        }
        else if (target == null && ship.getShipTarget() != null)
        {
            // Reached when a ship is selected but no recipient was stored, for example because
            // that ship is beyond 800 units or is a fighter.
            return "OUT OF RANGE";
        }

        return "NO TARGET";
    }

    @Override
    public boolean isUsable(ShipSystemAPI system, ShipAPI ship)
    {
        // An active system always reports usable. Otherwise activation needs a stored, living
        // recipient other than the user.
        if (system.isActive())
        {
            return true;
        }

        ShipAPI target = getNowTarget(ship);
        return (target != null && target != ship);
    }

    /**
     * Per-ship holder kept in engine custom data. apply rewrites target while the system is idle
     * or cooling down, and getNowTarget reads it.
     */
    public static class TransferTargetData
    {
        public ShipAPI target = null;
        public ShipAPI ship;

        public TransferTargetData(ShipAPI ship)
        {
            this.ship = ship;
        }
    }
}
