/*
 * Builds hostile Immortal Light fleets and a one-off boss fleet. loadILFleetMemberPicker fills a
 * weighted variant picker from a merged spreadsheet, and generateImmortalLightFleet draws every
 * ship from it, so the picker must be loaded first. Fleet size, officer bonuses and the difficulty
 * tag in the name all scale with one factor taken from player level and the sector cycle.
 * generateHiggsFleet reuses that generator inside a one-shot frame script. Every generated fleet
 * stores ILFleetInteractionConfigGen in memory, and its delegate adds remnant-style salvage based
 * on the fleet's losses and bars retreat in battle.
 */
package data.scripts.campaign;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.FleetAssignment;
import com.fs.starfarer.api.campaign.FleetEncounterContextPlugin;
import com.fs.starfarer.api.campaign.FleetInflater;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.characters.SkillSpecAPI;
import com.fs.starfarer.api.combat.BattleCreationContext;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.impl.campaign.FleetEncounterContext;
import com.fs.starfarer.api.impl.campaign.FleetInteractionDialogPluginImpl;
import com.fs.starfarer.api.impl.campaign.fleets.DefaultFleetInflaterParams;
import com.fs.starfarer.api.impl.campaign.fleets.FleetFactoryV3;
import com.fs.starfarer.api.impl.campaign.fleets.FleetParamsV3;
import com.fs.starfarer.api.impl.campaign.ids.Ranks;
import com.fs.starfarer.api.impl.campaign.procgen.SalvageEntityGenDataSpec;
import com.fs.starfarer.api.impl.campaign.rulecmd.salvage.SalvageEntity;
import com.fs.starfarer.api.plugins.OfficerLevelupPlugin;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import data.scripts.campaign.fleet.IL_FleetInflater;
import data.scripts.utils.AL.CampaignUtils;
import data.scripts.utils.AL.SpriteUtils;
import data.scripts.world.systems.Agustin;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class AL_FleetFactory {

    /**
     * Weighted variant ids shared by every call; filled by loadILFleetMemberPicker.
     */
    private static final WeightedRandomPicker<String> IL_FLEETMEMBER_PICKER = new WeightedRandomPicker<>();

    /** Loads the weighted IL fleet variants from the config spreadsheet. */
    public static void loadILFleetMemberPicker() {
        try {
            JSONArray ilVariantsCsv = Global.getSettings().getMergedSpreadsheetDataForMod("variant", "data/config/approlight/il_fleet_variants.csv", "ApproLight");
            for (int i=0; i < ilVariantsCsv.length(); i++) {
                JSONObject row =ilVariantsCsv.getJSONObject(i);
                // One try wraps the whole loop, so a row that throws stops loading, and the rows
                // after it are not added.
                IL_FLEETMEMBER_PICKER.add(row.getString("variant"), (float) row.getDouble("weight"));
            }
        }catch (Exception e) {
            Logger log = Global.getLogger(AL_FleetFactory.class);
            log.error("Error loading IL Fleet Picker..." + e);
        }

    }

    /**
     * Generate a Immortal Light Fleet, scaled by player level and the current cycle.
     * @param fleetName This fleet name.
     * @param maxShipAmounts Base number of ships, capped at 1.5 times the player fleet cap.
     * @return The generated fleet.
     */
    public static CampaignFleetAPI generateImmortalLightFleet(String fleetName, int maxShipAmounts){
        CampaignFleetAPI fleet = FleetFactoryV3.createEmptyFleet("immortallight","patrolLarge",null);
        Random random = new Random();
        float extraPtsFactor = 1f;
        float commanderLevel = CampaignUtils.getPlayerLevel();
        if(commanderLevel <= 10) {
            extraPtsFactor *= 0.8f;
        }else if(commanderLevel <= 20){
            extraPtsFactor *= 1.0f;
        }else if(commanderLevel <= 30){
            extraPtsFactor *= 1.2f;
        }else if(commanderLevel <= 40){
            extraPtsFactor *= 1.4f;
        }else{
            extraPtsFactor *= 1.6f;
        }
        // Cycle term, e.g. cycle 214 gives sqrt((214 - 206) × 0.5) = sqrt(4) = 2; a level 15
        // commander keeps the tier factor at 1.0, so the total factor is 2.0.
        float cycleFactor = (float)Math.sqrt((Global.getSector().getClock().getCycle() - 206) * 0.5f);
        // A root below 1, as in cycles 206 and 207, is raised to 1.
        cycleFactor = Math.max(cycleFactor, 1);
        extraPtsFactor *= cycleFactor;

        // Set fleet difficulty.
        int difficulty = (int) ((extraPtsFactor - 1f) * 10f);
        difficulty = Math.max(difficulty,0);
        String tier = " (H."+difficulty+")";
        fleet.setName(fleetName + tier);

        int playerMaxShipNumber = Global.getSettings().getMaxShipsInFleet();
        // Base count times factor times a random 0.75 to 1.0, e.g. base 45 and factor 2.0 give 68
        // to 90 ships, then the cap is 1.5 times the settings' fleet limit, such as 45 for a limit
        // of 30.
        int shipCount = Math.round(extraPtsFactor * maxShipAmounts * (random.nextFloat() * 0.25f + 0.75f));
        if(shipCount > (playerMaxShipNumber * 1.5f))
            shipCount = (int) (playerMaxShipNumber * 1.5f);

        // Add ships.
        for (int i = 0; i < shipCount; i++) {
            // Each ship is an independent weighted pick, so variants can repeat.
            FleetMemberAPI member = Global.getFactory().createFleetMember(FleetMemberType.SHIP,IL_FLEETMEMBER_PICKER.pick());
            member.updateStats();
            fleet.getFleetData().addFleetMember(member);
            member.getRepairTracker().setCR(1f);
        }
        // Add commander and officers.
        int maxPts = shipCount * 12;
        FleetParamsV3 params = new FleetParamsV3(
                null,
                null,
                null,
                1f,
                "patrolLarge",
                maxPts,
                0f,0f,0f,0f,0f,0f
        );
        // Bonuses scale with the same factor and are truncated, e.g. 2.0 gives 8 extra officers
        // and 10 extra levels.
        params.officerNumberBonus = (int) (4 * extraPtsFactor);
        params.officerLevelBonus = (int) (5 * extraPtsFactor);
        FleetFactoryV3.addCommanderAndOfficers(fleet,params,random);

        // Extra max burn for the whole fleet.
        fleet.getStats().getFleetwideMaxBurnMod().modifyFlat("IL",3f);

        // IL Fleet Inflater
        DefaultFleetInflaterParams inflaterParams = new DefaultFleetInflaterParams();
        inflaterParams.quality = 1f;
        inflaterParams.persistent = true;
        // The inflater gets a seed from this call's random and the officer params' timestamp.
        inflaterParams.seed = random.nextLong();
        inflaterParams.mode = FactionAPI.ShipPickMode.PRIORITY_THEN_ALL;
        inflaterParams.timestamp = params.timestamp;
        FleetInflater inflater = new IL_FleetInflater(inflaterParams);
        fleet.setInflater(inflater);

        // Sync fleet data.
        fleet.getFleetData().setSyncNeeded();
        fleet.getFleetData().syncIfNeeded();
        fleet.getFleetData().sort();
        fleet.forceSync();

        fleet.removeAbility("sensor_burst");
        fleet.removeAbility("go_dark");

        MemoryAPI fleetMem =  fleet.getMemoryWithoutUpdate();
        // Sets flags in fleet memory for the campaign AI under the keys as named.
        fleetMem.set("$sawPlayerTransponderOn",true);
        fleetMem.set("$cfai_longPursuit",true);
        fleetMem.set("$cfai_noJump",true);

        // Stores the config generator under this key for the fleet interaction dialog.
        fleetMem.set("$fidConifgGen",new ILFleetInteractionConfigGen());
        return fleet;
    }

    // Spawns the Higgs boss fleet orbiting seker about a second after the script is added.
    public static void generateHiggsFleet(){
        Global.getSector().addScript(new EveryFrameScript() {
            // Seconds of unpaused game time since the script was added, because runWhilePaused is
            // false.
            float elapsed = 0f;
            boolean isDone = false;
            @Override
            public boolean isDone() {
                return isDone;
            }
            @Override
            public boolean runWhilePaused() {
                return false;
            }
            @Override
            public void advance(float amount) {
                if(isDone)
                    return;
                elapsed += amount;
                // Acts once after more than one second; isDone is set even when the system is
                // missing, so the spawn is tried only that once.
                if(elapsed > 1f){
                    if(Agustin.getALSystem() != null){
                        SectorEntityToken token = Agustin.getALSystem().getEntityById("seker");
                        // Built as an ordinary generated fleet with base 45, then renamed, moved
                        // to the pirates faction and given the boss ship as flagship.
                        CampaignFleetAPI fleet = generateImmortalLightFleet("TEMP",45);
                        fleet.setName("Graven Higgs");
                        fleet.setFaction("pirates");
                        fleet.setNoFactionInName(true);
                        FleetMemberAPI member = Global.getFactory().createFleetMember(FleetMemberType.SHIP, "AL_boss_higgs_Standard");
                        OfficerLevelupPlugin plugin = (OfficerLevelupPlugin) Global.getSettings().getPlugin("officerLevelUp");
                        PersonAPI commander = Global.getFactory().createPerson();
                        commander.setRankId(Ranks.SPACE_COMMANDER);
                        commander.setPostId(Ranks.POST_FACTION_LEADER);
                        commander.setPersonality("steady");
                        // Grants the XP for the highest level the officer plugin allows this
                        // person.
                        commander.getStats().addXP(plugin.getXPForLevel(plugin.getMaxLevel(commander)));
                        for(String skillId : Global.getSettings().getSortedSkillIds()) {
                            SkillSpecAPI skillSpec = Global.getSettings().getSkillSpec(skillId);
                            // Every skill flagged as a combat officer skill is set to level 3.
                            if(skillSpec != null && skillSpec.isCombatOfficerSkill()) {
                                commander.getStats().setSkillLevel(skillId, 3);
                            }
                        }
                        // Turns stat refresh back on and recomputes, so the skills just set take
                        // effect.
                        commander.getStats().setSkipRefresh(false);
                        commander.getStats().refreshCharacterStatsEffects();
                        commander.setName(new FullName("Keel", "Higgs", FullName.Gender.FEMALE));
                        commander.setPortraitSprite(SpriteUtils.getSpriteName("portraits","portraits_Keel"));
                        commander.setFaction("neutral");
                        member.setShipName("Keel");
                        member.getRepairTracker().setCR(1f);
                        member.setCaptain(commander);
                        fleet.setCommander(commander);
                        fleet.getFleetData().addFleetMember(member);
                        fleet.getFleetData().setFlagship(member);
                        fleet.getFleetData().sort();
                        fleet.forceSync();

                        fleet.getMemoryWithoutUpdate().set("$isHiggsFleet",true);

                        // Placed at offset 100, 100 from seker, then told to orbit it passively
                        // for 10000000 days.
                        Agustin.getALSystem().spawnFleet(token, 100f, 100f, fleet);
                        fleet.addAssignment(FleetAssignment.ORBIT_PASSIVE, token, 10000000);
                    }
                    isDone = true;
                }
            }
        });
    }

    /**
     * Builds a dialog config that hides the transponder status and installs the delegate below.
     */
    public static class ILFleetInteractionConfigGen implements FleetInteractionDialogPluginImpl.FIDConfigGen {
        public FleetInteractionDialogPluginImpl.FIDConfig createConfig() {
            FleetInteractionDialogPluginImpl.FIDConfig config = new FleetInteractionDialogPluginImpl.FIDConfig();
            config.showTransponderStatus = false;
            config.delegate = new FleetInteractionDialogPluginImpl.BaseFIDDelegate() {

                @Override // Generate il fleet remnants.
                public void postPlayerSalvageGeneration(InteractionDialogAPI dialog, FleetEncounterContext context, CargoAPI salvage) {
                    // Only fleet targets get the extra salvage.
                    if (!(dialog.getInteractionTarget() instanceof CampaignFleetAPI)) return;
                    CampaignFleetAPI fleet = (CampaignFleetAPI) dialog.getInteractionTarget();
                    FleetEncounterContextPlugin.DataForEncounterSide ownSide = context.getDataFor(fleet);
                    List<FleetMemberAPI> losses = new ArrayList<>();
                    // Losses are the target fleet's own casualties, read from that fleet's side of
                    // the encounter.
                    for (FleetEncounterContextPlugin.FleetMemberData fmd : ownSide.getOwnCasualties()) {
                        losses.add(fmd.getMember());
                    }

                    List<SalvageEntityGenDataSpec.DropData> dropRandom = new ArrayList<>();
                    // Chance totals per drop group, indexed like groups.
                    float[] counts = new float[6];
                    String[] groups = new String[] {
                            "rem_frigate", "rem_destroyer","rem_cruiser",
                            "rem_capital", "guaranteed_alpha", "ilfleet"
                    };

                    // E.g. two cruisers and one capital lost give rem_cruiser 1.5, rem_capital
                    // 0.75 and ilfleet 0.4 + 0.4 + 1 = 1.8, which become 2, 1 and 2 chances.
                    // Frigates add nothing to ilfleet, and a station alone adds to
                    // guaranteed_alpha.
                    for (FleetMemberAPI member : losses) {
                        if (member.isStation()) {
                            counts[4]++;
                            counts[3] += 0.75f;
                            counts[5] += 1f;
                        } else if (member.isCapital()) {
                            counts[3] += 0.75f;
                            counts[5] += 1f;
                        } else if (member.isCruiser()) {
                            counts[2] += 0.75f;
                            counts[5] += 0.4f;
                        } else if (member.isDestroyer()) {
                            counts[1] += 0.75f;
                            counts[5] += 0.2f;
                        } else if (member.isFrigate()) {
                            counts[0] += 0.75f;
                        }
                    }

                    for (int i = 0; i < counts.length; i++) {
                        float count = counts[i];
                        // Groups with no losses are left out of the drop list.
                        if (count <= 0) continue;
                        SalvageEntityGenDataSpec.DropData d = new SalvageEntityGenDataSpec.DropData();
                        d.group = groups[i];
                        d.chances = (int) Math.ceil(count); // Always select at least 1 item
                        dropRandom.add(d);
                    }

                    // Seeded from the fleet's salvage seed, so the extra drop depends on that
                    // fleet's seed rather than a fresh random.
                    Random salvageRandom = new Random(Misc.getSalvageSeed(fleet));
                    CargoAPI extra = SalvageEntity.generateSalvage(
                            salvageRandom, 1f, 1f, 1f, 1f, null, dropRandom);
                    for (CargoStackAPI stack : extra.getStacksCopy()) {
                        // Extra stacks are merged into the salvage the player already receives.
                        salvage.addFromStack(stack);
                    }
                }

                @Override
                public void battleContextCreated(InteractionDialogAPI dialog, BattleCreationContext bcc) {
                    // Disables AI retreat and sets the battle to be fought to the last.
                    bcc.aiRetreatAllowed = false;
                    bcc.fightToTheLast = true;
                }
            };
            return config;
        }
    }
}
