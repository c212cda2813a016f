/*
 * Keeps campaign-wide state for the approlight Originem character in sector persistent data.
 * Constructing the manager builds that person and stores it under a fixed key, and static
 * accessors read and write monthly supply and sponsor counters in the person's memory. A separate
 * optional hunt record holds three picked cargo items for display. Another static method creates
 * an extra officer and adds it straight to the player fleet. advance does nothing, and the script
 * never finishes.
 */
package data.scripts.campaign;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.ids.Skills;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import data.scripts.campaign.ration.AL_RationCenterManager;
import data.scripts.utils.AL.SpriteUtils;

import java.util.UUID;

public final class AL_OriginemManager implements EveryFrameScript {

    private static final String ORI_KEY = "Originem";
    private static final String HUNT_KEY = "AL_HuntImmo_Event";

    private static final int DAY_IN_UNOS = 7;

    
    /**
     * Each construction stores a fresh person whose counters are 0, replacing any stored one, so
     * constructing the manager again resets both month records.
     */
    public AL_OriginemManager() {
        PersonAPI originem = initOriginem();
        Global.getSector().getPersistentData().put(ORI_KEY,originem);
    }

    /**
     * 返回存档中的真理
     */
    public static PersonAPI getOriginem() {
        return (PersonAPI) Global.getSector().getPersistentData().get(ORI_KEY);
    }

    /**
     * 获取供给运作月数
     */
    public static int getSupplyMonthRecord() {
        // Casts the stored memory value to int. This depends on initOriginem having set both
        // counters, and on a manager having been constructed first so that getOriginem finds a
        // person.
        return (int) getOriginem().getMemoryWithoutUpdate().get("$supplyMonthRecord");
    }

    /**
     * 记录供给运作月数
     */
    public static void setSupplyMonthRecord(int record){
        getOriginem().getMemoryWithoutUpdate().set("$supplyMonthRecord", record);
    }
    /**
     * 获取赞助者运作月数
     */
    public static int getSponsorMonthRecord() {
        return (int) getOriginem().getMemoryWithoutUpdate().get("$sponsorMonthRecord");
    }

    /**
     * 记录赞助者运作月数
     */
    public static void setSponsorMonthRecord(int record){
        getOriginem().getMemoryWithoutUpdate().set("$sponsorMonthRecord", record);
    }

    /**
     * 获取一个唯寻的指定天数
     */
    public static int getDayInUnos() {
        return DAY_IN_UNOS;
    }

    /**
     * 获取唯寻事件数据
     */
    public static HuntItemData getHuntEventData() {
        // Returns null when no hunt record has been stored, or after removeHuntEventData.
        return (HuntItemData) Global.getSector().getPersistentData().get(HUNT_KEY);
    }

    /**
     * 记录唯寻事件数据
     */
    public static void recordHuntEventData(HuntItemData data) {
        // Replaces any hunt record already stored.
        Global.getSector().getPersistentData().put(HUNT_KEY,data);
    }

    /**
     * 删除唯寻事件
     */
    public static void removeHuntEventData() {
        Global.getSector().getPersistentData().remove(HUNT_KEY);
    }

    // ------ clones
    /**
     * 生成一个高级参谋
     */
    public static void generateCloneOfficer() {
        PersonAPI clone = Global.getFactory().createPerson();
        // The first five characters of a random UUID become the name suffix, for example
        // Type-3f2a9. These are hex digits, giving 16^5 possible suffixes.
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.substring(0,5);
        FullName fullName = new FullName("Type-"+uuid,"Originem", FullName.Gender.FEMALE);
        clone.setName(fullName);
        clone.setFaction("approlight");
        clone.setRankId("spaceMarshal");
        clone.setPostId("outpostCommander");
        clone.setPortraitSprite(SpriteUtils.getSpriteName("portraits", "portraits_OriClone"));
        WeightedRandomPicker<String> personalityPicker = new WeightedRandomPicker<>();
        // Each of the three personalities is added with the default weight, so each is picked with
        // probability one third.
        personalityPicker.add("aggressive");
        personalityPicker.add("cautious");
        personalityPicker.add("steady");
        clone.setPersonality(personalityPicker.pick());

        // Officer data is created before the person joins the player fleet as an officer.
        Global.getFactory().createOfficerData(clone);

        Global.getSector().getPlayerFleet().getFleetData().addOfficer(clone);

        // change skills
        clone.getStats().increaseSkill(Skills.TARGET_ANALYSIS);
        clone.getStats().increaseSkill(Skills.DEFENSIVE_SYSTEMS);
        clone.getStats().setSkillLevel(Skills.TARGET_ANALYSIS,3f);
        clone.getStats().setSkillLevel(Skills.DEFENSIVE_SYSTEMS,2f);
    }

    /**
     * 初始化真理
     */
    private PersonAPI initOriginem() {
        PersonAPI originem = Global.getFactory().createPerson();
        FullName fullName = new FullName("Truth","Originem",FullName.Gender.MALE);
        originem.setName(fullName);
        originem.setFaction("approlight");
        originem.setRankId("originem");
        originem.setPostId("originem");
        originem.setPortraitSprite(SpriteUtils.getSpriteName("portraits", "portraits_Originem"));
        originem.setPersonality("steady");
        originem.getMemoryWithoutUpdate().set("$supplyMonthRecord", 0);
        originem.getMemoryWithoutUpdate().set("$sponsorMonthRecord", 0);
        // Both month counters start at 0, which the int casts in the getters above rely on, and
        // the clone flag starts as false.
        originem.getMemoryWithoutUpdate().set("$isCloneGived", false);
        return originem;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public boolean runWhilePaused() {
        return false;
    }

    @Override
    public void advance(float amount) {
        
    }

    // 唯寻事件的存档数据
    public static class HuntItemData {
        private CargoAPI cargo;
        private boolean isDone;

        public HuntItemData() {
            // The cargo is picked once at construction through
            // AL_RationCenterManager.pickRandomLocked(3) and then kept for display and retrieval.
            cargo = AL_RationCenterManager.pickRandomLocked(3);
        }

        public boolean isDone() {
            return isDone;
        }

        public void setDone(boolean done) {
            isDone = done;
        }

        public void show(TooltipMakerAPI tooltip, float pad) {
            // Shows the stored cargo in the tooltip, passing 10 as the display limit and true for
            // the sort flag.
            tooltip.showCargo(cargo,10,true,pad);
        }

        public CargoAPI getCargo() {
            return cargo;
        }
    }

}
