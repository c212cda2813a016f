/*
 * Draws one sprite loaded from a path as the background of a custom UI panel. The panel passes in
 * its current position through positionChanged, and renderBelow draws the sprite centred on that
 * position. Colour, alpha, angle and blend are set on the sprite again on every draw, so the
 * setters take effect on the next frame.
 */
package data.scripts.utils.AL.uiframework;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CustomUIPanelPlugin;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.ui.PositionAPI;

import java.awt.Color;

/**
 * Draws a sprite behind its panel: stretched over the whole panel, or at its own size in the
 * middle of it.
 */
public class AL_BGPanelPlugin implements CustomUIPanelPlugin {

    private final SpriteAPI sprite;

    private final boolean stretch;

    /**
     * Multiplied with the panel's own alphaMult when drawing, so 0.5 on a panel faded to half
     * gives 0.25.
     */
    private float alpha = 1f;

    private boolean additive;

    private Color color = Color.white;

    private float angle;

    private PositionAPI position;

    public AL_BGPanelPlugin(String spritePath) {
        this(spritePath, true);
    }

    public AL_BGPanelPlugin(String spritePath, boolean stretch) {
        this.sprite = Global.getSettings().getSprite(spritePath);
        this.stretch = stretch;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setAdditive(boolean additive) {
        this.additive = additive;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    @Override
    public void positionChanged(PositionAPI position) {
        this.position = position;
    }

    @Override
    public void renderBelow(float alphaMult) {
        // Nothing is drawn until the panel has reported its position at least once.
        if (position == null) return;
        // Without stretch the sprite keeps whatever size it already has and is only centred.
        if (stretch) {
            sprite.setWidth(position.getWidth());
            sprite.setHeight(position.getHeight());
        }
        sprite.setColor(color);
        sprite.setAlphaMult(alpha * alphaMult);
        sprite.setAngle(angle);
        // Both branches set a blend, so turning additive off really switches the sprite back to
        // normal blending.
        if (additive) {
            sprite.setAdditiveBlend();
        } else {
            sprite.setNormalBlend();
        }
        sprite.renderAtCenter(position.getCenterX(), position.getCenterY());
    }
}
