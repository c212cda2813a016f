package data.scripts.utils.AL;

import com.fs.starfarer.api.Global;

/**
 * Sprite lookups by the category and key of the settings' graphics table.
 */
public class SpriteUtils {

    /**
     * The sprite's file path, e.g. for a portrait.
     */
    public static String getSpriteName(String category, String key) {
        // Returns the path only. Nothing is loaded here.
        return Global.getSettings().getSpriteName(category, key);
    }
}
