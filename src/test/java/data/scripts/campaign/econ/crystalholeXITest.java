/*
 * Checks that the crystalholeXI condition adds 0.25 flat accessibility and 0.1 production quality
 * to its market, that applying it twice does not stack, that unapply restores the earlier values,
 * and that its tooltip states both bonuses as percentages.
 */
package data.scripts.campaign.econ;

import com.fs.starfarer.api.combat.StatBonus;
import com.fs.starfarer.api.standin.Market;
import com.fs.starfarer.api.standin.Tooltip;
import data.TestGame;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

public class crystalholeXITest {

    @Test
    public void raisesAccessibilityAndProductionQualityWhileAppliedAndSaysSo() {
        TestGame.reset();
        Market market = new Market("unos", "Unos Station", 5);
        // Starting from 0.5 accessibility, the bonus should give 0.5 + 0.25 = 0.75.
        market.accessibilityMod.modifyFlat("base", 0.5f);
        crystalholeXI condition = new crystalholeXI();
        condition.init(market, "Crystal Hole XI");
        StatBonus quality = market.getStats().getDynamic().getMod("production_quality_mod");
        condition.apply("crystalholeXI");
        // A second apply with the same id leaves the totals unchanged.
        condition.apply("crystalholeXI");
        assertEquals(0.75f, market.accessibilityMod.getFlatBonus(), 1e-6f);
        assertEquals(0.1f, quality.getFlatBonus(), 1e-6f);
        condition.unapply("crystalholeXI");
        assertEquals(0.5f, market.accessibilityMod.getFlatBonus(), 1e-6f);
        assertEquals(0f, quality.getFlatBonus(), 1e-6f);

        Tooltip tooltip = new Tooltip();
        condition.createTooltipAfterDescription(tooltip, false);
        // 0.25 and 0.1 are shown as +25% and +10%.
        assertEquals(Arrays.asList("+25% accessibility.", "+10% ship production quality."), tooltip.lines);
    }
}
