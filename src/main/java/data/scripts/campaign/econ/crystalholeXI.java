/*
 * Market condition that, while applied, adds flat bonuses to accessibility and to the dynamic
 * "production_quality_mod" stat. It removes both under the same id on unapply and lists them in
 * its tooltip.
 */
package data.scripts.campaign.econ;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.impl.campaign.econ.BaseMarketConditionPlugin;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

public class crystalholeXI extends BaseMarketConditionPlugin {

    /**
     * Flat addend to accessibility; 0.25 appears in the tooltip as +25%.
     */
    private static final float ACCESSIBILITY_BONUS = 0.25f;
    private static final float PRODUCTION_BONUS = 0.1f;

    @Override
    public void apply(String id) {
        // Both modifiers are keyed by id, so unapply removes exactly these two entries and leaves
        // other sources untouched.
        market.getAccessibilityMod().modifyFlat(id, ACCESSIBILITY_BONUS, getName());
        market.getStats().getDynamic().getMod("production_quality_mod").modifyFlat(id, PRODUCTION_BONUS, getName());
    }

    @Override
    public void unapply(String id) {
        market.getAccessibilityMod().unmodify(id);
        market.getStats().getDynamic().getMod("production_quality_mod").unmodify(id);
    }

    @Override
    public void createTooltipAfterDescription(TooltipMakerAPI tooltip, boolean expanded) {
        super.createTooltipAfterDescription(tooltip, expanded);

        tooltip.addPara("%s " + Global.getSettings().getString("vanilla", "accessibility") + ".",
                10f, Misc.getHighlightColor(), "+25%");
        tooltip.addPara("%s " + Global.getSettings().getString("vanilla", "productionQuality") + ".",
                10f, Misc.getHighlightColor(), "+10%");
    }
}
