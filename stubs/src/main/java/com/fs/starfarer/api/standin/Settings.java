// Stand-in for the game's settings (SettingsAPI): strings and spreadsheets read from data/, specs and sprites as stand-ins.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.ModManagerAPI;
import com.fs.starfarer.api.SettingsAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.SpecialItemSpecAPI;
import com.fs.starfarer.api.campaign.econ.CommoditySpecAPI;
import com.fs.starfarer.api.characters.AbilitySpecAPI;
import com.fs.starfarer.api.characters.SkillSpecAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.plugins.OfficerLevelupPlugin;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Files are read relative to the working directory (the project root): strings from
 * data/strings/strings.json, numbers from data/config/settings.json when it exists, spreadsheets
 * from the path given. A missing string or number is logged; no mod is enabled unless put in
 * enabledMods. Specs are generic stand-ins, one per id, whose getId() answers that id.
 */
public class Settings implements SettingsAPI {
    public final Set<String> enabledMods = new LinkedHashSet<>();
    public final List<String> sortedSkillIds = new ArrayList<>();
    public boolean devMode;
    /** The plugins the game names in its settings, by id, as the mod casts them. */
    public final Map<String, Object> plugins = new HashMap<>();
    private final Map<String, Object> specs = new HashMap<>();
    private JSONObject strings;
    private JSONObject settings;

    public Settings() {
        plugins.put("officerLevelUp", StandIn.of(OfficerLevelupPlugin.class));
    }

    /** Reads a JSON file; lines starting with '#' are comments. */
    static JSONObject readJson(String path) {
        File file = new File(path);
        if (!file.isFile()) return new JSONObject();
        try {
            StringBuilder text = new StringBuilder();
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().startsWith("#")) text.append(line).append('\n');
            }
            return new JSONObject(text.toString());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
    }

    public String getString(String category, String id) {
        if (strings == null) strings = readJson("data/strings/strings.json");
        JSONObject section = strings.optJSONObject(category);
        if (section != null && section.has(id)) return section.optString(id);
        StandIn.log(this, "getString", category, id);
        return "[missing string " + category + "." + id + "]";
    }

    /** Numbers of the game's settings put here by the start or a test; getFloat reads these first. */
    public final Map<String, Float> numbers = new HashMap<>();

    public float getFloat(String key) {
        if (numbers.containsKey(key)) return numbers.get(key);
        if (settings == null) settings = readJson("data/config/settings.json");
        if (settings.has(key)) return (float) settings.optDouble(key);
        StandIn.log(this, "getFloat", key);
        return 0f;
    }

    public boolean isDevMode() {
        return devMode;
    }

    public int getMaxShipsInFleet() {
        return (int) getFloat("maxShipsInFleet");
    }

    public String getRoman(int number) {
        int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] digits = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        StringBuilder roman = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            while (number >= values[i]) {
                roman.append(digits[i]);
                number -= values[i];
            }
        }
        return roman.toString();
    }

    /** The key binding of each control, by enum name, as the game shows it: a key name, or several joined by "/". */
    public final Map<String, String> controls = new HashMap<>();

    public String getControlStringForEnumName(String enumName) {
        if (controls.containsKey(enumName)) return controls.get(enumName);
        StandIn.log(this, "getControlStringForEnumName", enumName);
        return "";
    }

    /**
     * The CSV's rows as JSON objects of strings by column name. Rows whose id column is empty or
     * starts with '#' are skipped; a later row with the same id replaces the earlier one.
     */
    public JSONArray getMergedSpreadsheetDataForMod(String idColumn, String path, String masterMod) throws IOException, JSONException {
        // masterMod is ignored, and only the one file at path is read from the working directory;
        // the game merges that path's rows across the core data and all enabled mods.
        List<List<String>> records = parseCsv(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        if (records.isEmpty()) return new JSONArray();
        List<String> header = records.get(0);
        for (List<String> record : records.subList(1, records.size())) {
            JSONObject row = new JSONObject();
            for (int i = 0; i < header.size(); i++) row.put(header.get(i), i < record.size() ? record.get(i) : "");
            String id = row.optString(idColumn);
            if (id.isEmpty() || id.startsWith("#")) continue;
            rows.put(id, row);
        }
        return new JSONArray(rows.values());
    }

    /** RFC 4180 fields: commas split, quotes group and "" is a quote. */
    static List<List<String>> parseCsv(String text) {
        List<List<String>> records = new ArrayList<>();
        List<String> record = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted) {
                if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    field.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',') {
                record.add(field.toString());
                field.setLength(0);
            } else if (c == '\n' || c == '\r') {
                if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') i++;
                record.add(field.toString());
                field.setLength(0);
                if (!(record.size() == 1 && record.get(0).isEmpty())) records.add(record);
                record = new ArrayList<>();
            } else {
                field.append(c);
            }
        }
        if (field.length() > 0 || !record.isEmpty()) {
            record.add(field.toString());
            records.add(record);
        }
        return records;
    }

    public ModManagerAPI getModManager() {
        return enabledMods::contains;
    }

    public Object getPlugin(String id) {
        if (!plugins.containsKey(id)) StandIn.log(this, "getPlugin", id);
        return plugins.get(id);
    }

    public FactionAPI createBaseFaction(String factionId) {
        return new Faction(factionId);
    }

    /** The same generic spec for the same type and id, answering getId() (and getHullId()) with the id. */
    private <T> T spec(Class<T> type, String id, String... idProperties) {
        return type.cast(specs.computeIfAbsent(type.getName() + "/" + id, key -> {
            T spec = StandIn.of(type);
            if (Proxy.isProxyClass(spec.getClass())) {
                StandIn.set(spec, "id", id);
                for (String property : idProperties) StandIn.set(spec, property, id);
            }
            return spec;
        }));
    }

    public HullModSpecAPI getHullModSpec(String modId) {
        return spec(HullModSpecAPI.class, modId);
    }

    public ShipHullSpecAPI getHullSpec(String hullId) {
        return spec(ShipHullSpecAPI.class, hullId, "hullId");
    }

    public CommoditySpecAPI getCommoditySpec(String commodityId) {
        return spec(CommoditySpecAPI.class, commodityId);
    }

    public SpecialItemSpecAPI getSpecialItemSpec(String itemId) {
        return spec(SpecialItemSpecAPI.class, itemId);
    }

    public AbilitySpecAPI getAbilitySpec(String abilityId) {
        return spec(AbilitySpecAPI.class, abilityId);
    }

    public SkillSpecAPI getSkillSpec(String skillId) {
        return spec(SkillSpecAPI.class, skillId);
    }

    public List<String> getSortedSkillIds() {
        return sortedSkillIds;
    }

    public SpriteAPI getSprite(String filename) {
        StandIn.log(this, "getSprite", filename);
        return StandIn.of(SpriteAPI.class);
    }

    public SpriteAPI getSprite(String category, String key) {
        StandIn.log(this, "getSprite", category, key);
        return StandIn.of(SpriteAPI.class);
    }

    public String getSpriteName(String category, String key) {
        StandIn.log(this, "getSpriteName", category, key);
        // The game answers with the sprite's file path from its settings; this always gives an
        // empty string.
        return "";
    }
}
