// Stand-in for the game's API type com.fs.starfarer.api.SettingsAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api;

import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.SpecialItemSpecAPI;
import com.fs.starfarer.api.campaign.econ.CommoditySpecAPI;
import com.fs.starfarer.api.characters.AbilitySpecAPI;
import com.fs.starfarer.api.characters.SkillSpecAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.loading.HullModSpecAPI;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public interface SettingsAPI {
    String getString(String category, String id);

    float getFloat(String key);

    boolean isDevMode();

    int getMaxShipsInFleet();

    String getRoman(int number);

    String getControlStringForEnumName(String enumName);

    JSONArray getMergedSpreadsheetDataForMod(String idColumn, String path, String masterMod) throws IOException, JSONException;

    ModManagerAPI getModManager();

    Object getPlugin(String id);

    FactionAPI createBaseFaction(String factionId);

    HullModSpecAPI getHullModSpec(String modId);

    ShipHullSpecAPI getHullSpec(String hullId);

    CommoditySpecAPI getCommoditySpec(String commodityId);

    SpecialItemSpecAPI getSpecialItemSpec(String itemId);

    AbilitySpecAPI getAbilitySpec(String abilityId);

    SkillSpecAPI getSkillSpec(String skillId);

    List<String> getSortedSkillIds();

    SpriteAPI getSprite(String filename);

    SpriteAPI getSprite(String category, String key);

    String getSpriteName(String category, String key);
}
