package data.scripts.campaign.ration;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.AL_OriginemManager;

import java.awt.Color;

/**
 * The ration card: its gil balance and its level. The level follows Originem's relation with the
 * player, and each level gives a larger discount on the center's goods.
 */
public class AL_RationCardData {
    /**
     * The special item that stands for the card in the player's cargo.
     */
    private static final String CARD_ITEM_ID = "AL_ration_card";
    /**
     * Must equal the number of LEVEL_COLORS and of "AL_ration_card_" sprites, which are numbered
     * from 1.
     */
    private static final int MAX_LEVEL = 5;
    private static final float DISCOUNT_PER_LEVEL = 0.025f;
    private static final Color[] LEVEL_COLORS = {
            new Color(200, 200, 200),
            new Color(120, 230, 120),
            new Color(100, 170, 255),
            new Color(190, 120, 255),
            new Color(255, 200, 60)
    };

    /**
     * Not bounded here; callers check the balance before calling decrease.
     */
    private float balance = 0f;
    private int level = 1;

    public AL_RationCardData() {
        // Takes the level from the current relation at once, so a new card does not always start
        // at level 1.
        refreshLevel();
    }

    /**
     * The card kept by the ration center.
     */
    public static AL_RationCardData getCurCardData() {
        return AL_RationCenterManager.getInstance().getCard();
    }

    public static boolean doesPlayerHasCard() {
        // Matches on item id alone, so any number of cards counts as having one.
        for (CargoStackAPI stack : Global.getSector().getPlayerFleet().getCargo().getStacksCopy()) {
            if (stack.isSpecialStack() && stack.getSpecialDataIfSpecial().getId().equals(CARD_ITEM_ID)) {
                return true;
            }
        }
        return false;
    }

    public static void addGilGainText(TextPanelAPI textPanel, float gil) {
        String gilString = AL_RationCenterManager.getGilString(gil);
        textPanel.addPara(AL_RationCenterManager.ration_i18n.format("gil_gain", gilString));
        textPanel.highlightFirstInLastPara(gilString, Misc.getPositiveHighlightColor());
    }

    public static void addGilLossText(TextPanelAPI textPanel, float gil) {
        String gilString = AL_RationCenterManager.getGilString(gil);
        textPanel.addPara(AL_RationCenterManager.ration_i18n.format("gil_loss", gilString));
        textPanel.highlightFirstInLastPara(gilString, Misc.getNegativeHighlightColor());
    }

    public void increase(float gil) {
        balance += gil;
    }

    public void decrease(float gil) {
        balance -= gil;
    }

    /**
     * Level 1 up to a relation of 0.25 with Originem, then one more level per 0.25: a relation of
     * 1 gives level 5. No Originem yet, or a negative relation, gives level 1.
     */
    public void refreshLevel() {
        PersonAPI originem = AL_OriginemManager.getOriginem();
        float rel = originem == null ? 0f : Math.max(0f, originem.getRelToPlayer().getRel());
        // The small margin keeps a relation stored as 0.7499999 from falling one level short.
        level = Math.min(MAX_LEVEL, 1 + (int) (rel * (MAX_LEVEL - 1) + 0.001f));
    }

    public String getLevelString() {
        return String.valueOf(level);
    }

    public Color getLevelColor() {
        // refreshLevel keeps level within 1 to MAX_LEVEL, so the index stays within the array.
        return LEVEL_COLORS[level - 1];
    }

    /**
     * The share taken off the center's prices: 0.025 per level, so 0.125 at level 5.
     */
    public float getDiscount() {
        return DISCOUNT_PER_LEVEL * level;
    }

    public float getBalance() {
        return balance;
    }

    /**
     * The card picture drawn over the item icon, one per level.
     */
    public String getCardSpriteName() {
        return Global.getSettings().getSpriteName("ui", "AL_ration_card_" + level);
    }
}
