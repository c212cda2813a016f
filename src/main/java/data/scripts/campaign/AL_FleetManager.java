/*
 * Runs every unpaused campaign frame to do two jobs. First, it advances a persisted
 * GhostPioneerFleetData singleton, which spawns a patrol fleet at a randomly chosen approlight
 * market each time its 5 to 15 day interval elapses and the previous fleet is gone. Second, it
 * cuts the player fleet's fuel use by 5% per ship carrying the AL_amrefiningfactory hull mod while
 * sustained burn is active, capped at 20%. The fleet data lives in sector persistent data, so its
 * spawn count, current fleet and player-destroyed flag are saved with the campaign. While that
 * flag is unset, each spawned fleet is also given a special commander and flagship.
 */
package data.scripts.campaign;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.FleetAssignment;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.fleet.MutableFleetStatsAPI;
import com.fs.starfarer.api.impl.campaign.fleets.FleetFactoryV3;
import com.fs.starfarer.api.impl.campaign.fleets.FleetParamsV3;
import com.fs.starfarer.api.impl.campaign.ids.Abilities;
import com.fs.starfarer.api.impl.campaign.ids.Skills;
import com.fs.starfarer.api.impl.campaign.ids.Stats;
import com.fs.starfarer.api.plugins.OfficerLevelupPlugin;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import data.scripts.ApproLightModPlugin;
import data.scripts.utils.AL.SpriteUtils;

import java.util.List;

import org.lazywizard.lazylib.MathUtils;

public class AL_FleetManager implements EveryFrameScript {
    
    private IntervalUtil daysIntervalUtil = new IntervalUtil(1f, 1f);
    
    /**
     * Looks up a string from the FleetManager category of the game settings strings, such as the
     * fleet name prefix that generateFleet uses.
     */
    private static String str(String id) {
        return Global.getSettings().getString("FleetManager", id);
    }

    @Override
    public void advance(float amount) {
        SectorAPI sector = Global.getSector();
        // Converts frame time into campaign days, so the respawn interval counts game days rather
        // than real time.
        float elapsedDays = Global.getSector().getClock().convertToDays(amount);
        daysIntervalUtil.advance(elapsedDays);
        // --- 幽灵先锋/天子舰队 查重、重置 ---
        GhostPioneerFleetData ghostPioneerFleetData = GhostPioneerFleetData.getInstance();
        // advance returns true only on the frame the respawn interval elapses. A new fleet is
        // spawned then only if the last one is null or dead, so this path never replaces a living
        // fleet.
        if (ghostPioneerFleetData.advance(elapsedDays)) {
            if (ghostPioneerFleetData.isRenewable()) {
                ghostPioneerFleetData.generateFleet();
            }
        }
        // --- 反物质精炼厂 持续航行时降低燃料消耗 每艘5% 最多20% ---
        float fuelDiscount = 0f;
        CampaignFleetAPI playerFleet = sector.getPlayerFleet();
        // Stays false when the player fleet lacks the sustained burn ability, which leaves the
        // discount at 0 and sends control to the else branch that clears any earlier modifier.
        boolean isSustainedAccUsed = false;
        if(playerFleet.hasAbility(Abilities.SUSTAINED_BURN)) {
            isSustainedAccUsed = playerFleet.getAbility(Abilities.SUSTAINED_BURN).isActive();
        }
        // Each member with the refining hull mod adds 0.05 to the discount. Three such ships give
        // 0.15; five give 0.25, which is cut to 0.20 below.
        List<FleetMemberAPI> playerFleetMembers = playerFleet.getFleetData().getMembersListCopy();
        for(FleetMemberAPI member : playerFleetMembers) {
            if(member.getHullId().startsWith("AL_boss_higgs")) {
                try {
                    if(!member.getVariant().hasHullMod("AL_spacetimerejection")) {
                        throw new Exception("Something wired...Did you do anything?");
                    }
                } catch (Exception e) {
                }
            }
            //-------------
            if(!isSustainedAccUsed) continue;
            if(member.getVariant().hasHullMod("AL_amrefiningfactory")) {
                fuelDiscount += 0.05f;
            }
        }
        MutableFleetStatsAPI stats = playerFleet.getStats();
        if(fuelDiscount > 0) {
            fuelDiscount = Math.min(fuelDiscount,0.20f);
            // Both the hyperspace and the normal-space multiplier use the same source id, so
            // applying it each frame replaces the earlier value instead of stacking. For example,
            // a 0.15 discount gives a multiplier of 0.85.
            stats.getFuelUseHyperMult().modifyMult("AL_amrefiningfactory", 1 - fuelDiscount);
            stats.getFuelUseNormalMult().modifyMult("AL_amrefiningfactory", 1 - fuelDiscount);
        } else {
            // Removing the modifier when there is no discount undoes the reduction as soon as
            // sustained burn stops or the last refining ship leaves.
            stats.getFuelUseHyperMult().unmodify("AL_amrefiningfactory");
            stats.getFuelUseNormalMult().unmodify("AL_amrefiningfactory");
        }
    }

