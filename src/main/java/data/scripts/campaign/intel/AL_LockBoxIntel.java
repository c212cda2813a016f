/*
 * Places two copies of the "AL_lockboxpw" special item for the player to find. One is a hidden
 * supply cache in a remote, unpopulated system, guarded by a large pirate fleet. The other sits in
 * a black market chosen at random by weight, and that market's memory gets MEM_LB. If either
 * placement fails, the constructor ends the intel immediately. Unlock progress is kept in the
 * LockBoxData object in sector persistent data, and advanceImpl ends the intel once that progress
 * reaches MAX_PROGRESS. Each frame it also switches the guard fleet's faction and forgets the
 * fleet once it dies.
 */
package data.scripts.campaign.intel;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.PlanetAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.SpecialItemData;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.econ.SubmarketAPI;
import com.fs.starfarer.api.impl.campaign.fleets.FleetFactoryV3;
import com.fs.starfarer.api.impl.campaign.fleets.FleetParamsV3;
import com.fs.starfarer.api.impl.campaign.intel.BaseIntelPlugin;
import com.fs.starfarer.api.impl.campaign.procgen.SalvageEntityGenDataSpec;
import com.fs.starfarer.api.impl.campaign.procgen.themes.BaseThemeGenerator;
import com.fs.starfarer.api.ui.SectorMapAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import data.scripts.campaign.fleet.AL_GuardEntityFleetAI;
import data.scripts.utils.AL.I18nUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.lazywizard.lazylib.MathUtils;

public class AL_LockBoxIntel extends BaseIntelPlugin implements EveryFrameScript {
    /**
     * Counter stored in sector persistent data under KEY, so it survives saves and is shared by
     * every reader. getData creates it on first access.
     */
    public static class LockBoxData {

        /**
         * Number of unlock steps. After two advanceProgress calls, unlockProcess is 2, and 2 >= 2
         * makes isTotallyUnlocked true.
         */
        public static final int MAX_PROGRESS = 2;

        public static LockBoxData getData() {
            LockBoxData data;
            if (!Global.getSector().getPersistentData().containsKey(KEY)) {
                data = new LockBoxData();
                Global.getSector().getPersistentData().put(KEY, data);
            } else {
                data = (LockBoxData) Global.getSector().getPersistentData().get(KEY);
            }
            return data;
        }

        private static final String KEY = "AL_lbdata";
        
        /**
         * Has no upper bound; values above MAX_PROGRESS still count as fully unlocked.
         */
        public int unlockProcess = 0;

        
        public void advanceProgress(){
            unlockProcess++;
        }
        
        public boolean isTotallyUnlocked(){
            return unlockProcess>=MAX_PROGRESS;
        }
    }

    public static final String MEM_LB = "$AL_lbmarket";
    private static final I18nUtils.I18nSection SECTION = new I18nUtils.I18nSection("Intel", "lb", true);
    private static final String LB_REASON = "allb";

    private StarSystemAPI pirateFleetSystem;

    private MarketAPI blackMarket;

    private CampaignFleetAPI fleet;

    /**
     * The fleet is spawned first because spawnPirateFleet sets pirateFleetSystem. addToBlackMarket
     * sets blackMarket. Both fields are checked only after both attempts, so one item can already
     * be placed when the other fails.
     */
    public AL_LockBoxIntel() {
        spawnPirateFleet();
        addToBlackMarket();
        if (pirateFleetSystem == null || blackMarket == null) {
            endImmediately();
        }
        Global.getSector().addScript(this);
    }

    @Override
    protected void advanceImpl(float amount) {
        // Once fully unlocked, the end is requested with a delay, but the fleet handling below
        // still runs in this frame.
        if (!isEnded() && !isEnding() && LockBoxData.getData().isTotallyUnlocked()) {
            endAfterDelay();
        }
        if (fleet == null) {
            return;
        }

        // The fleet shows as pirates only in the player's current location and as neutral
        // elsewhere. The faction-id checks keep setFaction from being called every frame.
        if (fleet.isInCurrentLocation() && !fleet.getFaction().getId().equals("pirates")) {
            fleet.setFaction("pirates", true);
        } else if (!fleet.isInCurrentLocation() && !fleet.getFaction().getId().equals("neutral")) {
            fleet.setFaction("neutral", true);
        }
        // A dead fleet is dropped, so later frames return early above.
        if (!fleet.isAlive()) {
            fleet = null;
        }
    }

    @Override
    protected void notifyEnded() {
        super.notifyEnded();
        Global.getSector().removeScript(this);
    }

