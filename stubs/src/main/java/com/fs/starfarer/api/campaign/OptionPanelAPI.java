// Stand-in for the game's API type com.fs.starfarer.api.campaign.OptionPanelAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.ui.ValueDisplayMode;

import java.awt.Color;

public interface OptionPanelAPI {
    void addOption(String text, Object data);

    void addOption(String text, Object data, String tooltip);

    void addOption(String text, Object data, Color color, String tooltip);

    void clearOptions();

    void setEnabled(Object data, boolean enabled);

    void setTooltip(Object data, String tooltip);

    void setTooltipHighlights(Object data, String... highlights);

    void setTooltipHighlightColors(Object data, Color... colors);

    void addOptionConfirmation(Object data, String text, String yes, String no);

    void addSelector(String text, Object data, Color color, float width, float maxValueWidth, float minValue, float maxValue,
            ValueDisplayMode mode, String tooltip);

    boolean hasSelector(Object data);

    float getSelectorValue(Object data);
}
