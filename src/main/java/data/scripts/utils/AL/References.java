package data.scripts.utils.AL;

/**
 * The text sections whose keys are used as they are, one per category of the strings file.
 */
public class References {

    /**
     * With an empty prefix, joinWithUnderscore makes no difference and every key is read unchanged
     * in its category.
     */
    public static final I18nUtils.I18nSection hullMod_i18n = new I18nUtils.I18nSection("HullMod", "");

    public static final I18nUtils.I18nSection intel_i18n = new I18nUtils.I18nSection("Intel", "");

    public static final I18nUtils.I18nSection item_i18n = new I18nUtils.I18nSection("Item", "");

    public static final I18nUtils.I18nSection sys_i18n = new I18nUtils.I18nSection("ShipSystem", "");
}
