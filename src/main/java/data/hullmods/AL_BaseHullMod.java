/*
 * Gives a family of hull mods shared rules for installation and tooltips. Each mod is placed in
 * one category by the spec tags it carries, and installation is limited to hulls whose id starts
 * with the prefix. Tooltip numbers are rescaled by a multiplier read from ship stats when the
 * chained mod is installed. `init` records each mod's id in a static per-category registry.
 * `canInstallIfModTypeCorrect` and `getALHullModsCount` read that registry, so a mod is only seen
 * there once its own `init` has run. `addSupposedDescriptionSection` adds tooltip parts in a fixed
 * order: hull restriction, incompatibility tips, set icon, then the chain notice.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.hullmods.common.AL_CommonHullMod;
import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL.I18nUtils;
import data.scripts.utils.AL.References;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AL_BaseHullMod extends AL_CommonHullMod {
    protected static final String AL_PREFIX = "AL_";

    /**
     * Keys of the two dynamic stats that hold the chain multipliers; `AL_ChainedMod` writes them,
     * and `getChainFactor` reads them.
     */
    protected static final String CHAIN_POSITIVE_MULT = AL_PREFIX + "cm_p";
    protected static final String CHAIN_NEGATIVE_MULT = AL_PREFIX + "cm_n";
    protected static final String NO_AL = "noal";
    protected static final String CHAIN_ID = AL_PREFIX + "chainedmod";
    protected static final String FILTER_ID = AL_PREFIX + "FilterArmor";
    protected static final String ELEMENT_ID = AL_PREFIX + "elementmod";

    /**
     * Each constant carries the spec tag that selects it, an icon path, and i18n keys for its
     * name, its description and the reason shown when another mod of its set blocks installation.
     * NORMAL has only nulls, so no tag ever selects it and `addSetIcon` skips it.
     */
    protected enum ModType {
        IN_SET(AL_PREFIX + "in_set", "graphics/hullmods/AL_insidesystem_icon.png","alInsideSystem","alIS_des","noinside"),
        OUT_SET(AL_PREFIX + "out_set", "graphics/hullmods/AL_outsidesystem_icon.png","alOutsideSystem","alOS_des","nooutside"),
        SYSTEM_SET(AL_PREFIX + "system_set", "graphics/hullmods/AL_energysystem_icon.png","alEnergySystem","alES_des","nosystem"),
        NORMAL(null, null,null,null,null);

        final String tag;
        final String iconPath;
        final String i18n_nameKey;
        final String i18n_descKey;
        final String i18n_noOtherKey;

        public String getName() {
            return i18n_get(i18n_nameKey);
        }

        public String getDesc() {
            return i18n_get(i18n_descKey);
        }

        public String getNoOtherReason(){
            return i18n_get(i18n_noOtherKey);
        }

        ModType(String tag, String iconPath,String i18n_nameKey,String i18n_descKey,String i18n_noOtherKey) {
            this.tag = tag;
            this.iconPath = iconPath;
            this.i18n_nameKey = i18n_nameKey;
            this.i18n_descKey = i18n_descKey;
            this.i18n_noOtherKey = i18n_noOtherKey;
        }
    }

    /**
     * Shared by every instance and filled only in `init`; holding a set for every constant means
     * `get` never returns null.
     */
    protected static final Map<ModType, Set<String>> MOD_TYPE_SET_MAP = new EnumMap<>(ModType.class);

    static {
        MOD_TYPE_SET_MAP.put(ModType.IN_SET, new HashSet<>());
        MOD_TYPE_SET_MAP.put(ModType.OUT_SET, new HashSet<>());
        MOD_TYPE_SET_MAP.put(ModType.SYSTEM_SET, new HashSet<>());
        MOD_TYPE_SET_MAP.put(ModType.NORMAL, new HashSet<>());
    }

    /**
     * Stays NORMAL unless `init` finds one of the category tags on the spec.
     */
    protected ModType modType = ModType.NORMAL;

    @Override
    public void init(HullModSpecAPI spec) {
        super.init(spec);

        // Constants are checked in declaration order and `break` keeps the first match, so a spec
        // tagged both in_set and out_set becomes IN_SET. NORMAL's null tag means its set is never
        // filled.
        for (ModType type : ModType.values()) {
            String tag = type.tag;
            if (tag != null && spec.hasTag(tag)) {
                modType = type;
                MOD_TYPE_SET_MAP.get(type).add(getId());
                break;
            }
        }
    }

    private boolean isChainInstalled(ShipAPI ship) {
        return ship != null && isChainInstalled(ship.getVariant());
    }

    private boolean isChainInstalled(ShipVariantAPI variant) {
        return variant.hasHullMod(CHAIN_ID);
    }


    private void addDescIfAffectedByChain(TooltipMakerAPI tooltip, ShipAPI ship, float pad) {
        if (isChainInstalled(ship)) {
            TooltipMakerAPI text = tooltip.beginImageWithText("graphics/hullmods/AL_chainedmod.png", 32);
            text.setParaOrbitronLarge();
            text.addPara(AL_BaseHullMod.i18n_get("chainTitle"), Misc.getHighlightColor(), 0f);

            text.setParaFontDefault();
            text.addPara(AL_BaseHullMod.i18n_get("chainDes"), Misc.getGrayColor(), 0f);
            tooltip.addImageWithText(pad);
        }
    }

    /**
     * Multiplies `value` by the chain factor, formats it to `digit` places with an optional "%",
     * and lets `newParam` decide whether the original is shown too; with value 10 and a factor of
     * 1.2, the text comes from 12.
     */
    String newParamByChain(ShipAPI ship, boolean isPositive, float value, int digit, boolean isPercentage, String originParam) {
        float result = value * getChainFactor(ship, isPositive);
        StringBuilder sb = new StringBuilder();
        sb.append(ALMisc.getDigitValue(result, digit));
        if (isPercentage) sb.append("%");
        String resultString = sb.toString();
        return newParam(resultString, originParam);
    }

    String newParamByChain(ShipAPI ship, boolean isPositive, Map<ShipAPI.HullSize, Float> map, int digit, boolean isPercentage, String originParam) {
        // A factor of exactly 1 (no chain mod, or no ship) returns the original text untouched
        // instead of rebuilding the per-size string.
        if (getChainFactor(ship, isPositive) == 1f) return originParam;
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<ShipAPI.HullSize, Float>> iter = map.entrySet().iterator();
        // Scaled values go into a copy, so the caller's map keeps its values while the original is
        // iterated.
        Map<ShipAPI.HullSize, Float> newMap = new HashMap<>(map);
        while (iter.hasNext()) {
            Map.Entry<ShipAPI.HullSize, Float> entry = iter.next();
            newMap.put(entry.getKey(), entry.getValue() * getChainFactor(ship, isPositive));
        }
        sb.append(isPercentage ? getHullSizePercentString(newMap, digit) : getHullSizeFlatString(newMap));
        return newParam(sb.toString(), originParam);
    }

    /**
     * Identical strings mean nothing changed; otherwise the result is the new value followed by
     * the localized "origin" label and the old value in brackets.
     */
    String newParam(String newValue, String oldValue) {
        if (newValue.equals(oldValue)) return oldValue;
        return newValue + ALMisc.coveredInBracket(I18nUtils.hullModFormat("origin") + oldValue);
    }

    /**
     * With no ship, as in a spec-only tooltip, the factor is 1 and base values are shown.
     */
    float getChainFactor(ShipAPI ship, boolean isPositive) {
        if (ship != null) return getChainFactor(ship.getMutableStats(), isPositive, true);
        return 1f;
    }

    /**
     * With `checkHullMod` false, the dynamic stat is read even if the chain mod is absent. With it
     * true, `stats.getVariant()` must be non-null.
     */
    float getChainFactor(MutableShipStatsAPI stats, boolean isPositive, boolean checkHullMod) {
        if (checkHullMod && !isChainInstalled(stats.getVariant())) return 1f;
        return isPositive ? stats.getDynamic().getValue(CHAIN_POSITIVE_MULT) : stats.getDynamic().getValue(CHAIN_NEGATIVE_MULT);
    }

    /**
     * Checks run in order: the hull restriction, then set exclusivity, then the superclass reason.
     * Only the first failing one is reported.
     */
    @Override
    public String getUnapplicableReason(ShipAPI ship) {
        if (mustBeInstalledOnALShip() && !isALShip(ship)) {
            FactionAPI al = null;
            // Uses the live sector faction when a sector is loaded; otherwise a base faction is
            // built from settings so its display name is still available.
            if (Global.getSector() != null) al = Global.getSector().getFaction("approlight");
            if (al == null) al = Global.getSettings().createBaseFaction("approlight");
            String alFaction = al.getDisplayName();
            return i18n_format(NO_AL, alFaction);
        }

        if (!canInstallIfModTypeCorrect(ship)) return modTypeUnapplicableReason();
        return super.getUnapplicableReason(ship);
    }

    /**
     * Subclasses return false to lift the hull restriction, which also drops its tooltip line.
     */
    protected boolean mustBeInstalledOnALShip() {
        return true;
    }

    void addSupposedDescriptionSection(TooltipMakerAPI tooltip, ShipAPI ship, boolean affectedByChain) {
        // Without a spec nothing is added at all.
        if (spec == null) return;

        if (mustBeInstalledOnALShip()) {
            addALShipLimitPara(tooltip, ship);
        }
        addNotCompatibleModTipsToTooltip(tooltip, ship, 5f);
        addSetIcon(tooltip, modType, 10f);
        if (affectedByChain) addDescIfAffectedByChain(tooltip, ship, 10f);
    }

    public void addALShipLimitPara(TooltipMakerAPI tooltip, ShipAPI ship) {
        // Shown when there is no ship or the ship is an AL hull.
        if (ship == null || isALShip(ship)) {
            tooltip.setParaFontVictor14();
            FactionAPI al = Global.getSettings().createBaseFaction("approlight");
            String alFaction = al.getDisplayName();
            // The faction name goes in as the highlighted argument of `addPara`, coloured with the
            // faction's UI colour, rather than through `i18n_format`; the font is restored to
            // default afterwards.
            String totalString = "*" + i18n_format(NO_AL);
            tooltip.addPara(totalString, 10f, Misc.getHighlightColor().darker(), al.getBaseUIColor(), alFaction);
            tooltip.setParaFontDefault();
        }
    }

    /**
     * Another IN_SET mod may be present, but two or more block installation. Any other type blocks
     * installation if even one other mod of its set is present, and NORMAL's empty set never
     * blocks. The mod's own id is skipped so an installed mod does not block itself. Example: with
     * in-set mods A and B on the variant, checking C counts 2 and fails, while checking A counts 1
     * and passes.
     */
    protected boolean canInstallIfModTypeCorrect(ShipAPI ship) {
        String id = getId();
        // A mod without an id is never restricted.
        if (id == null) return true;
        ShipVariantAPI variant = ship.getVariant();
        Collection<String> hullmods = variant.getHullMods();
        Set<String> modSets = MOD_TYPE_SET_MAP.get(modType);
        if (this.modType == ModType.IN_SET) {
            int count = 0;
            for (String modId : hullmods) {
                if (modId.contentEquals(id)) continue;
                if (modSets.contains(modId)) count++;
            }
            return count <= 1;
        } else {
            for (String modId : hullmods) {
                if (modId.contentEquals(id)) continue;
                if (modSets.contains(modId)) return false;
            }
        }
        return true;
    }

    /**
     * Counts installed mods found in any category set, minus the listed ids; untagged mods are
     * never registered, so they never count. Example: one in-set mod, one out-set mod and one
     * untagged mod, with the out-set id listed, gives 1.
     */
    public static float getALHullModsCount(ShipVariantAPI variant, String... abandonedMods) {
        float total = 0;
        Collection<String> collection = variant.getHullMods();
        List<String> abandoned = new ArrayList<>(Arrays.asList(abandonedMods));
        List<String> allALHullMods = new ArrayList<>();
        for (Set<String> typeMods : MOD_TYPE_SET_MAP.values()) {
            allALHullMods.addAll(typeMods);
        }

        for (String string : collection) {
            if (allALHullMods.contains(string) && !abandoned.contains(string)) total += 1;
        }
        return total;
    }

    protected String modTypeUnapplicableReason() {
        return modType.getNoOtherReason();
    }

    /**
     * `ship` and its hull spec must be non-null.
     */
    public static boolean isALShip(ShipAPI ship) {
        return ship.getHullSpec().getHullId().startsWith(AL_PREFIX);
    }

    protected static void addSetIcon(TooltipMakerAPI tooltip, ModType modType, float pad) {
        if (modType == ModType.NORMAL) return;
        TooltipMakerAPI text = tooltip.beginImageWithText(modType.iconPath, 32);
        text.setParaOrbitronLarge();
        text.addPara(modType.getName(), Misc.getHighlightColor(), 0f);

        text.setParaFontDefault();
        text.addPara(modType.getDesc(), Misc.getGrayColor(), 0f);
        tooltip.addImageWithText(pad);
    }

    /**
     * Static lookups through `References.hullMod_i18n`, so the enum's getters can use them too.
     */
    protected static String i18n_get(String id) {
        return References.hullMod_i18n.get(id);
    }

    protected static String i18n_format(String id, Object... args) {
        return References.hullMod_i18n.format(id, args);
    }
}
