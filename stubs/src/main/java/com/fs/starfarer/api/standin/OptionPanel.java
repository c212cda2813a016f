// Stand-in for the game's dialog option panel (OptionPanelAPI): the options in order, with their state.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.campaign.OptionPanelAPI;
import com.fs.starfarer.api.ui.ValueDisplayMode;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OptionPanel implements OptionPanelAPI {

    /** One option or selector; options are found by their data (equals). */
    public static class Option {
        public final String text;
        public final Object data;
        public String tooltip;
        public boolean enabled = true;
        public String[] tooltipHighlights = new String[0];
        public Color[] tooltipHighlightColors = new Color[0];
        /** The confirmation asked before the option runs, with its yes and no texts; null if none. */
        public String confirmation, confirmYes, confirmNo;
        public boolean selector;
        public float min, max, value;

        Option(String text, Object data, String tooltip) {
            this.text = text;
            this.data = data;
            this.tooltip = tooltip;
        }

        @Override
        public String toString() {
            return text + (enabled ? "" : " (disabled)") + (selector ? " [" + min + ".." + max + "] = " + value : "");
        }
    }

    public final List<Option> options = new ArrayList<>();

    /** The option with this data, or null. */
    public Option get(Object data) {
        for (Option option : options) {
            if (Objects.equals(option.data, data)) return option;
        }
        return null;
    }

    private Option add(Option option) {
        options.add(option);
        System.out.println("[option] " + option.text);
        return option;
    }

    public void addOption(String text, Object data) {
        add(new Option(text, data, null));
    }

    public void addOption(String text, Object data, String tooltip) {
        add(new Option(text, data, tooltip));
    }

    /**
     * The color is ignored here; the game draws the option's text in it.
     */
    public void addOption(String text, Object data, Color color, String tooltip) {
        add(new Option(text, data, tooltip));
    }

    public void clearOptions() {
        options.clear();
    }

    public void setEnabled(Object data, boolean enabled) {
        Option option = get(data);
        if (option != null) option.enabled = enabled;
    }

    public void setTooltip(Object data, String tooltip) {
        Option option = get(data);
        if (option != null) option.tooltip = tooltip;
    }

    public void setTooltipHighlights(Object data, String... highlights) {
        Option option = get(data);
        if (option != null) option.tooltipHighlights = highlights;
    }

    public void setTooltipHighlightColors(Object data, Color... colors) {
        Option option = get(data);
        if (option != null) option.tooltipHighlightColors = colors;
    }

    public void addOptionConfirmation(Object data, String text, String yes, String no) {
        Option option = get(data);
        if (option == null) return;
        option.confirmation = text;
        option.confirmYes = yes;
        option.confirmNo = no;
    }

    /** A selector starts at its minimum. */
    public void addSelector(String text, Object data, Color color, float width, float maxValueWidth, float minValue,
            float maxValue, ValueDisplayMode mode, String tooltip) {
        // The color, both widths and the display mode are ignored here; the game uses them to draw
        // the selector.
        Option option = add(new Option(text, data, tooltip));
        option.selector = true;
        option.min = minValue;
        option.max = maxValue;
        option.value = minValue;
    }

    public boolean hasSelector(Object data) {
        Option option = get(data);
        return option != null && option.selector;
    }

    public float getSelectorValue(Object data) {
        Option option = get(data);
        return option != null && option.selector ? option.value : 0f;
    }
}
