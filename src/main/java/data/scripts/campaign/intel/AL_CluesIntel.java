/*
 * Intel entry that stores the clues the player has collected and shows them in a large panel with
 * group filter buttons. Collected clues are kept as id, portrait and source-name records on the
 * instance that getInstance fetches from the intel manager. The static helpers read these records
 * to pick an uncollected clue from a group or to test whether a group has any clues left. The
 * large description lays out a title, a column of buttons and a column of clues. A pressed
 * button's id becomes the transient prefix filter, and the clue column then lists only the
 * recorded clues whose name before the first "#" matches it, sorted by full name.
 */
package data.scripts.campaign.intel;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.intel.BaseIntelPlugin;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.ButtonAPI;
import com.fs.starfarer.api.ui.CustomPanelAPI;
import com.fs.starfarer.api.ui.CutStyle;
import com.fs.starfarer.api.ui.IntelUIAPI;
import com.fs.starfarer.api.ui.SectorMapAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import data.scripts.campaign.clues.AL_ClueData;
import data.scripts.utils.AL.References;
import data.scripts.utils.AL.uiframework.AL_BGPanelPlugin;
import data.scripts.utils.AL.uiframework.AL_UIRect;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AL_CluesIntel extends BaseIntelPlugin {

    /**
     * Record of one collected clue: its id, plus the portrait sprite and name of the person it
     * came from, captured when it was recorded.
     */
    private static final class ClueInfo {
        String clueId, avatar, name;

        public ClueInfo(String clueId, String avatar, String name) {
            this.clueId = clueId;
            this.avatar = avatar;
            this.name = name;
        }
    }

    /**
     * 该intel，用来记录所有collect好的线索id
     */
    private List<ClueInfo> recordedClueInfoList = new ArrayList<>();

    /**
     * Takes the first intel of this class from the manager, so every static helper below depends
     * on one instance having been added there.
     */
    public static AL_CluesIntel getInstance() {
        return (AL_CluesIntel) Global.getSector().getIntelManager().getFirstIntel(AL_CluesIntel.class);
    }

    /**
     * 使用这个方法用以添加线索id
     * @param clueId 线索id
     */
    public static void addRecordedClue(String clueId, PersonAPI person) {
        // id, pic, name
        ClueInfo info = new ClueInfo(clueId, person.getPortraitSprite(), person.getNameString());
        // Duplicates are not checked. Recording the same id twice adds two entries, and the clue
        // is then listed twice in the panel.
        getInstance().recordedClueInfoList.add(info);
    }

    /**
     * 使用这个方法获得该组名下一个随机的、尚未获得的线索。
     * <p>
     * 如果不存在该组名或该组下的线索都已获得，返回 null
     *
     * @param group 组名
     * @return 线索数据
     */
    public static AL_ClueData getRandomClueData(String group) {

        // Collects the recorded ids into a set, so checking each candidate is a hash lookup.
        List<ClueInfo> infos = getInstance().recordedClueInfoList;
        Set<String> recordedIds = new HashSet<>();
        for (ClueInfo info : infos) {
            recordedIds.add(info.clueId);
        }

        Map<String, List<AL_ClueData>> clueGroupMap = AL_ClueData.getClueGroupMap();
        List<AL_ClueData> clueDataList = clueGroupMap.get(group);
        // An unknown group name yields null.
        if (clueDataList == null) return null;

        WeightedRandomPicker<AL_ClueData> picker = new WeightedRandomPicker<>();

        // Uncollected clues are added to the picker without an explicit weight.
        for (AL_ClueData clueData : clueDataList) {
            if (!recordedIds.contains(clueData.getId())) {
                // 未获得的，则添加到 picker 中
                picker.add(clueData);
            }
        }

        // Example: in a group of three clues with two already recorded, the one remaining clue is
        // always returned. With all three recorded, the picker is empty and the method returns
        // null.
        if (picker.isEmpty()) return null;

        return picker.pick();
    }

    /**
     * True when the group exists and at least one of its clues is not yet recorded. An unknown
     * group returns false.
     */
    public static boolean isGroupAvailable(String group) {
        Map<String, List<AL_ClueData>> clueGroupMap = AL_ClueData.getClueGroupMap();
        List<AL_ClueData> clueDataList = clueGroupMap.get(group);
        if (clueDataList == null) return false;

        List<ClueInfo> infos = getInstance().recordedClueInfoList;
        Set<String> recordedIds = new HashSet<>();
        for (ClueInfo info : infos) {
            recordedIds.add(info.clueId);
        }

        // Example: a group of 3 clues with all 3 recorded gives count 3 and returns false. With
        // only 2 recorded, it returns true.
        int count = 0;
        for (AL_ClueData clueData : clueDataList) {
            if (recordedIds.contains(clueData.getId())) {
                ++count;
            }
        }

        // 当且仅当所有条目都被触发时不可用
        return count != clueDataList.size();
    }

    public AL_CluesIntel() {
        setImportant(true); // 标记为重要情报
    }

    @Override
    public boolean hasLargeDescription() {
        return true;
    }

    @Override
    public void createLargeDescription(CustomPanelAPI panel, float width, float height) {

        // prefix is transient, so it is not saved and can be null after loading; in that case the
        // panel falls back to showing all clues.
        if (prefix == null) {
            prefix = "all";
        }

        final Color h = Misc.getHighlightColor();
        final Color grey = Misc.getGrayColor();

        Color btn_base = Misc.getBasePlayerColor();
        Color btn_bg = Misc.getDarkPlayerColor();
        // Unselected buttons get a background darkened twice; the selected button gets btn_bg.
        Color darkerBtn = btn_bg.darker().darker();

        Color headingTextColor = btn_base;
        Color headingBackgroundColor = new Color(44, 5, 116);

        float buttonHeight = 32f;

        // 整个面板
        AL_UIRect panelRect = new AL_UIRect(0f, 0f, width, height);

        // 分割出上面的文本和下面的选项 UI
        AL_UIRect[] panelGroup = panelRect.splitVertically(1f, 10f);
        // 选项的 UI
        AL_UIRect contentRect = panelGroup[1];

        // 分割出左面的选项和右面的 Clue
        AL_UIRect[] contentGroup = contentRect.splitHorizontally(2f, 10f);

        // 左面的（选项表）
        AL_UIRect optionsRect = contentGroup[0];
        // 右面的（Clue 表）
        AL_UIRect cluesRect = contentGroup[1];

        // Both columns use the same split, so their headings line up.
        AL_UIRect[] optionsGroup = optionsRect.splitVertically(1f, 19f);
        AL_UIRect[] cluesGroup = cluesRect.splitVertically(1f, 19f);

        AL_UIRect optionHeadingRect = optionsGroup[0];
        AL_UIRect optionContentRect = optionsGroup[1];

        AL_UIRect cluesHeadingRect = cluesGroup[0];
        AL_UIRect cluesContentRect = cluesGroup[1];

        // 标题
        AL_UIRect titleRect = panelGroup[0];
        {
            TooltipMakerAPI titleTip = titleRect.beginTooltip(panel, true);
            titleTip.setTitleOrbitronVeryLarge();
            titleTip.addTitle(References.intel_i18n.get("doc_title"));
            titleTip.addPara(References.intel_i18n.get("doc_desc"), 10f);
            titleRect.addTooltip();
        }

        // 三个部分的 bg
        AL_BGPanelPlugin contentRectBG = new AL_BGPanelPlugin("graphics/backgrounds/hyperspace_bg_cool.jpg");
        // The background of the whole content area is created before the panels for its two
        // columns.
        contentRectBG.setAlpha(0.5f);
        contentRect.createPanel(panel, contentRectBG);

        AL_BGPanelPlugin cluesRectBG = new AL_BGPanelPlugin("graphics/illustrations/clues_background.png");
        cluesRectBG.setAlpha(0.15f);
        cluesRect.createPanel(panel, cluesRectBG);

        AL_BGPanelPlugin optionPanelPlugin = new AL_BGPanelPlugin("graphics/planets/atmosphere.png", false);
        optionPanelPlugin.setAdditive(true);
        optionPanelPlugin.setColor(Color.MAGENTA);
        optionPanelPlugin.setAngle(180f);
        optionPanelPlugin.setAlpha(0.2f);
        optionsRect.createPanel(panel, optionPanelPlugin);

        // 选项的标题
        {
            TooltipMakerAPI optionsTitle = optionHeadingRect.beginTooltip(panel, false);
            optionsTitle.addSectionHeading("    " + References.intel_i18n.get("doc_options_heading"), headingTextColor,
                    headingBackgroundColor, Alignment.LMID, 0f);
            optionHeadingRect.addTooltip();
        }

        // 选项按钮（选择 filter）
        {
            TooltipMakerAPI optionsTip = optionContentRect.beginTooltip(panel, true);

            // The id of this button is the literal "all", which buttonPressConfirmed stores as
            // prefix. The button is highlighted while prefix equals "all".
            ButtonAPI btn_all = optionsTip.addButton(References.intel_i18n.get("doc_btn_all"), "all",
                    btn_base, prefix.equals("all") ? btn_bg : darkerBtn, Alignment.MID,
                    CutStyle.C2_MENU, optionContentRect.getWidth() * 0.95f, buttonHeight, 5f);

            // An insertion-ordered set keeps the group buttons in recording order and drops
            // repeated group names.
            Set<String> groupNameSet = new LinkedHashSet<>();

            for (ClueInfo info : recordedClueInfoList) {
                AL_ClueData clueData = AL_ClueData.getDataById(info.clueId);
                if (clueData == null) continue;
                String name = clueData.getName();

                // The group name is the text before the first "#", trimmed. For example, "Relics #
                // Second" gives "Relics". A name without "#" is its own group, and a name made
                // only of "#" splits to an empty array and is skipped.
                String[] nameArray = name.split("#");
                if (nameArray.length == 0) continue;

                groupNameSet.add(nameArray[0].trim());
            }

            for (String groupName : groupNameSet) {
                // Each group button uses its group name as both label and id, so pressing it sets
                // prefix to that name.
                optionsTip.addButton(groupName, groupName,
                        h, prefix.equals(groupName) ? btn_bg : darkerBtn, Alignment.MID,
                        CutStyle.C2_MENU, optionContentRect.getWidth() * 0.95f, buttonHeight, 10f);
            }

            if (groupNameSet.isEmpty()) {
                // With no recorded clues, "all" is the only button, and it is disabled.
                btn_all.setEnabled(false);
            }

            optionContentRect.addTooltip();
        }

        TooltipMakerAPI contentTitle = cluesHeadingRect.beginTooltip(panel, false);
        String extraHeading;
        if (prefix.equals("all")) {
            extraHeading = References.intel_i18n.get("doc_btn_all");
        } else {
            extraHeading = prefix;
        }
        contentTitle.addSectionHeading("    " + References.intel_i18n.get("doc_clues_heading") + " - " + extraHeading,
                headingTextColor,
                headingBackgroundColor, Alignment.LMID, 0f);
        cluesHeadingRect.addTooltip();

        {
            TooltipMakerAPI contentTip = cluesContentRect.beginTooltip(panel, true);

            List<AL_ClueData> datas = new ArrayList<>();
            // Links each clue back to its recording, so the portrait and source name are still
            // available after sorting.
            Map<AL_ClueData, ClueInfo> dataToInfoMap = new HashMap<>();
            for (ClueInfo info : recordedClueInfoList) {
                AL_ClueData clueData = AL_ClueData.getDataById(info.clueId);
                if (clueData == null) continue;
                // Filters by the group name, parsed as for the buttons above.
                if (!prefix.equals("all")) {
                    String[] nameArray = clueData.getName().split("#");
                    // Example: with prefix "Relics", a clue named "Relics # Second" is kept and
                    // one named "Maps # First" is skipped.
                    if (nameArray.length == 0 || !nameArray[0].trim().equals(prefix)) continue;
                }
                datas.add(clueData);
                dataToInfoMap.put(clueData, info);
            }

            // Sorting by full name puts the clues of one group in order of the text after the
            // group prefix.
            sortClues(datas);

            boolean isFirst = true;
            for (AL_ClueData clueData : datas) {

                ClueInfo info = dataToInfoMap.get(clueData);
                TooltipMakerAPI imageTip = contentTip.beginImageWithText(info.avatar, 128f);
                imageTip.addPara(clueData.getName(), h, 0f);
                clueData.addPara(imageTip, 5f, h);
                imageTip.addPara(References.intel_i18n.get("doc_source") + info.name, grey, 5f);

                // The first entry has no top padding; each later entry is spaced 20 below the one
                // before it.
                if (isFirst) {
                    contentTip.addImageWithText(0f);
                    isFirst = false;
                } else {
                    contentTip.addImageWithText(20f);
                }
            }

            cluesContentRect.addTooltip();
        }
    }

    /**
     * Not saved. It is reset to "all" when the intel is clicked and replaced by the id of any
     * pressed button.
     */
    private transient String prefix = "all";

    @Override
    public void buttonPressConfirmed(Object buttonId, IntelUIAPI ui) {
        // Every button this class adds has a String id, either "all" or a group name, so the cast
        // holds for them.
        prefix = (String) buttonId;
        super.buttonPressConfirmed(buttonId, ui);
    }

    @Override
    public void reportPlayerClickedOn() {
        // Opening the intel always resets the filter to show all clues.
        prefix = "all";
    }

    @Override
    public void createIntelInfo(TooltipMakerAPI info, IntelInfoPlugin.ListInfoMode mode) {
        final Color h = Misc.getHighlightColor();
        final Color grey = Misc.getGrayColor();

        Color tc = getTitleColor(mode);
        float pad = 3f;
        float opad = 10f;

        // With no list-info parameter, the summary is shown. Any non-null parameter is cast to
        // AL_ClueData and announced as a newly found clue.
        if (listInfoParam == null) {
            info.addTitle(References.intel_i18n.get("doc_title"));
            bullet(info);

            info.addPara(References.intel_i18n.get("doc_short_desc"), pad);
            unindent(info);
        } else {
            // 有 param 就显示 Clue
            AL_ClueData clueData = (AL_ClueData) listInfoParam;
            info.addTitle(References.intel_i18n.get("doc_clue_title"));
            bullet(info);

            // The clue name and the document title fill the highlighted slots of the format
            // string.
            info.addPara(References.intel_i18n.get("doc_clue_content"), pad, h,
                    clueData.getName(), References.intel_i18n.get("doc_title"));
            unindent(info);
        }
    }

    @Override
    public String getIcon() {
        return "graphics/factions/crest_approlight.png";
    }

    @Override
    public Set<String> getIntelTags(SectorMapAPI map) {
        Set<String> tags = super.getIntelTags(map);
        tags.add("approlight");
        tags.add("Story");
        return tags;
    }

    private static void sortClues(List<AL_ClueData> clues) {
        Collections.sort(clues, new Comparator<AL_ClueData>() {
            @Override
            public int compare(AL_ClueData o1, AL_ClueData o2) {
                // Plain String comparison, so the order is case-sensitive and follows UTF-16 code
                // units.
                return o1.getName().compareTo(o2.getName());
            }
        });
    }
}
