/*
 * Sets up a battle between two fleets that share the AL prefix, with a player side of seven ships
 * led by a named flagship against nine enemies. defineMission declares both sides and their
 * localized text, adds the ships, then builds a square 15000-unit map centred on the origin. The
 * map holds one fixed nebula and five random ones, two objectives, an asteroid field and a gas
 * giant near the centre.
 */
package data.missions.ALm_timetransmutation;

import com.fs.starfarer.api.fleet.FleetGoal;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.mission.FleetSide;
import com.fs.starfarer.api.mission.MissionDefinitionAPI;
import com.fs.starfarer.api.mission.MissionDefinitionPlugin;

import data.scripts.utils.AL.I18nUtils;

/**
 *  事件名：时间变换
*/

public class MissionDefinition implements MissionDefinitionPlugin {

    /**
     * Localization section for this mission, keyed ttm; its player, enemy and task0 entries fill
     * the text below.
     */
    private static final I18nUtils.I18nSection i18n = new I18nUtils.I18nSection("Missions", "ttm", true);

    @Override
    public void defineMission(MissionDefinitionAPI api) {

        api.initFleet(FleetSide.PLAYER, "AL", FleetGoal.ATTACK, false, 8);

        api.initFleet(FleetSide.ENEMY, "AL", FleetGoal.ATTACK, true);

        api.setFleetTagline(FleetSide.PLAYER, i18n.format("player"));
        api.setFleetTagline(FleetSide.ENEMY, i18n.format("enemy"));

        // A single briefing item, and no ship is registered with defeatOnShipLoss in this mission.
        api.addBriefingItem(i18n.format("task0"));

        // The trailing true makes this named ship the player's flagship.
        api.addToFleet(FleetSide.PLAYER, "AL_brain_attack_Superme", FleetMemberType.SHIP, "AL Beyong the Deity", true);
        api.addToFleet(FleetSide.PLAYER, "AL_brain_attack_Warrior", FleetMemberType.SHIP, false);
        api.addToFleet(FleetSide.PLAYER, "AL_frozenyard_Attack", FleetMemberType.SHIP, false);
        api.addToFleet(FleetSide.PLAYER, "AL_phasingchimera_Elite", FleetMemberType.SHIP, false);
        api.addToFleet(FleetSide.PLAYER, "AL_brain_Support", FleetMemberType.SHIP, false);
        api.addToFleet(FleetSide.PLAYER, "AL_brain_Support", FleetMemberType.SHIP, false);
        api.addToFleet(FleetSide.PLAYER, "AL_brain_Support", FleetMemberType.SHIP, false);

        // The enemy lead ship gets a fixed name but is not marked as flagship.
        api.addToFleet(FleetSide.ENEMY, "AL_repairfactory_Standard", FleetMemberType.SHIP, "AL Originem Scatter", false);
        api.addToFleet(FleetSide.ENEMY, "AL_euclid_Artillery", FleetMemberType.SHIP, false);
        api.addToFleet(FleetSide.ENEMY, "AL_frozenyard_Balanced", FleetMemberType.SHIP, false);
        api.addToFleet(FleetSide.ENEMY, "AL_keter_Elite", FleetMemberType.SHIP, false);
        api.addToFleet(FleetSide.ENEMY, "AL_keter_Elite", FleetMemberType.SHIP, false);
        api.addToFleet(FleetSide.ENEMY, "AL_emptiness_Elite", FleetMemberType.SHIP, false);
        api.addToFleet(FleetSide.ENEMY, "AL_boson_Standard", FleetMemberType.SHIP, false);
        api.addToFleet(FleetSide.ENEMY, "AL_multiplication_Attack", FleetMemberType.SHIP, false);
        api.addToFleet(FleetSide.ENEMY, "AL_mumber_C", FleetMemberType.SHIP, false);

        float width = 15000f;
        float height = 15000f;
        // Bounds run from -7500 to 7500 on both axes, so the origin is the map centre.
        api.initMap(-width / 2f, width / 2f, -height / 2f, height / 2f);

        float minX = -width / 2;
        float minY = -height / 2;

        // Large fixed nebula at x = -7500 + 3750 = -3750, y = -7500 + 7500 = 0, radius 3000.
        api.addNebula(minX + width * 0.25f, minY + height * 0.5f, 3000);

        for (int i = 0; i < 5; i++) {
            // Five random nebulae with x and y each in [-7500, 7500) and radius from 100 to just
            // under 900, rolled anew on each setup.
            float x = (float) Math.random() * width - width / 2;
            float y = (float) Math.random() * height - height / 2;
            float radius = 100f + (float) Math.random() * 800f;
            api.addNebula(x, y, radius);
        }

        // Nav buoy at x = -7500 + 5100 + 1500 = -900, y = -7500 + 6000 = -1500.
        api.addObjective(minX + width * 0.34f + 1500, minY + height * 0.4f, "nav_buoy");
        // Sensor array at x = -7500 + 11250 - 2500 = 1250, y = -7500 + 3000 = -4500.
        api.addObjective(minX + width * 0.75f - 2500, minY + height * 0.2f, "sensor_array");

        api.addAsteroidField(minY, minY, 30f, 600f, 20f, 40f, 150);

        // The gas giant sits almost exactly at the origin, at (-0.5, 0.5).
        api.addPlanet(-0.5f, 0.5f, 256f, "gas_giant", 250f, true);
    }
}