    @Override
    public boolean isDone() {
        // Never finishes, so once the script is added it runs for the rest of the campaign.
        return false;
    }

    @Override
    public boolean runWhilePaused() {
        return false;
    }

    /**
     * 幽灵先锋舰队 管理类
     * 玩家未击毁过天诗时 舰队由天诗指挥
     */
    public static class GhostPioneerFleetData {
        // instance key in Global
        private static final String INSTANCE_KEY = "AL_GPF";
        // fleet flag
        private static final String MEM_GHOST_KEY = "$isGhostPioneerFleet";
        // fleet flag 天诗
        private static final String MEM_TENSHI_KEY = "$isTenshiFleet";
        // current remains fleet
        private CampaignFleetAPI currentFleet;
        // 已生成次数
        private int regenerateCount;
        /**
         * Set by setDestoryedByPlayer and never reset here. Once it is true, generateFleet stops
         * adding the special commander and flagship, and noMoreALSI reports true.
         */
        private boolean isDestoryedByPlayer = false;
        /**
         * Elapses once per cycle after a random 5 to 15 days, measured by the day counts passed to
         * advance.
         */
        private IntervalUtil regenerateInterval = new IntervalUtil(5f,15f);

        public boolean advance(float days) {
            regenerateInterval.advance(days);
            return regenerateInterval.intervalElapsed();
        }

        public boolean isRenewable() {
            // True before any fleet has been spawned, or once the last spawned fleet is no longer
            // alive.
            return  currentFleet == null
                    || !currentFleet.isAlive();
        }

        public void setDestoryedByPlayer() {
            this.isDestoryedByPlayer = true;
        }

        public boolean noMoreALSI() {
            return isDestoryedByPlayer;
        }

