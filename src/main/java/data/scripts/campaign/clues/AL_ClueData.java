/*
 * Loads clue rows from the mod's merged CSV spreadsheet into a static map keyed by group name,
 * turning each row into a clue object. Each clue strips its #[...]# markers out of the content,
 * keeping the inner texts as highlight strings and putting %s placeholders in their place. The
 * tooltip call hands the rewritten content and the highlights to the tooltip's highlighted
 * paragraph method. The map starts empty and init clears it before filling it, so lookups by id
 * only find anything after init has run.
 */
package data.scripts.campaign.clues;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AL_ClueData {
	public static final String MEM_CLUE_GROUP = "$ALClueGroup";

	public static final String FINISHED = "Finished";

	/**
	 * The lazy .*? ends each match at the first following ]#, so two markers on one line stay
	 * separate; group 1 is the text between the brackets.
	 */
	private static final String REGEX = "#\\[(.*?)]#";

	public static Map<String, List<AL_ClueData>> getClueGroupMap() {
		return CLUE_GROUP_MAP;
	}

	private static final Pattern HIGH_LIGHT_PATTERN = Pattern.compile(REGEX);

	/**
	 * Find ClueData by ID
	 * @param id ClueData id
	 * @return ClueData
	 */
	public static AL_ClueData getDataById(String id) {

		for (List<AL_ClueData> clueDataList : CLUE_GROUP_MAP.values()) {

			for (AL_ClueData clue : clueDataList) {
				// Scans every group list in map order and returns the first id match, so if an id
				// appears twice only one of the clues is ever found; null means no group holds it.
				if (clue.getId().contentEquals(id)) return clue;
			}
		}

		return null;
	}

	private static final Map<String, List<AL_ClueData>> CLUE_GROUP_MAP = new HashMap<>();

	// basic info
	private String id;
	private String name;
	private String group;
	// content
	private String content;
	private String[] highlights;

	public AL_ClueData(String id, String name, String group,
					   String content) {
		this.id = id;
		this.name = name;
		this.group = group;

		this.content = content.trim();

		compile();
	}

	/**
	 * Compiling the CLUE string by ids
	 */
	private void compile() {
		Matcher matcher = HIGH_LIGHT_PATTERN.matcher(content);

		List<String> hls = new ArrayList<>();

		// Each marker's inner text is collected in order of appearance, e.g. "Find #[ten]# cores"
		// gives highlights ["ten"] and content "Find %s cores".
		while (matcher.find()) {
			hls.add(matcher.group(1));
		}

		this.highlights = hls.toArray(new String[0]);

		matcher.reset();

		// replace #[]# by %s
		content = matcher.replaceAll("%s");
	}

	public static void init() {
		try {
			CLUE_GROUP_MAP.clear();

			JSONArray clueArray = Global.getSettings()
					.getMergedSpreadsheetDataForMod("id", "data/strings/AL_clues.csv", "ApproLight");

			for (int i = 0; i < clueArray.length(); ++i) {
				JSONObject row = clueArray.getJSONObject(i);

				String id = row.optString("id");

				// optString yields an empty string for a missing column, so rows without an id are
				// skipped rather than stored.
				if (id == null || id.isEmpty()) continue;

				String name = row.optString("name");
				// Rows with no group column are filed under the group "nothing".
				String group = row.optString("group","nothing");
				String content = row.optString("content");

				List<AL_ClueData> groupList = CLUE_GROUP_MAP.get(group);

				if (groupList == null) {
					// a new group
					groupList = new ArrayList<>();
					CLUE_GROUP_MAP.put(group, groupList);
				}

				groupList.add(new AL_ClueData(id, name, group, content));
			}

		} catch (Exception e) {
			// Any failure stops the loop, but the rows added before it stay in the map.
			e.printStackTrace();
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getGroup() {
		return group;
	}

	public String getContent() {
		return content;
	}

	public String[] getHighlights() {
		return highlights;
	}

	/**
	 * add clue content to tooltip
	 * @param tooltip panel
	 * @param pad pad before the paragraph
	 * @param hl highlight color
	 */
	public void addPara(TooltipMakerAPI tooltip, float pad, Color hl) {
		// The %s placeholders are filled by the highlights in the same order and drawn in the hl
		// colour.
		tooltip.addPara(content, pad, hl, highlights);
	}
}
