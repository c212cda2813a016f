// Stand-in for the game's API type com.fs.starfarer.api.campaign.TextPanelAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.ui.TooltipMakerAPI;

import java.awt.Color;

public interface TextPanelAPI {
    void addPara(String text);

    void addParagraph(String text);

    void addParagraph(String text, Color color);

    void appendToLastParagraph(String text);

    void highlightFirstInLastPara(String text, Color color);

    TooltipMakerAPI beginTooltip();

    void addTooltip();

    void clear();
}
