package data.scripts.utils;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;

import data.scripts.util.MagicRender;
import data.scripts.utils.AL.ALMisc;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

/**
 * for rendering: random effect sprites, and MagicRender calls that never hand their vectors over
 */
public class AL_RenderMethods {

    /**
     * Indexes run 0 to 3, one digit wide, so the keys read AL_fiery_0 to AL_fiery_3, and all of
     * them must exist in the fx category.
     */
    private static final int FIERY_SPRITE_COUNT = 4;

    /**
     * Indexes 0 to 29 are padded to two digits, so the files are AL_lightning_00.png to
     * AL_lightning_29.png.
     */
    private static final int ARC_SPRITE_COUNT = 30;

    /**
     * Keys run AL_adjust_particle_0 to AL_adjust_particle_2.
     */
    private static final int ADJUST_PARTICLE_SPRITE_COUNT = 3;

    /**
     * One of the fire puffs, a new sprite each call so its size and colour are the caller's own.
     */
    public static SpriteAPI getRandomFierySprite() {
        return Global.getSettings().getSprite("fx", "AL_fiery_" + generateRandomIndexString(0, FIERY_SPRITE_COUNT - 1));
    }

    /**
     * One of the lightning arc pictures.
     */
    public static SpriteAPI getRandomArcSprite() {
        // Looked up by file path, not by a category and key like the other two.
        return Global.getSettings().getSprite("graphics/effect/AL_lightning/AL_lightning_"
                + generateRandomIndexString(0, ARC_SPRITE_COUNT - 1) + ".png");
    }

    /**
     * One of the particle clouds of the adjust system.
     */
    public static SpriteAPI getRandomAdjustParticleSprite() {
        return Global.getSettings().getSprite("fx", "AL_adjust_particle_" + generateRandomIndexString(0, ADJUST_PARTICLE_SPRITE_COUNT - 1));
    }

    /**
     * A random index from min to max, both included, padded with zeros to as many digits as max
     * has: (0, 29) gives "00" to "29".
     */
    public static String generateRandomIndexString(int min, int max) {
        // nextInt's bound is the number of possible values. A max below min makes it throw an
        // IllegalArgumentException.
        int index = min + ALMisc.RANDOM.nextInt(max - min + 1);
        // Only max sets the width, so with (5, 10) the index 7 reads "07".
        int digits = String.valueOf(max).length();
        // With max 29 the pattern is "%02d".
        return String.format("%0" + digits + "d", index);
    }

    /**
     * MagicRender.battlespace with copies of the vectors, so a shared vector such as ALMisc.ZERO
     * or a projectile's location is never moved by the renderer.
     */
    public static void battlespaceRender(SpriteAPI sprite, Vector2f loc, Vector2f vel, Vector2f size, Vector2f growth,
                                         float angle, float spin, Color color, boolean additive,
                                         float fadeIn, float full, float fadeOut) {
        // Only the vectors are copied. The sprite and the colour are passed as given.
        MagicRender.battlespace(sprite, new Vector2f(loc), new Vector2f(vel), new Vector2f(size), new Vector2f(growth),
                angle, spin, color, additive, fadeIn, full, fadeOut);
    }

    /**
     * MagicRender.objectspace with copies of the vectors, as battlespaceRender.
     */
    public static void objectspaceRender(SpriteAPI sprite, CombatEntityAPI anchor, Vector2f offset, Vector2f vel,
                                         Vector2f size, Vector2f growth, float angle, float spin, boolean parent,
                                         Color color, boolean additive, float fadeIn, float full, float fadeOut,
                                         boolean fadeOnDeath) {
        // offset is measured from the anchor, not from the world origin.
        MagicRender.objectspace(sprite, anchor, new Vector2f(offset), new Vector2f(vel), new Vector2f(size),
                new Vector2f(growth), angle, spin, parent, color, additive, fadeIn, full, fadeOut, fadeOnDeath);
    }
}
