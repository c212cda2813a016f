// Stand-in for the game's dialog text panel (TextPanelAPI): keeps and prints each paragraph.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** The paragraphs shown since the last clear, in order; each one is also printed to stdout. */
public class TextPanel implements TextPanelAPI {
    public final List<String> paragraphs = new ArrayList<>();
    /** The tooltips added to the panel since the last clear. */
    public final List<TooltipMakerAPI> tooltips = new ArrayList<>();
    private TooltipMakerAPI begun;

    private void add(String text) {
        paragraphs.add(text);
        System.out.println("[text] " + text);
    }

    public void addPara(String text) {
        add(text);
    }

    public void addParagraph(String text) {
        add(text);
    }

    /**
     * The colour is ignored here; the game shows the paragraph in it.
     */
    public void addParagraph(String text, Color color) {
        add(text);
    }

    public void appendToLastParagraph(String text) {
        if (paragraphs.isEmpty()) {
            add(text);
            return;
        }
        paragraphs.set(paragraphs.size() - 1, paragraphs.get(paragraphs.size() - 1) + text);
        System.out.println("[text+] " + text);
    }

    /**
     * Only logged here; unlike the game, nothing is highlighted.
     */
    public void highlightFirstInLastPara(String text, Color color) {
        StandIn.log(this, "highlightFirstInLastPara", text, color);
    }

    public TooltipMakerAPI beginTooltip() {
        begun = StandIn.of(TooltipMakerAPI.class);
        return begun;
    }

    public void addTooltip() {
        tooltips.add(begun);
    }

    public void clear() {
        paragraphs.clear();
        tooltips.clear();
        System.out.println("[text cleared]");
    }
}