    private void spawnPirateFleet() {
        WeightedRandomPicker<StarSystemAPI> systemPicker = new WeightedRandomPicker<>();
        for (StarSystemAPI system : Global.getSector().getStarSystems()) {
            // Remnant-themed systems and pulsar systems are never candidates.
            if (system.hasTag("theme_remnant")
                    || system.hasPulsar()) {
                continue;
            }

            // The first matching tag in this chain sets the multiplier. For example, a system
            // tagged both theme_misc and theme_ruins gets 3, not 5.
            float mult = 1f;
            if (system.hasTag("theme_misc_skip")) {
                mult = 1f;
            } else if (system.hasTag("theme_misc")) {
                mult = 3f;
            } else if (system.hasTag("theme_remnant_no_fleets")) {
                mult = 3f;
            } else if (system.hasTag("theme_ruins")) {
                mult = 5f;
            } else if (system.hasTag("theme_remnant_destroyed")) {
                mult = 3f;
            } else if (system.hasTag("theme_core_unpopulated")) {
                mult = 1f;
            }

            // Any non-hidden market in the system zeroes its weight, so only uninhabited-looking
            // systems qualify.
            for (MarketAPI market : Misc.getMarketsInLocation(system)) {
                if (!market.isHidden()) {
                    mult = 0f;
                    break;
                }
            }

            float distToPlayer = Misc.getDistanceToPlayerLY(system.getLocation());
            // Reuses the person-bounty no-spawn radius, so the cache never appears within that
            // many light years of the player.
            float noSpawnRange = Global.getSettings().getFloat("personBountyNoSpawnRangeAroundPlayerLY");
            if (distToPlayer < noSpawnRange) {
                mult = 0f;
            }
            if (mult <= 0f) {
                continue;
            }

            // The base weight is the planet count, stars included. Each non-star planet with a
            // market adds a bonus by hazard: up to 0 adds 5, up to 0.25 adds 3, up to 0.5 adds 1,
            // and anything higher adds nothing.
            float weight = system.getPlanets().size();
            for (PlanetAPI planet : system.getPlanets()) {
                if (planet.isStar()) {
                    continue;
                }
                if (planet.getMarket() != null) {
                    float h = planet.getMarket().getHazardValue();
                    if (h <= 0) {
                        weight += 5f;
                    } else if (h <= 0.25f) {
                        weight += 3f;
                    } else if (h <= 0.50f) {
                        weight += 1f;
                    }
                }
            }

            float dist = system.getLocation().length();
            // Systems nearer the sector origin are favoured, and those 40000 or more units out get
            // zero. For example, 3 planets, one with hazard 0.25, give 6; ruins gives 5; distance
            // 10000 gives 30000; the weight is 900000.
            float distMult = Math.max(0f, 40000f - dist);
            systemPicker.add(system, weight * mult * distMult);
        }

        StarSystemAPI system = systemPicker.pick();
        // When no system is picked, pirateFleetSystem stays null and the constructor ends the
        // intel.
        if (system == null) {
            return;
        }

        Random random = new Random();
        BaseThemeGenerator.EntityLocation loc = BaseThemeGenerator.pickHiddenLocation(random, system, 70f, null);
        String type = "supply_cache_small";
        BaseThemeGenerator.AddedEntity added = BaseThemeGenerator.addEntity(system, loc, type, "neutral");
        SalvageEntityGenDataSpec.DropData dropData = new SalvageEntityGenDataSpec.DropData();
        // The cache drops exactly one lockbox item.
        dropData.addSpecialItem("AL_lockboxpw", 1f);
        dropData.value = 1;
        added.entity.addDropValue(dropData);
        Misc.makeImportant(added.entity, "AL_lockBox");

        // The fleet gets between 25 and 40 ships' worth of combat points at 8 each, so 30 ships
        // gives 240.
        int ships = MathUtils.getRandomNumberInRange(25, 40);
        {
            FleetParamsV3 param = new FleetParamsV3(
                    null,
                    null,
                    "pirates",
                    1f,
                    "patrolLarge",
                    ships * 8f, // combatPts
                    0f, // freighterPts
                    0f, // tankerPts
                    0f, // transportPts
                    0f, // linerPts
                    0f, // utilityPts
                    0f // qualityOverride
            );
            fleet = FleetFactoryV3.createFleet(param);
            // The fleet spawns on the cache entity itself, with zero offset.
            system.spawnFleet(
                    added.entity,
                    0f, 0f,
                    fleet);
            // The guard AI ties the fleet to the cache entity it spawned on.
            fleet.addScript(new AL_GuardEntityFleetAI(fleet, added.entity));
        }

        pirateFleetSystem = system;
    }

