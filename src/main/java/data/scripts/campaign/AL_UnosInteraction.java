/*
 * Runs the station dialog as a tree of AL_InteractionStage stages built once in init: an entry
 * gate, an inquiry menu, a meeting with the character held by AL_OriginemManager, and that
 * meeting's hunt-request and sponsorship sub-menus. Each stage's init script clears or keeps the
 * panels, writes text from the "Unos" settings strings, adds options and registers a handler under
 * each option's label. optionSelected passes the chosen label to whatever stage the stage field
 * holds, and handlers move the dialog by replacing that field through convertToStage or back.
 * Monthly and daily gates, hunt data and sponsor records are read from and written to
 * AL_OriginemManager, not kept in this object.
 */
package data.scripts.campaign;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.InteractionDialogImageVisual;
import com.fs.starfarer.api.Script;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.InteractionDialogPlugin;
import com.fs.starfarer.api.campaign.OptionPanelAPI;
import com.fs.starfarer.api.campaign.RepLevel;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.VisualPanelAPI;
import com.fs.starfarer.api.campaign.events.CampaignEventTarget;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.combat.EngagementResultAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.ui.ValueDisplayMode;
import com.fs.starfarer.api.util.Misc;

import data.scripts.ApproLightModPlugin;
import data.scripts.campaign.intel.AL_HuntImmoIntel;
import data.scripts.campaign.ration.AL_RationCardData;
import data.scripts.campaign.ration.AL_RationCenterManager;
import data.scripts.utils.AL.CampaignUtils;
import data.scripts.utils.AL.I18nUtils;
import data.scripts.utils.AL_InteractionStage;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.lazywizard.lazylib.MathUtils;

public class AL_UnosInteraction implements InteractionDialogPlugin {
    /**
     * Button labels for the shared options; the same label strings are also the keys under which
     * stage handlers are registered and looked up, so Back, Confirm and Leave map to one handler
     * per stage.
     */
    private static final Map<OptionId, String> OPTIONS_NAME_MAP = new HashMap<>();
    private InteractionDialogAPI dialog;
    private TextPanelAPI textPanel;
    private OptionPanelAPI options;
    private VisualPanelAPI visual;
    private SectorAPI sector;
    private CampaignFleetAPI playerFleet;
    private CargoAPI cargo;
    private CampaignEventTarget eventTarget;
    private InteractionDialogImageVisual image;
    /**
     * Stage whose handlers receive the next selection; optionSelected dispatches to whatever it
     * holds, and handler scripts replace it when moving between stages.
     */
    private AL_InteractionStage.Stage stage;

    static {
        OPTIONS_NAME_MAP.put(OptionId.CONFIRM, I18nUtils.getShort("confirm"));
        OPTIONS_NAME_MAP.put(OptionId.LEAVE, I18nUtils.getShort("leave"));
        OPTIONS_NAME_MAP.put(OptionId.BACK, I18nUtils.getShort("back"));
    }

    /**
     * Looks up a localized text by key in the "Unos" category of the game settings strings; stage
     * text and stage-specific labels come through here.
     */
    private static String str(String id) {
        return Global.getSettings().getString("Unos", id);
    }

    @Override
    public void init(InteractionDialogAPI dialog) {
        this.dialog = dialog;
        this.textPanel = dialog.getTextPanel();
        this.options = dialog.getOptionPanel();
        this.visual = dialog.getVisualPanel();
        this.sector = Global.getSector();
        this.playerFleet = Global.getSector().getPlayerFleet();
        this.cargo = playerFleet.getCargo();
        this.eventTarget = new CampaignEventTarget(dialog.getInteractionTarget());
        this.image = new InteractionDialogImageVisual("illustrations", "AL_Unos_Station_PNG", 640, 400);
        this.stage = createInitStage();
        dialog.setOptionOnEscape(getOptionName(OptionId.LEAVE), OptionId.LEAVE);
    }

    @Override
    public void optionSelected(String optionText, Object optionData) {
        this.stage.callHandler(optionText);
        if (optionData == OptionId.LEAVE) {
            dialog.dismiss();
        }
    }

    @Override
    public void optionMousedOver(String optionText, Object optionData) {
    }

    @Override
    public void advance(float amount) {
    }

    @Override
    public void backFromEngagement(EngagementResultAPI battleResult) {
    }

    /**
     * No context object and no memory map are supplied to the dialog framework.
     */
    @Override
    public Object getContext() {
        return null;
    }

