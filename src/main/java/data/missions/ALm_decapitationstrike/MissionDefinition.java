/*
 * Sets up a battle in which the player must defeat the whole enemy fleet while keeping one named
 * ship alive. defineMission first declares both sides and their localized text, then adds six
 * player and nine enemy ships, then builds a 12000 by 20000 map centred on the origin with fixed
 * and random nebulae, two objectives, an asteroid field and a planet. Tagline and briefing text
 * come from the localization section held in the static field, so only keys appear here.
 */
package data.missions.ALm_decapitationstrike;

import com.fs.starfarer.api.fleet.FleetGoal;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.mission.FleetSide;
import com.fs.starfarer.api.mission.MissionDefinitionAPI;
import com.fs.starfarer.api.mission.MissionDefinitionPlugin;

import data.scripts.utils.AL.I18nUtils;

/*
 *  事件名：斩首行动
*/

public class MissionDefinition implements MissionDefinitionPlugin {

    /**
     * Localization section shared by the taglines and briefing; keys such as player and
     * task_defeatAll are looked up in it.
     */
    private static final I18nUtils.I18nSection i18n = new I18nUtils.I18nSection("Missions", "ds", true);

    @Override
    public void defineMission(MissionDefinitionAPI api) {

        api.initFleet(FleetSide.PLAYER, "ISS", FleetGoal.ATTACK, false, 8);
        api.initFleet(FleetSide.ENEMY, "AL", FleetGoal.ATTACK, true);

        api.setFleetTagline(FleetSide.PLAYER, i18n.format("player"));
        api.setFleetTagline(FleetSide.ENEMY, i18n.format("enemy"));

        api.addBriefingItem(i18n.nm_format("task_defeatAll"));
        // The name passed here must match the ship name given below so the briefing refers to the
        // ship whose loss ends the mission.
        api.addBriefingItem(i18n.nm_format("task_mustAlive", "King of Queen"));

        // The trailing true marks this named ship as the player's flagship.
        api.addToFleet(FleetSide.PLAYER, "harbinger_Strike", FleetMemberType.SHIP, "King of Queen", true);
        // Losing the ship with this name ends the mission in defeat, so the string must stay
        // identical to the name on the line above.
        api.defeatOnShipLoss("King of Queen");

        api.addToFleet(FleetSide.PLAYER, "falcon_Attack", FleetMemberType.SHIP, false);
        api.addToFleet(FleetSide.PLAYER, "falcon_Attack", FleetMemberType.SHIP, false);
        api.addToFleet(FleetSide.PLAYER, "scarab_Experimental", FleetMemberType.SHIP, false);
        api.addToFleet(FleetSide.PLAYER, "afflictor_Strike", FleetMemberType.SHIP, false);
        api.addToFleet(FleetSide.PLAYER, "afflictor_Strike", FleetMemberType.SHIP, false);

        // The enemy lead ship gets a fixed name but is not marked as flagship.
        api.addToFleet(FleetSide.ENEMY, "AL_getlight_AL_Expansion", FleetMemberType.SHIP, "AL Originem Scatter", false);
        api.addToFleet(FleetSide.ENEMY, "AL_getlight_Mastery", FleetMemberType.SHIP, false);
        api.addToFleet(FleetSide.ENEMY, "AL_getlight_Mastery", FleetMemberType.SHIP, false);
        api.addToFleet(FleetSide.ENEMY, "AL_bachelor_Advanced", FleetMemberType.SHIP, false);
        api.addToFleet(FleetSide.ENEMY, "AL_emptiness_Elite", FleetMemberType.SHIP, false);
        api.addToFleet(FleetSide.ENEMY, "AL_emptiness_Elite", FleetMemberType.SHIP, false);
        api.addToFleet(FleetSide.ENEMY, "AL_mumber_C", FleetMemberType.SHIP, false);
        api.addToFleet(FleetSide.ENEMY, "AL_mumber_C", FleetMemberType.SHIP, false);
        api.addToFleet(FleetSide.ENEMY, "AL_assistance_Standard", FleetMemberType.SHIP, false);

        float width = 12000f;
        float height = 20000f;
        // Bounds run from -6000 to 6000 in x and -10000 to 10000 in y, so the origin is the map
        // centre.
        api.initMap(-width / 2, width / 2, -height / 2, height / 2);

        float minX = -width / 2;
        float minY = -height / 2;

        // Positions are fractions of the map measured from its lower-left corner: x = -6000 + 9000
        // = 3000, y = -10000 + 10000 = 0.
        api.addNebula(minX + width * 0.75f, minY + height * 0.5f, 2000);
        // Mirrors the nebula above: x = -6000 + 3000 = -3000, y = 0, with a smaller radius.
        api.addNebula(minX + width * 0.25f, minY + height * 0.5f, 1500);

        for (int i = 0; i < 5; i++) {
            // Math.random in [0, 1) scaled and shifted puts x in [-6000, 6000) and y in [-10000,
            // 10000); radius runs from 100 to just under 800, rolled anew on each setup.
            float x = (float) Math.random() * width - width / 2;
            float y = (float) Math.random() * height - height / 2;
            float radius = 100f + (float) Math.random() * 700f;
            api.addNebula(x, y, radius);
        }

        // Nav buoy at x = -6000 + 4080 + 2000 = 80, y = -10000 + 6000 = -4000.
        api.addObjective(minX + width * 0.34f + 2000, minY + height * 0.3f, "nav_buoy");
        // Sensor array at x = -6000 + 9000 - 4000 = -1000, y = -10000 + 8000 = -2000.
        api.addObjective(minX + width * 0.75f - 4000, minY + height * 0.4f, "sensor_array");

        api.addAsteroidField(minY, minY, 60f, 1250f, 20f, 70f, 100);

        // The planet sits at fixed coordinates (500, 500), close to the map centre.
        api.addPlanet(500f, 500f, 256f, "water", 250f, true);
    }
}