    /**
     * Only markets with a black_market submarket are candidates. The weight is the market's
     * stability, halved for approlight markets; for example, stability 8 gives 8, or 4 if the
     * market is approlight.
     */
    private void addToBlackMarket() {
        List<MarketAPI> markets = Global.getSector().getEconomy().getMarketsCopy();
        WeightedRandomPicker<MarketAPI> marketPicker = new WeightedRandomPicker<>();
        FactionAPI approlight = Global.getSector().getFaction("approlight");

        for (MarketAPI market : markets) {
            float weight = 1f;
            if (market.hasSubmarket("black_market")) {
                FactionAPI faction = market.getFaction();
                if (faction == approlight) {
                    weight *= 0.5f;
                }

                weight *= market.getStabilityValue();
                marketPicker.add(market, weight);
            }
        }

        MarketAPI market = marketPicker.pick();
        // no market with a black market to place the item in
        if (market == null) {
            return;
        }
        SubmarketAPI black = market.getSubmarket("black_market");
        black.getCargo().addSpecial(new SpecialItemData("AL_lockboxpw", null), 1);
        // Marks the chosen market in memory under MEM_LB.
        market.getMemoryWithoutUpdate().set(MEM_LB, true);
        blackMarket = market;
    }

    @Override
    public void createIntelInfo(TooltipMakerAPI info, ListInfoMode mode) {

        Color h = Misc.getHighlightColor();
        Color g = Misc.getGrayColor();
        Color c = getTitleColor(mode);
        float pad = 3f;
        float opad = 10f;

        info.addPara(getName(), c, 0f);
        addBulletPoints(info, mode);
    }

    @Override
    public String getSmallDescriptionTitle() {
        return getName();
    }

    @Override
    public void createSmallDescription(TooltipMakerAPI info, float width, float height) {
        Color h = Misc.getHighlightColor();
        Color g = Misc.getGrayColor();
        Color tc = Misc.getTextColor();
        float pad = 3f;
        float opad = 10f;

        info.addPara(SECTION.format("summary"), pad);
        addBulletPoints(info, ListInfoMode.IN_DESC);
    }

    protected void addBulletPoints(TooltipMakerAPI info, ListInfoMode mode) {
        Color h = Misc.getHighlightColor();
        Color g = Misc.getGrayColor();
        float pad = 3f;
        float opad = 10f;

        float initPad = pad;
        if (mode == ListInfoMode.IN_DESC) {
            initPad = opad;
        }

        Color tc = getBulletColorForMode(mode);

        bullet(info);
        boolean isUpdate = getListInfoParam() != null;
        // The first line names the cache system, and the second names the black market's star
        // system and market.
        info.addPara(SECTION.format("place1", pirateFleetSystem.getName()), initPad);
        info.addPara(SECTION.format("place2", blackMarket.getStarSystem().getName(), blackMarket.getName()), initPad);
        unindent(info);
    }

    @Override
    public Set<String> getIntelTags(SectorMapAPI map) {
        Set<String> tags = super.getIntelTags(map);
        tags.add("Story");
        return tags;
    }

    @Override
    public List<ArrowData> getArrowData(SectorMapAPI map) {
        List<ArrowData> datas = new ArrayList<>();
        CampaignFleetAPI playerFleet = Global.getSector().getPlayerFleet();
        // One arrow points at the cache system's center and the other at the black market's
        // primary entity.
        ArrowData pirateArrow = new ArrowData(playerFleet, pirateFleetSystem.getCenter());
        pirateArrow.color = getFactionForUIColors().getBaseUIColor();
        ArrowData blackMarketArrow = new ArrowData(playerFleet, blackMarket.getPrimaryEntity());
        blackMarketArrow.color = getFactionForUIColors().getBaseUIColor();
        datas.add(pirateArrow);
        datas.add(blackMarketArrow);
        return datas;
    }

    @Override
    public SectorEntityToken getMapLocation(SectorMapAPI map) {
        return Global.getSector().getPlayerFleet();
    }

    @Override
    public String getIcon() {
        return Global.getSettings().getSpriteName("intel", "AL_lockBox");
    }

    public String getName() {
        // Any ending, whether from full unlock or a failed placement, shows the completed suffix.
        if (!isEnded() && !isEnding()) {
            return SECTION.format("title");
        } else {
            return SECTION.format("title") + " - " + SECTION.nm_format("short_completed");
        }
    }

}
