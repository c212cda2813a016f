package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.ShipAPI;

/**
 * Cargo module of the granary hulls. Its sprite helper is shared with AL_GranaryFuelModule, which
 * swaps the hull to its fuel sprite.
 */
public class AL_GranaryCargoModule extends BaseHullMod {
    /**
     * Graphics category that holds the granary sprites, keyed by sprite id.
     */
    private static final String SPRITE_CATEGORY = "ships";

    /**
     * Static so the fuel module can swap sprites through it too; spriteId must name an entry in
     * the "ships" graphics category.
     */
    public static void changeSprite(ShipAPI ship, String spriteId) {
        ship.setSprite(SPRITE_CATEGORY, spriteId);
    }
}