    @Override
    public Map<String, MemoryAPI> getMemoryMap() {
        return null;
    }

    //以下方法运行于阶段脚本之间，主要功能是文本发送，选项刷新，屏幕切换
    private void addText(String text) {
        textPanel.addParagraph(text);
    }

    private void addText(String text, Color color) {
        textPanel.addParagraph(text, color);
    }

    /**
     * Adds a leading space so the appended fragment does not run into the last word of the
     * previous paragraph.
     */
    private void appendText(String text) {
        textPanel.appendToLastParagraph(" " + text);
    }

    private String getOptionName(OptionId optionId) {
        return OPTIONS_NAME_MAP.get(optionId);
    }

    /**
     * Builds the stages, each constructed with the stage it is entered from, and attaches an init
     * script to each; only init's script runs here, and the stage it returns becomes the current
     * one.
     */
    private AL_InteractionStage.Stage createInitStage() {
        AL_InteractionStage.Stage init = new AL_InteractionStage.Stage();
        AL_InteractionStage.Stage askAboutAppro = new AL_InteractionStage.Stage(init);
        AL_InteractionStage.Stage meetOriginem = new AL_InteractionStage.Stage(askAboutAppro);
        AL_InteractionStage.Stage helpOriginem = new AL_InteractionStage.Stage(meetOriginem);
        new AL_InteractionStage.Stage(meetOriginem);
        AL_InteractionStage.Stage sponsorOriginem = new AL_InteractionStage.Stage(meetOriginem);
        init.setInitScriptToRun(new Script() {
            @Override
            public void run() {
                clearOptionsAndText(true);
                addText(str("initstage0"));
                // Entry needs all three checks at once: the approlight faction at least Friendly
                // toward the player, a commission or alliance with it, and the station target
                // currently owned by it.
                boolean canEnter = false;
                boolean atWorstRelation = Global.getSector()
                    .getFaction("approlight")
                    .isAtWorst(Global.getSector().getPlayerFaction(), RepLevel.FRIENDLY);
                boolean underCommissionOrAlliance = CampaignUtils.isAllianceOrCommission("approlight");
                boolean unosOwnedByAL = eventTarget.getFaction().getId().equals("approlight");
                if (underCommissionOrAlliance && unosOwnedByAL && atWorstRelation) {
                    canEnter = true;
                }
                if (!canEnter) {
                    //此时条件不满足，无法进门
                    addText(str("initstage10"));
                    addText(str("initstage11"));
                    addText(str("initstage12"));
                    Color negativeColor = Misc.getNegativeHighlightColor();
                    addText(str("init_condition_title"), Misc.getHighlightColor());
                    // Each failed check gets its own line in the negative colour; with Nexerelin
                    // loaded, the commission line gets an extra string appended.
                    if (!atWorstRelation) {
                        addText(" - " + str("init_condition1"), negativeColor);
                    }
                    if (!underCommissionOrAlliance) {
                        String toAdd = " - " + str("init_condition2");
                        if (ApproLightModPlugin.isNexerelinExists()) {
                            toAdd += str("init_condition2_nex");
                        }
                        addText(toAdd, negativeColor);
                    }
                    if (!unosOwnedByAL) {
                        addText(" - " + str("init_condition3"), negativeColor);
                    }
                } else {
                    //此时条件满足，可以进门
                    addText(str("initstage20"));
                    addText(str("initstage21"));
                    String option1 = str("opt0");
                    options.addOption(option1, OptionId.COMM1);
                    // This handler, which switches the current stage to askAboutAppro, is the only
                    // way onward; when entry is refused only Leave is offered.
                    init.setHandler(option1, getConvertToStageHandler(askAboutAppro));
                }
                // Leave is added in both branches and needs no handler, because optionSelected
                // dismisses on the LEAVE id.
                options.addOption(getOptionName(OptionId.LEAVE), OptionId.LEAVE);
            }
        });
        askAboutAppro.setInitScriptToRun(new Script() {
            @Override
            public void run() {
                clearOptionsAndText(true);
                addText(str("interDesc0"));
                // Free supplies are offered once per in-game month and only while supplies are
                // below 50. With month 4 recorded, a current month of 5 and 30 supplies enables
                // the option, but 60 supplies or a current month of 4 disables it.
                boolean canGetSupply =
                    Global.getSector().getClock().getMonth() != AL_OriginemManager.getSupplyMonthRecord()
                    && cargo.getSupplies() < 50f;
                String option1 = str("opt1");
                String option1TooltipAdd = str("opt1t1");
                String option1Tooltip = str("opt1t0");
                // The extra tooltip text is appended only when the option will be disabled.
                if (!canGetSupply) {
                    option1Tooltip += option1TooltipAdd;
                }
                Script supplyScript = new Script() {
                    @Override
                    public void run() {
                        // Grants 100 supplies and records this month, so canGetSupply is false
                        // when the stage is built again; the stage field is then set to
                        // askAboutAppro once more before the confirmation text is added.
                        cargo.addSupplies(100f);
                        AL_OriginemManager.setSupplyMonthRecord(Global.getSector().getClock().getMonth());
                        AL_UnosInteraction.this.stage = AL_InteractionStage.Stage.convertToStage(askAboutAppro);
                        addText(str("opt1y"), Color.yellow);
                    }
                };
                String option2 = str("opt2");
                String option2Tooltip = str("opt2t0");
                options.addOption(option1, OptionId.COMM1, option1Tooltip);
                options.addOption(option2, OptionId.COMM2, option2Tooltip);
                options.setEnabled(OptionId.COMM1, canGetSupply);
                options.addOption(getOptionName(OptionId.BACK), OptionId.BACK);
                autoBuildBackHandler(askAboutAppro);
                askAboutAppro.setHandler(option1, supplyScript);
                askAboutAppro.setHandler(option2, getConvertToStageHandler(meetOriginem));
            }
        });
        meetOriginem.setInitScriptToRun(new Script() {
            @Override
            public void run() {
                clearOptionsAndText(true);
                addText(str("interDesc1"));
                // The character is present only when the clock's day equals the day stored by
                // AL_OriginemManager; on other days just a description and Back appear.
                if (Global.getSector().getClock().getDay() != AL_OriginemManager.getDayInUnos()) {
                    addText(str("interDesc2"));
                } else {
                    addText(str("interDesc3"));
                    addText(String.format(str("interDesc4"), Global.getSector()
                        .getPlayerPerson().getName().getFullName()), Color.cyan);
                    appendText(str("interDesc5"));
                    visual.showPersonInfo(AL_OriginemManager.getOriginem());
                    String option1 = str("opt3");
                    String option1Tooltip = str("opt3t0");
                    String option2 = str("opt4");
                    String option2Tooltip = str("opt4t0");
                    options.addOption(option1, OptionId.COMM1, option1Tooltip);
                    // Sponsoring is limited to once per month: once the recorded month matches,
                    // the option is still listed but disabled.
                    if (AL_OriginemManager.getSponsorMonthRecord() == Global.getSector().getClock().getMonth()) {
                        options.setEnabled(OptionId.COMM1, false);
                    }
                    AL_OriginemManager.HuntItemData huntData = AL_OriginemManager.getHuntEventData();
                    // A finished hunt replaces the help option with a reward claim. Otherwise help
                    // is offered only at a relation of 0.20 or more, and is disabled while hunt
                    // data exists and an AL_HuntImmoIntel is counted.
                    if (huntData != null && huntData.isDone()) {
                        option2 = str("interDesc6");
                        options.addOption(option2, OptionId.COMM2);
                        meetOriginem.setHandler(option2, new Script() {
                            @Override
                            public void run() {
                                // Passing false keeps the portrait shown by this stage instead of
                                // switching back to the station image.
                                clearOptionsAndText(false);
                                addText(str("interDesc7"), Color.cyan);
                                if (!AL_RationCardData.doesPlayerHasCard()) {
                                    addText(str("interDesc8"), Misc.getNegativeHighlightColor());
                                }
                                addText(str("interDesc9"), Color.cyan);
                                CargoAPI bonus = huntData.getCargo();
                                TooltipMakerAPI tooltipMaker = textPanel.beginTooltip();
                                huntData.show(tooltipMaker, 0);
                                textPanel.addTooltip();
                                // Rewards go into the ration center's cargo, not the fleet's, and
                                // a random 500 to 1500 gil goes onto the current card. Removing
                                // the hunt data afterwards means huntData is null on the next
                                // visit, so the reward cannot be claimed twice.
                                AL_RationCenterManager.getInstance().getRationCenterCargo().addAll(bonus);
                                float gil = MathUtils.getRandomNumberInRange(500, 1500);
                                AL_RationCardData.getCurCardData().increase(gil);
                                AL_RationCardData.addGilGainText(textPanel, gil);
                                AL_OriginemManager.removeHuntEventData();
                                options.addOption(getOptionName(OptionId.BACK), OptionId.BACK);
                                // Back is re-keyed here to rerun meetOriginem's init script in
                                // place, leaving the stage field unchanged; that rerun binds Back
                                // to the normal step back again.
                                meetOriginem.setHandler(getOptionName(OptionId.BACK), getRebuildHandler(meetOriginem));
                            }
                        });
                    } else if (AL_OriginemManager.getOriginem().getRelToPlayer().getRel() >= 0.20f) {
                        options.addOption(option2, OptionId.COMM2, option2Tooltip);
                        meetOriginem.setHandler(option2, getConvertToStageHandler(helpOriginem));
                        if (huntData != null
                            && Global.getSector().getIntelManager().getIntelCount(AL_HuntImmoIntel.class, true) > 0) {
                            options.setEnabled(OptionId.COMM2, false);
                        }
                    }
                    meetOriginem.setHandler(option1, getConvertToStageHandler(sponsorOriginem));
                }
                options.addOption(getOptionName(OptionId.BACK), OptionId.BACK);
                autoBuildBackHandler(meetOriginem);
            }
        });
        helpOriginem.setInitScriptToRun(new Script() {
            @Override
            public void run() {
                clearOptionsAndText(false);
                // Hunt data with no AL_HuntImmoIntel counted is dropped, so a new request can be
                // generated below.
                if (Global.getSector().getIntelManager().getIntelCount(AL_HuntImmoIntel.class, true) == 0) {
                    AL_OriginemManager.removeHuntEventData();
                }
                if (AL_OriginemManager.getHuntEventData() == null) {
                    addText(str("interDesc10"), Color.cyan);
                    // A fresh request is generated and shown each time this stage opens, but it is
                    // stored only if Confirm is chosen; going Back discards it.
                    AL_OriginemManager.HuntItemData huntData = new AL_OriginemManager.HuntItemData();
                    addText(str("interDesc11"));
                    TooltipMakerAPI tooltipMaker = textPanel.beginTooltip();
                    huntData.show(tooltipMaker, 0);
                    textPanel.addTooltip();
                    addText(str("interDesc12"), Color.green);
                    options.addOption(getOptionName(OptionId.CONFIRM), OptionId.CONFIRM);
                    helpOriginem.setHandler(getOptionName(OptionId.CONFIRM), new Script() {
                        @Override
                        public void run() {
                            // Records the request, steps back to the parent stage, then adds the
                            // intel; from then on meetOriginem sees hunt data plus a counted intel
                            // and disables the help option.
                            AL_OriginemManager.recordHuntEventData(huntData);
                            getBackHandler(helpOriginem).run();
                            Global.getSector().getIntelManager().addIntel(new AL_HuntImmoIntel(), false, textPanel);
                        }
                    });
                } else {
                    addText(str("interDesc13"), Color.cyan);
                }
                options.addOption(getOptionName(OptionId.BACK), OptionId.BACK);
                autoBuildBackHandler(helpOriginem);
            }
        });
        sponsorOriginem.setInitScriptToRun(new Script() {
            @Override
            public void run() {
                clearOptionsAndText(false);
                addText(str("interDesc19"), Color.cyan);
                String option1 = str("opt6");
                String option1Tooltip = str("opt6t0");
                // The selector ranges from 0 to the player's credits at the moment the stage
                // opens.
                options.addSelector(option1, OptionId.COMM1, Color.green,
                    400f, 100f, 0f, cargo.getCredits().get(), ValueDisplayMode.VALUE, option1Tooltip);
                options.addOption(getOptionName(OptionId.CONFIRM), OptionId.CONFIRM);
                options.addOption(getOptionName(OptionId.BACK), OptionId.BACK);
                sponsorOriginem.setHandler(getOptionName(OptionId.CONFIRM), new Script() {
                    @Override
                    public void run() {
                        float credits = options.getSelectorValue(OptionId.COMM1);
                        // The whole selected amount is deducted at once, and whatever is left over
                        // after the conversion loop is not returned.
                        cargo.getCredits().subtract(credits);
                        addText(String.format(str("interDesc18"), (int) credits + ""));
                        int rep = 0;
                        int inRep = (int) (AL_OriginemManager.getOriginem().getRelToPlayer().getRel() * 100);
                        // Each relation point costs 10000 plus 3000 per point already held,
                        // including points gained in this loop. At relation 0.20 with 150000
                        // credits, 70000 buys the first point and leaves 80000, 73000 buys the
                        // second and leaves 7000, and 76000 is not met, so rep is 2 and the
                        // relation rises by 0.02.
                        float requireCredits = 10000f + (inRep + rep) * 3000f;
                        while (credits >= requireCredits) {
                            rep++;
                            credits -= requireCredits;
                            requireCredits = 10000f + (inRep + rep) * 3000f;
                        }
                        options.clearOptions();
                        if (rep == 0) {
                            addText(str("interDesc20"), Color.cyan);
                        } else {
                            addText(str("interDesc21"), Color.cyan);
                            addText(String.format(str("interDesc22"), rep + ""), Color.green);
                            AL_OriginemManager.getOriginem().getRelToPlayer().adjustRelationship(rep * 0.01f, null);
                            // The clone officer is granted at most once, guarded by the
                            // $isCloneGived memory flag, and only when the relation reads exactly
                            // 1 after the adjustment.
                            if (!AL_OriginemManager.getOriginem().getMemoryWithoutUpdate()
                                .getBoolean("$isCloneGived")
                                && AL_OriginemManager.getOriginem().getRelToPlayer().getRel() == 1f) {
                                addText(str("interDesc23"), Color.green);
                                addText(str("interDesc24"), Color.cyan);
                                AL_OriginemManager.getOriginem().getMemoryWithoutUpdate()
                                    .set("$isCloneGived", true);
                                AL_OriginemManager.generateCloneOfficer();
                            }
                        }
                        // The sponsor month is recorded even when rep is 0, so any confirmed
                        // amount uses up this month's sponsorship.
                        AL_RationCardData.getCurCardData().refreshLevel();
                        AL_OriginemManager.setSponsorMonthRecord(Global.getSector().getClock().getMonth());
                        options.addOption(getOptionName(OptionId.BACK), OptionId.BACK);
                        // Back now jumps to meetOriginem through convertToStage instead of the
                        // step back that was bound when the stage opened.
                        sponsorOriginem.setHandler(getOptionName(OptionId.BACK), getConvertToStageHandler(meetOriginem));
                    }
                });
                autoBuildBackHandler(sponsorOriginem);
            }
        });
        return init.runInitScript();
    }

