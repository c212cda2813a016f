// Stand-in for the game's API type com.fs.starfarer.api.InteractionDialogImageVisual: declarations the mod uses, nothing more.
package com.fs.starfarer.api;

/** An image shown in a dialog: a sprite by category and key, at a size. Nothing is drawn. */
public class InteractionDialogImageVisual {
    public final String category;
    public final String key;
    public final float width;
    public final float height;

    public InteractionDialogImageVisual(String category, String key, float width, float height) {
        this.category = category;
        this.key = key;
        this.width = width;
        this.height = height;
    }
}