        /**
         * 生成幽灵先锋/天子舰队
         */
        public CampaignFleetAPI generateFleet() {
            // clear
            currentFleet = null;
            // find a market
            MarketAPI market = findMarket();
            if (market == null) return null;

            // Reads the market's combat fleet size multiplier by computing that stat modifier
            // against a base of 0.
            float numShipsMult = market.getStats().getDynamic().getMod(Stats.COMBAT_FLEET_SIZE_MULT).computeEffective(0f);
            // Fleet points are a random integer from 10 to 16, times 8, times the square root of
            // that multiplier. For example, a roll of 12 with a multiplier of 4 gives 12 * 8 * 2 =
            // 192.
            int pts = (int) (MathUtils.getRandomNumberInRange(10,16) * 8 * Math.sqrt(numShipsMult));
            FleetParamsV3 params = new FleetParamsV3(
                    market, // 市场
                    "patrolLarge",
                    pts,
                    0f, // freighterPts
                    0f, // tankerPts
                    0f, // transportPts
                    0f, // linerPts
                    0f, // utilityPts
                    0.5f // qualityMod
            );
            // Raises officer level and officer count. ignoreMarketFleetSizeMult is set because the
            // size multiplier is already folded into pts above.
            params.officerLevelBonus = 9;
            params.officerNumberBonus= 3;
            params.officerNumberMult= 1.5f;
            params.ignoreMarketFleetSizeMult = true;
            // The commander's post and rank from this generated fleet are copied onto the
            // replacement commander below.
            CampaignFleetAPI fleet = FleetFactoryV3.createFleet(params);
            // 玩家没杀死过 生成天子
            if(!isDestoryedByPlayer) {
                OfficerLevelupPlugin plugin = (OfficerLevelupPlugin) Global.getSettings().getPlugin("officerLevelUp");
                String postID = fleet.getCommander().getPostId();
                String rankID = fleet.getCommander().getRankId();
                PersonAPI Cailin = Global.getFactory().createPerson();
                Cailin.setFaction("approlight");
                Cailin.setPostId(postID);
                Cailin.setRankId(rankID);
                Cailin.setPersonality("aggressive");
                Cailin.setName(new FullName("Tenshi","",FullName.Gender.FEMALE));
                Cailin.setPortraitSprite(SpriteUtils.getSpriteName("portraits", "portraits_Tenshi"));
                Cailin.setGender(FullName.Gender.FEMALE);
                // Grants the XP that the level-up plugin requires for this person's maximum level,
                // then sets skill levels directly.
                Cailin.getStats().addXP(plugin.getXPForLevel(plugin.getMaxLevel(Cailin)));
                Cailin.getStats().setSkillLevel(Skills.COMBAT_ENDURANCE, 3f);
                Cailin.getStats().setSkillLevel(Skills.ORDNANCE_EXPERT, 3f);
                Cailin.getStats().setSkillLevel(Skills.TARGET_ANALYSIS,3f);
                Cailin.getStats().setSkillLevel(Skills.DEFENSIVE_SYSTEMS,3f);
                Cailin.getStats().setSkillLevel(Skills.EVASIVE_ACTION,1f);
                Cailin.getStats().setSkillLevel(Skills.HELMSMANSHIP,2f);
                Cailin.getStats().setSkillLevel(Skills.GUNNERY_IMPLANTS,3f);
                Cailin.getStats().setSkillLevel("flux_modulation",3f);
                // Enabling refresh and then refreshing applies the skill changes to the person's
                // stats before the person takes command.
                Cailin.getStats().setSkipRefresh(false);
                Cailin.getStats().refreshCharacterStatsEffects();
                // Replaces the generated commander. The added ship then becomes flagship, with
                // this person as captain and combat readiness set to full.
                fleet.setCommander(Cailin);
                FleetMemberAPI alsi = Global.getFactory().createFleetMember(FleetMemberType.SHIP,"AL_getlight_i_Tenshi");
                alsi.getRepairTracker().setCR(1.0f);
                alsi.setCaptain(Cailin);
                alsi.setShipName("Cruise Chaser");
                fleet.getFleetData().addFleetMember(alsi);
                fleet.getFleetData().setFlagship(alsi);

                // 存在Plus时 再添一个雁龙号
                if(ApproLightModPlugin.isPlusExists()) {
                    PersonAPI Red = Global.getFactory().createPerson();
                    Red.setFaction("approlight");
                    Red.getName().setFirst("Red");
                    Red.getName().setLast("");
                    Red.getName().setGender(FullName.Gender.FEMALE);
                    Red.setPortraitSprite("graphics/portraits/portraits_Approlight02.png");
                    Red.setPersonality("aggressive");
                    Red.getStats().addXP(plugin.getXPForLevel(plugin.getMaxLevel(Red)));
                    Red.getStats().setSkillLevel(Skills.COMBAT_ENDURANCE, 3f);
                    Red.getStats().setSkillLevel(Skills.TARGET_ANALYSIS,3f);
                    Red.getStats().setSkillLevel("impact_mitigation",3f);
                    Red.getStats().setSkillLevel(Skills.DEFENSIVE_SYSTEMS,3f);
                    Red.getStats().setSkillLevel(Skills.EVASIVE_ACTION,3f);
                    Red.getStats().setSkillLevel(Skills.HELMSMANSHIP,2f);
                    Red.getStats().setSkillLevel(Skills.GUNNERY_IMPLANTS,3f);
                    Red.getStats().setSkillLevel("flux_modulation",1f);
                    Red.getStats().setSkipRefresh(false);
                    Red.getStats().refreshCharacterStatsEffects();
                    FleetMemberAPI yingloong = Global.getFactory().createFleetMember(FleetMemberType.SHIP, "AL_yingloong_Red");
                    yingloong.getRepairTracker().setCR(1.0f);
                    yingloong.setCaptain(Red);
                    yingloong.setShipName("Brute Justice");
                    fleet.getFleetData().addFleetMember(yingloong);
                    fleet.getFleetData().addOfficer(Red);
                }
                // Re-sorts the members and syncs the fleet after the added ships, before it is
                // marked and spawned.
                fleet.getFleetData().sort();
                fleet.forceSync();
                // Marks the fleet as carrying the special commander; this is separate from the
                // ghost flag that every spawned fleet gets below.
                fleet.getMemoryWithoutUpdate().set(MEM_TENSHI_KEY,true);
            }
            // Counts from 1 to 3999, the range Roman numerals can express, are written as
            // numerals; other counts stay decimal. So the first fleet is named Re.0, the second
            // Re.I and the third Re.II.
            String amountOrRoman = "" + (regenerateCount >= 1 && regenerateCount <= 3999 ? Global.getSettings().getRoman(regenerateCount) : regenerateCount);
            String fleetName = AL_FleetManager.str("ghostPioneer") + " Re." + amountOrRoman;
            fleet.getMemoryWithoutUpdate().set(MEM_GHOST_KEY, true);
            fleet.setName(fleetName);
            // Spawns the fleet at the market's primary entity with zero offset and assigns it to
            // patrol that system for 10000 days.
            market.getContainingLocation().spawnFleet(market.getPrimaryEntity(), 0f, 0f, fleet);
            fleet.addAssignment(FleetAssignment.PATROL_SYSTEM, market.getPrimaryEntity(), 10000f);
            currentFleet = fleet;
            // The count grows only after a successful spawn. A null market returns earlier without
            // changing it, although currentFleet has already been cleared by then.
            ++regenerateCount;
            return currentFleet;
        }

