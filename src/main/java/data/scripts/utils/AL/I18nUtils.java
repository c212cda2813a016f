package data.scripts.utils.AL;

import com.fs.starfarer.api.Global;

/**
 * Text lookups. Every string comes from the strings file through the settings, by category and
 * key.
 */
public class I18nUtils {

    /**
     * Hull mod text, filled with the arguments if any are given.
     */
    public static String hullModFormat(String key, Object... args) {
        // This section has an empty prefix, so key is read as it stands.
        return References.hullMod_i18n.format(key, args);
    }

    /**
     * Short shared words such as option names ("leave", "back", "confirm", "cancel").
     */
    public static String getShort(String key) {
        return getString("Short", key);
    }

    /**
     * Fleet names and fleet messages.
     */
    public static String getFleetString(String key) {
        return getString("Fleet", key);
    }

    /**
     * The display name of a commodity.
     */
    public static String getComName(String commodityId) {
        return Global.getSettings().getCommoditySpec(commodityId).getName();
    }

    private static String getString(String category, String key) {
        return Global.getSettings().getString(category, key);
    }

    /**
     * Without arguments the text comes back as it is, its %s left for the caller to fill later.
     */
    private static String format(String text, Object... args) {
        // String.format runs only when there are arguments, so "%%" turns into "%" only then.
        if (args == null || args.length == 0) return text;
        return String.format(text, args);
    }

    /**
     * The strings of one part of the mod: a category of the strings file and a key prefix. With
     * joinWithUnderscore the prefix and the key are joined by "_" ("lb" and "title" read
     * "lb_title"); without it they are put together as they are ("seeker" and "name" read
     * "seekername"). An empty prefix reads the key itself.
     */
    public static class I18nSection {

        private final String category;

        private final String prefix;

        public I18nSection(String category, String prefix) {
            this(category, prefix, false);
        }

        public I18nSection(String category, String prefix, boolean joinWithUnderscore) {
            this.category = category;
            // The "_" is added once, here, so get only puts prefix and key together. An empty
            // prefix never gets one.
            this.prefix = prefix.isEmpty() || !joinWithUnderscore ? prefix : prefix + "_";
        }

        public String get(String key) {
            return getString(category, prefix + key);
        }

        public String format(String key, Object... args) {
            return I18nUtils.format(get(key), args);
        }

        /**
         * Like format, but reads the key without the prefix, for words the whole category
         * shares (e.g. "leave", "short_completed").
         */
        public String nm_format(String key, Object... args) {
            // The category stays the section's own. Only the prefix is dropped.
            return I18nUtils.format(getString(category, key), args);
        }
    }
}
