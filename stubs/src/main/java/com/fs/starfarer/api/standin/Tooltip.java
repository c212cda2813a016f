// Stand-in for the game's tooltips (com.fs.starfarer.api.ui.TooltipMakerAPI): keeps each paragraph,
// title, heading, button, grid row and cargo stack added as a line of text, "%s" filled with the highlights.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.ButtonAPI;
import com.fs.starfarer.api.ui.CutStyle;
import com.fs.starfarer.api.ui.LabelAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Tooltip implements TooltipMakerAPI {
    /** What was added, one entry a line, in order. */
    public final List<String> lines = new ArrayList<>();

    private String bullet;
    private Tooltip imageText;
    /** Grid cells by row, then column. */
    private Map<Integer, Map<Integer, String>> grid;

    private LabelAPI add(String text) {
        lines.add(bullet == null ? text : bullet + text);
        return StandIn.of(LabelAPI.class);
    }

    /** The format with each "%s" replaced by the next highlight, in order. */
    public static String fill(String format, String... highlights) {
        if (highlights == null || highlights.length == 0) return format;
        StringBuilder result = new StringBuilder();
        int next = 0;
        int from = 0;
        int at;
        while ((at = format.indexOf("%s", from)) >= 0 && next < highlights.length) {
            result.append(format, from, at).append(highlights[next++]);
            from = at + 2;
        }
        return result.append(format.substring(from)).toString();
    }

    @Override
    public LabelAPI addPara(String text, float pad) {
        return add(text);
    }

    @Override
    public LabelAPI addPara(String text, Color color, float pad) {
        return add(text);
    }

    @Override
    public LabelAPI addPara(String format, float pad, Color highlight, String... highlights) {
        return add(fill(format, highlights));
    }

    @Override
    public LabelAPI addPara(String format, float pad, Color color, Color highlight, String... highlights) {
        return add(fill(format, highlights));
    }

    @Override
    public LabelAPI addTitle(String text) {
        return add(text);
    }

    @Override
    public LabelAPI addSectionHeading(String text, Alignment align, float pad) {
        return add(text);
    }

    @Override
    public LabelAPI addSectionHeading(String text, Color color, Color background, Alignment align, float pad) {
        return add(text);
    }

    @Override
    public ButtonAPI addButton(String text, Object data, Color base, Color background, Alignment align, CutStyle style,
                               float width, float height, float pad) {
        add("[" + text + "]");
        return StandIn.of(ButtonAPI.class);
    }

    @Override
    public TooltipMakerAPI beginImageWithText(String spriteName, float imageHeight) {
        imageText = new Tooltip();
        return imageText;
    }

    @Override
    public void addImageWithText(float pad) {
        if (imageText == null) return;
        for (String line : imageText.lines) add(line);
        imageText = null;
    }

    @Override
    public void beginGrid(float itemWidth, int columns) {
        // itemWidth and columns are ignored in this stub; cells are ordered by the row and column
        // passed to addToGrid, and each row becomes one line.
        grid = new TreeMap<>();
    }

    @Override
    public Object addToGrid(int column, int row, String label, String value, Color valueColor) {
        if (grid == null) grid = new TreeMap<>();
        grid.computeIfAbsent(row, r -> new TreeMap<>()).put(column, label + "  " + value);
        return null;
    }

    @Override
    public void addGrid(float pad) {
        if (grid == null) return;
        for (Map<Integer, String> row : grid.values()) add(String.join("    ", row.values()));
        grid = null;
    }

    @Override
    public void showCargo(CargoAPI cargo, int maxPerRow, boolean sort, float pad) {
        // maxPerRow, sort and pad are ignored in this stub, unlike the game, which draws the
        // stacks as icons in rows; here each stack becomes one text line with its size rounded, in
        // getStacksCopy order.
        for (CargoStackAPI stack : cargo.getStacksCopy()) {
            add(stack.getDisplayName() + " x" + Math.round(stack.getSize()));
        }
    }

    @Override
    public void setBulletedListMode(String bullet) {
        this.bullet = bullet;
    }

    @Override
    public void setParaFontDefault() {
        StandIn.log(this, "setParaFontDefault");
    }

    @Override
    public void setParaFontVictor14() {
        StandIn.log(this, "setParaFontVictor14");
    }

    @Override
    public void setParaOrbitronLarge() {
        StandIn.log(this, "setParaOrbitronLarge");
    }

    @Override
    public void setTitleOrbitronVeryLarge() {
        StandIn.log(this, "setTitleOrbitronVeryLarge");
    }
}
