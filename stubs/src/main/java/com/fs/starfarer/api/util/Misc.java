// Stand-in for the game's API type com.fs.starfarer.api.util.Misc: the helpers the mod calls
// (distances, colours, formatting, flags with reasons, rule tokens, seeds), done for real.
package com.fs.starfarer.api.util;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.impl.campaign.ids.MemKeys;
import com.fs.starfarer.api.standin.StandIn;
import org.lwjgl.util.vector.Vector2f;

import java.awt.Color;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Misc {

    /** A rule-command parameter: a literal, or a "$variable" read from the memory map. */
    public static class Token {
        public final String string;
        public final boolean isVariable;

        public Token(String string) {
            this.string = string;
            this.isVariable = string.startsWith("$");
        }

        /**
         * Where a variable lives: "$key.name" names the memory under "key" in the map (when there
         * is one) and the variable "$name"; a plain "$name" is in the local memory.
         */
        public VarAndMemory getVarNameAndMemory(Map<String, MemoryAPI> memoryMap) {
            String name = string;
            String memKey = MemKeys.LOCAL;
            int dot = string.indexOf('.');
            if (dot > 1) {
                String prefix = string.substring(1, dot);
                if (memoryMap.containsKey(prefix)) {
                    memKey = prefix;
                    name = "$" + string.substring(dot + 1);
                }
            }
            VarAndMemory result = new VarAndMemory();
            result.name = name;
            result.memory = memoryMap.get(memKey);
            return result;
        }

        /** The literal, or the variable's value as text (null when the variable is not set). */
        public String getString(Map<String, MemoryAPI> memoryMap) {
            if (!isVariable) return string;
            VarAndMemory var = getVarNameAndMemory(memoryMap);
            if (var.memory == null || !var.memory.contains(var.name)) return null;
            Object value = var.memory.get(var.name);
            return value == null ? null : String.valueOf(value);
        }

        @Override
        public String toString() {
            return string;
        }
    }

    public static class VarAndMemory {
        public String name;
        public MemoryAPI memory;
    }

    public static Color zeroColor = new Color(0, 0, 0, 0);

    /**
     * Fixed colours here; the game reads these colours from its settings.
     */
    private static final Color TEXT = new Color(220, 220, 220);
    private static final Color GRAY = new Color(140, 140, 140);
    private static final Color HIGHLIGHT = new Color(255, 200, 0);
    private static final Color POSITIVE = new Color(60, 220, 60);
    private static final Color NEGATIVE = new Color(230, 60, 60);
    private static final Color BASE_PLAYER = new Color(110, 190, 240);
    private static final Color DARK_PLAYER = new Color(30, 70, 100);
    private static final Color BUTTON_TEXT = new Color(190, 230, 255);

    public static Color getTextColor() {
        return TEXT;
    }

    public static Color getGrayColor() {
        return GRAY;
    }

    public static Color getHighlightColor() {
        return HIGHLIGHT;
    }

    public static Color getPositiveHighlightColor() {
        return POSITIVE;
    }

    public static Color getNegativeHighlightColor() {
        return NEGATIVE;
    }

    public static Color getBasePlayerColor() {
        return BASE_PLAYER;
    }

    public static Color getDarkPlayerColor() {
        return DARK_PLAYER;
    }

    public static Color getButtonTextColor() {
        return BUTTON_TEXT;
    }

    public static Color setAlpha(Color color, int alpha) {
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), clamp255(alpha));
    }

    public static Color scaleAlpha(Color color, float factor) {
        return setAlpha(color, Math.round(color.getAlpha() * factor));
    }

    /** Component-wise blend, alpha included: 0 gives from, 1 gives to. */
    public static Color interpolateColor(Color from, Color to, float progress) {
        return new Color(
                clamp255(Math.round(interpolate(from.getRed(), to.getRed(), progress))),
                clamp255(Math.round(interpolate(from.getGreen(), to.getGreen(), progress))),
                clamp255(Math.round(interpolate(from.getBlue(), to.getBlue(), progress))),
                clamp255(Math.round(interpolate(from.getAlpha(), to.getAlpha(), progress))));
    }

    private static int clamp255(int value) {
        return Math.max(0, Math.min(255, value));
    }

    public static float interpolate(float from, float to, float progress) {
        return from + (to - from) * progress;
    }

    public static float getDistance(Vector2f from, Vector2f to) {
        return Vector2f.sub(to, from, null).length();
    }

    /** The distance from the point (in hyperspace) to the player fleet's hyperspace location. */
    public static float getDistanceToPlayerLY(Vector2f locInHyper) {
        Vector2f player = Global.getSector().getPlayerFleet().getLocationInHyperspace();
        return getDistance(locInHyper, player) / getUnitsPerLightYear();
    }

    private static float getUnitsPerLightYear() {
        float units = Global.getSettings().getFloat("unitsPerLightYear");
        return units > 0f ? units : 2000f;
    }

    /** "a", "a and b", "a, b and c". */
    public static String getAndJoined(List<String> strings) {
        if (strings.isEmpty()) return "";
        if (strings.size() == 1) return strings.get(0);
        return String.join(", ", strings.subList(0, strings.size() - 1)) + " and " + strings.get(strings.size() - 1);
    }

    /** With digit group separators, e.g. 1234567 gives "1,234,567". */
    public static String getWithDGS(float value) {
        return new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US)).format(Math.round(value));
    }

    public static String getDGSCredits(float credits) {
        return getWithDGS(credits) + "\u00a2";
    }

    /** At most one digit after the decimal point, none when it would be 0: 1.25 gives "1.3", 2 gives "2". */
    public static String getRoundedValueMaxOneAfterDecimal(float value) {
        DecimalFormat format = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static long genRandomSeed() {
        return new Random().nextLong();
    }

    public static String genUID() {
        return UUID.randomUUID().toString();
    }

    /** The fleet's salvage seed, kept in its memory under "$salvageSeed" once made. */
    public static long getSalvageSeed(CampaignFleetAPI fleet) {
        MemoryAPI memory = fleet.getMemoryWithoutUpdate();
        if (!memory.contains("$salvageSeed")) memory.set("$salvageSeed", genRandomSeed());
        return ((Number) memory.get("$salvageSeed")).longValue();
    }

    /** The markets whose star system is the given one. */
    public static List<MarketAPI> getMarketsInLocation(StarSystemAPI system) {
        List<MarketAPI> result = new ArrayList<>();
        for (MarketAPI market : Global.getSector().getEconomy().getMarketsCopy()) {
            if (market.getStarSystem() == system) result.add(market);
        }
        return result;
    }

    /**
     * The faction the player holds a commission from, or null: kept in the player person's memory
     * under "$commissionFactionId".
     */
    public static String getCommissionFactionId() {
        MemoryAPI memory = Global.getSector().getPlayerPerson().getMemoryWithoutUpdate();
        return memory.contains("$commissionFactionId") ? memory.getString("$commissionFactionId") : null;
    }

    /** Marks the entity important (memory flag "$important") for the given reason. */
    public static void makeImportant(SectorEntityToken entity, String reason) {
        setFlagWithReason(entity.getMemoryWithoutUpdate(), "$important", reason, true, -1f);
    }

    /**
     * Adds (value true) or removes (value false) a reason for the flag. The reasons are kept as a
     * set in the same memory under flagKey + "_reasons"; the flag is true while any reason remains
     * and unset once none does. Adding a reason (re)sets both to expire after the given days
     * (negative: never).
     */
    @SuppressWarnings("unchecked")
    public static void setFlagWithReason(MemoryAPI memory, String flagKey, String reason, boolean value, float days) {
        String reasonsKey = flagKey + "_reasons";
        Set<String> reasons = memory.contains(reasonsKey) ? (Set<String>) memory.get(reasonsKey) : new LinkedHashSet<>();
        if (value) {
            reasons.add(reason);
            if (days < 0f) {
                memory.set(reasonsKey, reasons);
                memory.set(flagKey, true);
            } else {
                memory.set(reasonsKey, reasons, days);
                memory.set(flagKey, true, days);
            }
        } else {
            reasons.remove(reason);
            if (reasons.isEmpty()) {
                memory.unset(reasonsKey);
                memory.unset(flagKey);
            }
        }
    }

    /** Draws a flat quad; nothing is drawn in the stand-in, the call is logged. */
    public static void renderQuadAlpha(float x, float y, float width, float height, Color color, float alphaMult) {
        StandIn.log(Misc.class, "renderQuadAlpha", x, y, width, height, color, alphaMult);
    }
}