    /**
     * With false the current visual, such as a portrait, stays in place; only true swaps in the
     * station illustration.
     */
    private void clearOptionsAndText(boolean showImageVisual) {
        options.clearOptions();
        textPanel.clear();
        if (showImageVisual) {
            visual.showImageVisual(image);
        }
    }

    /**
     * Reruns a stage's init script without touching the stage field, so the same stage's options
     * are redrawn.
     */
    private Script getRebuildHandler(final AL_InteractionStage.Stage nowStage) {
        return new Script() {
            @Override
            public void run() {
                nowStage.runInitScript();
            }
        };
    }

    /**
     * Moves the stage field to whatever nowStage.back() returns.
     */
    private Script getBackHandler(final AL_InteractionStage.Stage nowStage) {
        return new Script() {
            @Override
            public void run() {
                AL_UnosInteraction.this.stage = nowStage.back();
            }
        };
    }

    /**
     * Sets the stage field to what convertToStage returns for the target; handlers use it both to
     * go forward and to reopen a stage.
     */
    private Script getConvertToStageHandler(final AL_InteractionStage.Stage target) {
        return new Script() {
            @Override
            public void run() {
                AL_UnosInteraction.this.stage = AL_InteractionStage.Stage.convertToStage(target);
            }
        };
    }

    /**
     * Binds the stage's Back label to the step-back handler; the label comes from
     * OPTIONS_NAME_MAP, so it matches the text of the Back option added on screen.
     */
    private void autoBuildBackHandler(final AL_InteractionStage.Stage stage) {
        stage.setHandler(getOptionName(OptionId.BACK), getBackHandler(stage));
    }

    /**
     * Reference-compared tokens used as option data; the labels shown for them are kept separately
     * in OPTIONS_NAME_MAP or the stage scripts.
     */
    private static final class OptionId {
        public static OptionId COMM1 = new OptionId();
        public static OptionId COMM2 = new OptionId();
        public static OptionId COMM3 = new OptionId();
        public static OptionId COMM4 = new OptionId();
        /**
         * The Confirm id.
         */
        public static OptionId CONFIRM = new OptionId();
        /**
         * The Back id.
         */
        public static OptionId BACK = new OptionId();
        /**
         * The Leave id.
         */
        public static OptionId LEAVE = new OptionId();
    }
}
