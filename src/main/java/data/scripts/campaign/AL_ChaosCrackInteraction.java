/*
 * Runs a three-step campaign dialog that turns a prime blueprint in the player's cargo, plus prime
 * part commodities, into a mothballed ship. loadPrimeInfo fills a static table from a merged
 * spreadsheet, keyed by hull id. It must run before any dialog opens, because the dialog looks up
 * every owned blueprint in that table. An int stage picks what updateOptions shows: the blueprint
 * list, the confirm screen, then the build. nextStage, lastStage and convertToStage clear the
 * text, move the stage and redraw. The chosen hull id is kept between steps and cleared once the
 * build removes the parts and the blueprint.
 */
package data.scripts.campaign;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.InteractionDialogPlugin;
import com.fs.starfarer.api.campaign.OptionPanelAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SpecialItemData;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.VisualPanelAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.combat.EngagementResultAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.impl.campaign.rulecmd.AddRemoveCommodity;

import data.scripts.utils.AL.I18nUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class AL_ChaosCrackInteraction implements InteractionDialogPlugin {
    /**
     * Labels for the shared Leave, Back and Confirm options, filled in the static block below.
     */
    private static final HashMap<OptionId, String> OPTIONS_NAME_MAP = new HashMap<>();
    /**
     * Build data per hull id; a later row with the same hull id replaces the earlier one.
     */
    private static final HashMap<String, PrimeInfo> PRIME_ID_TO_INFO_MAP = new HashMap<>();
    /**
     * Commodity ids of the three prime parts; position i matches PrimeInfo.getDemand(i), so core,
     * material and peripheral must stay in this order.
     */
    private static final List<String> PRIME_PARTS_ORDER = new ArrayList<>();
    private static final Logger logger = Global.getLogger(AL_ChaosCrackInteraction.class);
    private InteractionDialogAPI dialog;
    private TextPanelAPI textPanel;
    private OptionPanelAPI options;
    private VisualPanelAPI visual;
    private SectorAPI sector;
    private CampaignFleetAPI playerFleet;
    private CargoAPI cargo;

    /** Load and generate every prime build infos. */
    public static void loadPrimeInfo() {
        try {
            // Rows are merged across mods on the "bp" column. A row that fails, such as one whose
            // hull id has no hull spec, is logged and skipped; the other rows still load.
            JSONArray primeBuildJson = Global.getSettings().getMergedSpreadsheetDataForMod("bp","data/config/approlight/prime_build.csv","ApproLight");
            for (int i = 0; i < primeBuildJson.length(); i++) {
                try {
                    JSONObject row = primeBuildJson.getJSONObject(i);
                    String hullId = row.getString("hull");
                    String shipName = Global.getSettings().getHullSpec(hullId).getNameWithDesignationWithDashClass();
                    // The ship built is the bare hull variant, e.g. hull id abc gives variant
                    // abc_Hull.
                    String variant = hullId + "_Hull";
                    String buildShip = str("build") + shipName;
                    // optInt yields 0 for a missing or empty column, so that part is then not
                    // demanded.
                    int core = row.optInt("core");
                    int material = row.optInt("material");
                    int peripheral = row.optInt("peripheral");
                    PRIME_ID_TO_INFO_MAP.put(hullId,new PrimeInfo(hullId,buildShip,shipName,variant,core,material,peripheral));
                } catch (Exception e) {
                    logger.error("Error loading prime builds infos..." + e);
                }
            }
        }catch (Exception e) {
            logger.error("Error loading prime builds infos..." + e);
        }
    }

    /**
     * Hull id of the blueprint picked on the first screen; read by the next two stages and set
     * back to null after the build.
     */
    private String selectedBpHullId = null;
    /**
     * Hull ids of the prime blueprints found in cargo, rebuilt each time the first stage is drawn.
     */
    private List<String> primeBpHullOwned = new ArrayList<>();
    /**
     * Holds one of the Stage constants and is moved by one in nextStage and lastStage.
     */
    private int stage;

    static {
        OPTIONS_NAME_MAP.put(OptionId.LEAVE, I18nUtils.getShort("leave"));
        OPTIONS_NAME_MAP.put(OptionId.BACK, I18nUtils.getShort("back"));
        OPTIONS_NAME_MAP.put(OptionId.CONFIRM, I18nUtils.getShort("confirm"));
        PRIME_PARTS_ORDER.add("AL_primecore");
        PRIME_PARTS_ORDER.add("AL_primematerial");
        PRIME_PARTS_ORDER.add("AL_primeperipheral");
    }

    /**
     * Looks up a text by id in the ChaosCrack category of the settings strings.
     */
    private static String str(String id) {
        return Global.getSettings().getString("ChaosCrack",id);
    }

    @Override
    public void init(InteractionDialogAPI dialog) {
        this.dialog = dialog;

        textPanel = dialog.getTextPanel();
        options = dialog.getOptionPanel();
        visual = dialog.getVisualPanel();
        sector = Global.getSector();
        stage = Stage.INIT_STAGE;
        playerFleet = sector.getPlayerFleet();
        cargo = playerFleet.getCargo();

        // Escape is mapped to Leave, so closing by key dismisses the dialog like the Leave option.
        dialog.setOptionOnEscape(getOptionName(OptionId.LEAVE),OptionId.LEAVE);
        visual.showImagePortion("illustrations","jump_point_normal",400,400,100,0,400,400);
        updateOptions();
    }

    @Override
    public void optionSelected(String optionText, Object optionData) {
        // Build options carry a fresh OptionId that nothing else can match, so a blueprint pick is
        // recognised by its label text. On a match the hull id is stored and the dialog steps to
        // the confirm screen.
        for (String bluePrintId : primeBpHullOwned) {
            if (optionText.contentEquals(getOptionName(bluePrintId))) {
                selectedBpHullId = bluePrintId;
                nextStage();
                return;
            }
        }

        if (optionData == OptionId.CONFIRM) {
            nextStage();
        }

        if (optionData == OptionId.BACK) {
            // From the after-confirm stage Back jumps to the start, where the blueprint list is
            // rebuilt from cargo, instead of stepping down to the confirm screen of the blueprint
            // just used.
            if (stage == Stage.AFTER_CONFIRM_STAGE) {
                convertToStage(Stage.INIT_STAGE);
            } else {
                lastStage();
            }
        }

        if (optionData == OptionId.LEAVE) {
            dialog.dismiss();
        }
    }

    private void updateOptions() {
        // Each redraw starts from an empty option list; Leave is appended after the switch in
        // every stage.
        options.clearOptions();
        switch (stage) {
            case Stage.INIT_STAGE -> {
                addText(str("initstage1"));
                checkPrimeBluePrintsAndAddText();
                // With no blueprints in cargo, only Leave is offered.
                if (primeBpHullOwned.isEmpty()) {
                    break;
                }

                // Add a build option for every owned blueprint, listing the parts it needs.
                for (String hullId : primeBpHullOwned) {
                    PrimeInfo info = getPrimeInfo(hullId);
                    StringBuilder tooltip = new StringBuilder(str("need"));
                    for (int i = 0; i < PRIME_PARTS_ORDER.size(); i++) {
                        String partId = PRIME_PARTS_ORDER.get(i);
                        // Demands are read by position, e.g. a blueprint needing 2 core parts adds
                        // a line with the core part name and "x 2".
                        int quantity = info.getDemand(i);
                        tooltip.append("\n").append(I18nUtils.getComName(partId)).append(" x ").append(quantity);
                    }
                    options.addOption(getOptionName(hullId), new OptionId(), tooltip.toString());
                }
            }
            case Stage.CONFIRM_BUILD_STAGE -> {
                options.addOption(getOptionName(OptionId.CONFIRM), OptionId.CONFIRM);
                options.addOption(getOptionName(OptionId.BACK), OptionId.BACK);
                // Confirm stays listed but disabled while any part count falls short of the
                // demand.
                if (!checkPrimeParts(cargo,getPrimeInfo(selectedBpHullId))) {
                    options.setEnabled(OptionId.CONFIRM,false);
                    addText(str("buildstage1"));
                } else {
                    addText(str("buildstage2"));
                }
            }
            case Stage.AFTER_CONFIRM_STAGE -> {
                PrimeInfo info = getPrimeInfo(selectedBpHullId);
                addText(str("confirmstage1"));
                // The new ship is created before anything is removed, so the gain text can show
                // its variant.
                FleetMemberAPI member = Global.getFactory().createFleetMember(FleetMemberType.SHIP, info.variantId);
                member.getRepairTracker().setMothballed(true);

                AddRemoveCommodity.addFleetMemberGainText(member.getVariant(),textPanel);
                // Remove prime parts.
                for (int i = 0; i < PRIME_PARTS_ORDER.size(); i++) {
                    String primePartId = PRIME_PARTS_ORDER.get(i);
                    AddRemoveCommodity.addCommodityLossText(primePartId, info.getDemand(i), textPanel);
                    cargo.removeItems(CargoAPI.CargoItemType.RESOURCES, primePartId, info.getDemand(i));
                }
                // Remove the bp.
                SpecialItemData specialItemData = new SpecialItemData("AL_prime_bp", selectedBpHullId);
                cargo.removeItems(CargoAPI.CargoItemType.SPECIAL,specialItemData,1);
                selectedBpHullId = null;

                // Give an empty prime ship to player.
                playerFleet.getFleetData().addFleetMember(member);
            }
        }

        options.addOption(getOptionName(OptionId.LEAVE), OptionId.LEAVE);
    }

    private void nextStage() {
        textPanel.clear();
        // Forward steps come only from the blueprint list or the confirm screen, and back steps
        // only from the confirm screen, which keeps stage within the three Stage values.
        stage++;
        updateOptions();
    }

    private void lastStage() {
        textPanel.clear();
        stage--;
        updateOptions();
    }

    private void convertToStage(int stage) {
        textPanel.clear();
        this.stage = stage;
        updateOptions();
    }

    @Override
    public void optionMousedOver(String optionText, Object optionData) {

    }

    @Override
    public void advance(float amount) {

    }

    private void addText(String text) {
        textPanel.addParagraph(text);
    }

    private void addText(String text, Color color) {
        textPanel.addParagraph(text, color);
    }

    private void appendText(String text) {
        textPanel.appendToLastParagraph("" + text);
    }

    private String getOptionName(OptionId optionId) {
        return OPTIONS_NAME_MAP.get(optionId);
    }

    private String getOptionName(String hullId) {
        // Expects the hull id to be present in the table filled by loadPrimeInfo.
        return PRIME_ID_TO_INFO_MAP.get(hullId).optionName;
    }

    private PrimeInfo getPrimeInfo(String bluePrintId) {
        return PRIME_ID_TO_INFO_MAP.get(bluePrintId);
    }

    private void checkPrimeBluePrintsAndAddText() {
        // Cleared first so a redraw does not add the same blueprints again.
        primeBpHullOwned.clear();
        addText("");
        addText(str("nowbp"));
        List<CargoStackAPI> primeStacks = new ArrayList<>();
        // Only special stacks whose item id is AL_prime_bp count; their data string is the hull id
        // used for every later lookup.
        for (CargoStackAPI stack : cargo.getStacksCopy()) {
            if (stack.isSpecialStack()) {
                SpecialItemData itemData = stack.getSpecialDataIfSpecial();
                if (itemData.getId().equals("AL_prime_bp")) {
                    primeStacks.add(stack);
                }
            }
        }
        for (CargoStackAPI primeStack : primeStacks) {
            String name = primeStack.getDisplayName();
            SpecialItemData itemData = primeStack.getSpecialDataIfSpecial();
            primeBpHullOwned.add(itemData.getData());
            addText(name,Color.yellow);
        }
        if (primeBpHullOwned.isEmpty()) {
            addText(str("nobp"), Color.red);
        }
    }

    /**
     * True only if cargo holds at least the demanded amount of every part, e.g. a demand of 3
     * material with 2 in cargo returns false at index 1.
     */
    private boolean checkPrimeParts(CargoAPI cargo, PrimeInfo info) {
        for (int i = 0; i < PRIME_PARTS_ORDER.size(); i++) {
            if (cargo.getCommodityQuantity(PRIME_PARTS_ORDER.get(i)) < info.getDemand(i))
                return false;
        }
        return true;
    }

    @Override
    public void backFromEngagement(EngagementResultAPI battleResult) {

    }

    @Override
    public Object getContext() {
        return null;
    }

    @Override
    public Map<String, MemoryAPI> getMemoryMap() {
        return null;
    }

    /**
     * Values are consecutive, so stepping by one moves between adjacent screens.
     */
    private static final class Stage {
        static final int INIT_STAGE = 0;
        static final int CONFIRM_BUILD_STAGE = 1;
        static final int AFTER_CONFIRM_STAGE = 2;
    }

    /**
     * Options are told apart by instance identity; the three shared instances are the keys of
     * OPTIONS_NAME_MAP.
     */
    private static final class OptionId {
        static OptionId BACK = new OptionId();
        static OptionId LEAVE = new OptionId();
        static OptionId CONFIRM = new OptionId();
    }

    public static final class PrimeInfo {
        final int core;
        final int material;
        final int peripheral;
        String id;
        String optionName;
        String shipName;
        String variantId;
        public PrimeInfo(String id, String optionName, String shipName, String variantId, int core, int material, int peripheral) {
            this.id = id;
            this.optionName = optionName;
            this.shipName = shipName;
            this.variantId = variantId;
            this.core = core;
            this.material = material;
            this.peripheral = peripheral;
        }
        /**
         * Index order follows PRIME_PARTS_ORDER; any other index demands 0.
         */
        public int getDemand(int index) {
            switch (index) {
                case 0 -> {
                    return core;
                }
                case 1 -> {
                    return material;
                }
                case 2 -> {
                    return peripheral;
                }
            }
            return 0;
        }
    }

    public static PrimeInfo getPrimeInfoByHullId(String hullId) {
        return PRIME_ID_TO_INFO_MAP.get(hullId);
    }

    /**
     * Returns the shared static list itself.
     */
    public static List<String> getPrimePartsOrder() {
        return PRIME_PARTS_ORDER;
    }
}
