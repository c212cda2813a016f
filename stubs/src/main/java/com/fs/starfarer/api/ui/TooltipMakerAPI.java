// Stand-in for the game's API type com.fs.starfarer.api.ui.TooltipMakerAPI: declarations the mod uses.
package com.fs.starfarer.api.ui;

import com.fs.starfarer.api.campaign.CargoAPI;

import java.awt.Color;

/** A tooltip or text block being built: paragraphs, headings, images with text, grids, buttons. */
public interface TooltipMakerAPI {
    LabelAPI addPara(String text, float pad);

    LabelAPI addPara(String text, Color color, float pad);

    /** Each "%s" in the format is filled with the next highlight, shown in the highlight colour. */
    LabelAPI addPara(String format, float pad, Color highlight, String... highlights);

    LabelAPI addPara(String format, float pad, Color color, Color highlight, String... highlights);

    LabelAPI addTitle(String text);

    LabelAPI addSectionHeading(String text, Alignment align, float pad);

    LabelAPI addSectionHeading(String text, Color color, Color background, Alignment align, float pad);

    ButtonAPI addButton(String text, Object data, Color base, Color background, Alignment align, CutStyle style,
                        float width, float height, float pad);

    /** Starts a block of text beside an image; addImageWithText puts it in. */
    TooltipMakerAPI beginImageWithText(String spriteName, float imageHeight);

    void addImageWithText(float pad);

    /** Starts a grid of label/value cells; addGrid puts it in. */
    void beginGrid(float itemWidth, int columns);

    Object addToGrid(int column, int row, String label, String value, Color valueColor);

    void addGrid(float pad);

    /** Shows the cargo's stacks, at most maxPerRow to a row. */
    void showCargo(CargoAPI cargo, int maxPerRow, boolean sort, float pad);

    /** Following paragraphs start with the bullet; null ends it. */
    void setBulletedListMode(String bullet);

    void setParaFontDefault();

    void setParaFontVictor14();

    void setParaOrbitronLarge();

    void setTitleOrbitronVeryLarge();
}