        private MarketAPI findMarket() {
            WeightedRandomPicker<MarketAPI> picker = new WeightedRandomPicker<>();
            for (MarketAPI market : Global.getSector().getEconomy().getMarketsCopy()) {
                // Only approlight markets qualify, weighted by stability, so a stability 8 market
                // is picked twice as often as a stability 4 one. When none exist, generateFleet
                // receives null and returns early.
                if (market.getFactionId().equals("approlight")) {
                    picker.add(market, market.getStabilityValue());
                }
            }
            return picker.pick();
        }

        /**
         * 是幽灵先锋 返回true
         */
        public static boolean isGhostPioneer(CampaignFleetAPI fleet) {
            // Tests only whether the flag key is present, not its value.
            return fleet.getMemoryWithoutUpdate().contains(MEM_GHOST_KEY);
        }

        /**
         * Creates the single instance on first use and stores it in sector persistent data. Later
         * calls, including after a save is loaded, return that same object with its interval,
         * count and flags.
         */
        public static GhostPioneerFleetData getInstance() {
            if(Global.getSector().getPersistentData().containsKey(INSTANCE_KEY)) {
                return (GhostPioneerFleetData) Global.getSector().getPersistentData().get(INSTANCE_KEY);
            }
            GhostPioneerFleetData data = new GhostPioneerFleetData();
            Global.getSector().getPersistentData().put(INSTANCE_KEY,data);
            return data;
        }
        
    }
    
    
}
