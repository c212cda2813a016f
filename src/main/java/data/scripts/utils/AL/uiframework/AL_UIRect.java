package data.scripts.utils.AL.uiframework;

import com.fs.starfarer.api.campaign.CustomUIPanelPlugin;
import com.fs.starfarer.api.ui.CustomPanelAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

/**
 * A rectangle of a root panel, for laying out a large description. Positions are from the root
 * panel's top left, so every rectangle split from another places its elements on the same root
 * panel.
 */
public class AL_UIRect {

    /**
     * Fixed at construction. Splitting makes new rectangles rather than changing this one.
     */
    private final float x, y, width, height;

    /**
     * Both are set by beginTooltip and read by addTooltip.
     */
    private CustomPanelAPI tooltipPanel;

    private TooltipMakerAPI tooltip;

    public AL_UIRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Splits into stacked rectangles whose heights are in proportion to the weights, index 0 on
     * top. Weights 1 and 10 give the top one 1/11 of the height.
     */
    public AL_UIRect[] splitVertically(float... weights) {
        // The weights must not sum to zero, because every part is divided by the total.
        float total = sum(weights);
        AL_UIRect[] result = new AL_UIRect[weights.length];
        float offset = 0f;
        for (int i = 0; i < weights.length; i++) {
            float part = height * weights[i] / total;
            // Each part keeps this rectangle's x and width and starts where the previous part
            // ended, measured from the root's top.
            result[i] = new AL_UIRect(x, y + offset, width, part);
            // Height 110 with weights 1 and 10: the parts span 0 to 10 and 10 to 110 below y.
            offset += part;
        }
        return result;
    }

    /**
     * Splits into side-by-side rectangles whose widths are in proportion to the weights, index 0
     * on the left.
     */
    public AL_UIRect[] splitHorizontally(float... weights) {
        float total = sum(weights);
        AL_UIRect[] result = new AL_UIRect[weights.length];
        float offset = 0f;
        for (int i = 0; i < weights.length; i++) {
            float part = width * weights[i] / total;
            // As in splitVertically, but across: each part starts at the right edge of the one
            // before it.
            result[i] = new AL_UIRect(x + offset, y, part, height);
            offset += part;
        }
        return result;
    }

    private static float sum(float[] weights) {
        float total = 0f;
        for (float weight : weights) {
            total += weight;
        }
        return total;
    }

    /**
     * A tooltip the size of this rectangle, to be filled and then placed with addTooltip.
     */
    public TooltipMakerAPI beginTooltip(CustomPanelAPI panel, boolean withScroller) {
        // The panel is kept so that addTooltip places the element on the same panel it was made
        // from.
        tooltipPanel = panel;
        tooltip = panel.createUIElement(width, height, withScroller);
        return tooltip;
    }

    /**
     * Places the tooltip from the last beginTooltip on its panel at this rectangle.
     */
    public void addTooltip() {
        // beginTooltip must come first. A second beginTooltip replaces the element still waiting
        // to be placed.
        tooltipPanel.addUIElement(tooltip).inTL(x, y);
    }

    /**
     * A sub-panel covering this rectangle, drawn by the plugin.
     */
    public CustomPanelAPI createPanel(CustomPanelAPI panel, CustomUIPanelPlugin plugin) {
        CustomPanelAPI subPanel = panel.createCustomPanel(width, height, plugin);
        // Placed at the root offsets, so panel must be the root panel the rectangles are measured
        // from.
        panel.addComponent(subPanel).inTL(x, y);
        return subPanel;
    }

    public float getWidth() {
        return width;
    }
}
