/*
 * Campaign hull mod that, once per in-game day while the ship is in the player's fleet, adds food
 * to that fleet's cargo, scaled by the ship's combat readiness and a random roll. Each fleet
 * member gets its own one-day timer, kept in a static WeakHashMap so that map entries do not keep
 * members alive.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import java.util.Map;
import java.util.WeakHashMap;

import org.lazywizard.lazylib.MathUtils;

public class AL_FoodFactory extends AL_BaseHullMod {
    private static final float MIN_FOOD_TO_PRODUCE = 2f;
    private static final float MAX_FOOD_TO_PRODUCE = 8f;
    private static final String FOOD_ID = "food";
    private static Map<FleetMemberAPI, IntervalUtil> timers = new WeakHashMap<>();

    @Override
    public void advanceInCampaign(FleetMemberAPI member, float amount) {
        IntervalUtil timer = timers.get(member);

        if (timer == null) {
            timer = new IntervalUtil(1f, 1f);
            timers.put(member, timer);
        }

        // The timer counts days, so the one-unit interval elapses once per game day.
        float days = Global.getSector().getClock().convertToDays(amount);
        timer.advance(days);

        if (timer.intervalElapsed()) {
            if (member.getFleetData().getFleet() == null
                    || member.getFleetData().getFleet() != Global.getSector().getPlayerFleet()) {
                return;
            }

            float CR = member.getRepairTracker().getCR();
            CargoAPI cargo = member.getFleetData().getFleet().getCargo();

            // CR runs from 0 to 1: at CR 0.7 and a roll of 5 this makes 3.5 food, which the next
            // line then caps at the free cargo space.
            float toProduceFood = CR * MathUtils.getRandomNumberInRange(MIN_FOOD_TO_PRODUCE, MAX_FOOD_TO_PRODUCE);
            toProduceFood = Math.min(toProduceFood, cargo.getSpaceLeft());

            cargo.addCommodity(FOOD_ID, toProduceFood);
        }
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        if (index == 0) {
            return (int) MIN_FOOD_TO_PRODUCE + "";
        } else if (index == 1) {
            return (int) MAX_FOOD_TO_PRODUCE + "";
        }
        return null;
    }
}
