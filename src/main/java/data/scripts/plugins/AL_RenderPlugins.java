/*
 * A combat plugin that ages a shared list of grid animations each frame, drops the finished ones
 * and draws the rest in world space. Every 0.1 seconds it also adds a particle sprite to each
 * living non-fighter ship that has the AL_AdjustSystem hull mod and flux above 0.33.
 * GridAnime.AddNewGridAnime appends animations to the gridAnimeList of AL_DataContainer.LocalData,
 * which advance and renderInWorldCoords both read. Each grid is drawn in two passes: the first
 * builds an alpha mask and the second draws the coloured grid through that mask.
 */
package data.scripts.plugins;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ViewportAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import data.scripts.util.MagicRender;
import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL_RenderMethods;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.lazywizard.lazylib.FastTrig;
import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector2f;

public class AL_RenderPlugins extends BaseEveryFrameCombatPlugin {

    /**
     * A fixed 0.1 second interval, so the flux check runs about ten times a second rather than
     * every frame.
     */
    private IntervalUtil adjustInterval = new IntervalUtil(0.1f, 0.1f);

    private CombatEngineAPI engine;

    @Override
    public void init(CombatEngineAPI engine) {
        this.engine = engine;
    }

    @Override
    public void advance(float amount, List<InputEventAPI> events) {
        // While paused, grids neither age nor get removed, but renderInWorldCoords still draws
        // them, so they stay frozen on screen.
        if (engine == null || engine.isPaused()) {
            return;
        }

        AL_DataContainer.LocalData data = AL_DataContainer.LocalData.getCurrent(engine);

        List<GridAnime> grids = data.gridAnimeList;

        // Finished grids are gathered here and removed after the loop, because removing inside a
        // for-each would throw ConcurrentModificationException.
        List<GridAnime> gridToRemove = new ArrayList<>(2);
        for(GridAnime grid : grids){
            if(!grid.advance(amount)){
                gridToRemove.add(grid);
            }
        }
        grids.removeAll(gridToRemove);

        adjustInterval.advance(amount);
        if(adjustInterval.intervalElapsed()) {
            List<ShipAPI> ships = engine.getShips();
            for (ShipAPI ship : ships) {
                if (!ship.isAlive() || ship.isFighter()) continue;

                float fluxLevel = ship.getFluxLevel();
                if (fluxLevel > 0.33f && ship.getVariant().hasHullMod("AL_AdjustSystem")) {
                    // The particle sprite spans 3.2 times the ship's collision radius.
                    float radius = ship.getCollisionRadius() * 3.2f;
                    // Maps flux 0.33 to 1 onto opacity 0 to 1. For example, flux 0.66 gives 0.33 /
                    // 0.67 ≈ 0.49, so alpha is about 0.49 × 180 ≈ 88.
                    float opacity = (fluxLevel - 0.33f) / 0.67f;
                    Color color = new Color(255, 255, 255, (int) (opacity * 180f));
                    MagicRender.objectspace(

                            AL_RenderMethods.getRandomAdjustParticleSprite(),
                            ship,
                            new Vector2f(),
                            new Vector2f(),
                            new Vector2f(radius, radius),
                            new Vector2f(),
                            MathUtils.getRandomNumberInRange(0f, 360f),
                            MathUtils.getRandomNumberInRange(45f, 90f),
                            false,
                            color,
                            true,
                            0.1f, 0f, 0.4f,
                            true
                    );
                }
            }
        }
    }

    @Override
    public void renderInWorldCoords(ViewportAPI viewport) {
        if (engine == null) return;

        AL_DataContainer.LocalData data = AL_DataContainer.LocalData.getCurrent(engine);

        List<GridAnime> grids = data.gridAnimeList;
        for(GridAnime grid : grids){
            grid.render();
        }
    }

    /**
     * One expanding grid effect. Its elapsed time grows toward duration, and that ratio drives
     * both the ring size and the fade.
     */
    public static class GridAnime{
        float maxRadius;
        float duration;
        float elapsed;
        float alphaMult;
        Color color;
        Vector2f loc;
        int index;
        float degree;

        /**
         * Picks one of four quarter-turn rotations, so grids differ in orientation.
         */
        private static final WeightedRandomPicker<Float> DEGREE_PICKER = new WeightedRandomPicker<>();
        static{
            DEGREE_PICKER.add(0f);
            DEGREE_PICKER.add(90f);
            DEGREE_PICKER.add(180f);
            DEGREE_PICKER.add(270f);
        }

        public GridAnime(float maxRadius, float duration, float alphaMult, Color color, Vector2f loc) {
            this.maxRadius = maxRadius;
            this.duration = duration;
            this.alphaMult = alphaMult;
            this.color = color;
            // Copies the location, so later changes to the caller's vector do not move the grid.
            this.loc = new Vector2f(loc);
            // Gives 0 or 1, which selects the sprite AL_bossgrid_0 or AL_bossgrid_1.
            index = ALMisc.RANDOM.nextInt(2);
            degree = DEGREE_PICKER.pick();
        }

        public static void AddNewGridAnime(float maxRadius, float duration, float alphaMult, Color color, Vector2f loc){
            AL_DataContainer.LocalData data = AL_DataContainer.LocalData.getCurrent();
            List<GridAnime> grids = data.gridAnimeList;
            grids.add(new GridAnime(maxRadius, duration, alphaMult, color, loc));
        }

        /**
         * Returns false once elapsed reaches duration and clamps elapsed there. The plugin then
         * removes the grid.
         */
        public boolean advance(float amount){
            elapsed += amount;
            if(elapsed >= duration){
                elapsed = duration;
                return false;
            }
            return true;
        }

        public void render(){
            float level = Math.min(1f, elapsed / duration);
            // The soft outer edge of the ring is 10% of the maximum radius wide.
            final float boardRange = maxRadius * 0.1f;
            final float size = maxRadius;

            final SpriteAPI gridSprite = Global.getSettings().getSprite("fx", "AL_bossgrid_" + index);
            gridSprite.setWidth(size * 2f);
            gridSprite.setHeight(size * 2f);
            gridSprite.setAngle(degree);

            // First pass writes only alpha: an expanding ring mask that the grid is then drawn through
            GL11.glColorMask(
                    false,
                    false,
                    false,
                    true);

            GL11.glPushMatrix();
            GL11.glTranslatef(loc.x, loc.y, 0f);
            // Writes zero alpha over a square one unit larger than the sprite on each side, which
            // clears the mask area before the ring is drawn.
            Misc.renderQuadAlpha(
                    0f - size - 1f,
                    0f - size - 1f,
                    size * 2f + 2f,
                    size * 2f + 2f,
                    Misc.zeroColor,
                    0f);

            GL11.glDisable(GL11.GL_TEXTURE_2D);   // FOR THE LOVE OF THE FLYING SPAGHETTI MONSTERE TAKE IT OFF!
            GL11.glEnable(GL11.GL_BLEND);

            float verts = 60f;
            // The ring grows to 90% of maxRadius. For example, maxRadius 500 at level 0.5 gives
            // 225.
            float radius = level * maxRadius * 0.9f;
            // The fan goes from alpha 0 at the centre to alpha 1 at the rim, so the mask brightens
            // toward the edge.
            GL11.glBegin(GL11.GL_TRIANGLE_FAN);

            GL11.glColor4f(
                    0f,
                    0f,
                    0f,
                    0f);
            GL11.glVertex2f(0f, 0f);
            GL11.glColor4f(
                    0f,
                    0f,
                    0f,
                    1f);
            for (int i = 0; i <= verts; i++) {
                // Each step is 6 degrees in radians. Running i from 0 to 60 inclusive repeats the
                // first point and closes the circle.
                float rad = (float) (360f / verts * i / 180f * Math.PI);
                GL11.glVertex2f(
                        (float) (radius * FastTrig.cos(rad)),
                        (float) (radius * FastTrig.sin(rad)));
            }
            GL11.glEnd();

            // The strip fades from alpha 1 just inside the rim (radius − 1, overlapping the fan)
            // to alpha 0 at radius + boardRange.
            GL11.glBegin(GL11.GL_QUAD_STRIP);
            for (int i = 0; i <= verts; i++) {
                float rad = (float) (360f / verts * i / 180f * Math.PI);
                float inRadius = radius - 1f;
                float outRadius = radius + boardRange;
                GL11.glColor4f(
                        0f,
                        0f,
                        0f,
                        1f);
                GL11.glVertex2f(
                        (float) (inRadius * FastTrig.cos(rad)),
                        (float) (inRadius * FastTrig.sin(rad)));
                GL11.glColor4f(
                        0f,
                        0f,
                        0f,
                        0f);
                GL11.glVertex2f(
                        (float) (outRadius * FastTrig.cos(rad)),
                        (float) (outRadius * FastTrig.sin(rad)));
            }
            GL11.glEnd();

            // cos(level·π/2) fades the mask from alphaMult at the start to 0 at the end. At level
            // 0.5 it is about 0.707 × alphaMult.
            gridSprite.setAlphaMult((float)FastTrig.cos(level * 0.5f * Math.PI) * alphaMult);
            // With only alpha writable, this multiplies the ring mask by the sprite's alpha, so
            // the mask takes the grid's shape.
            gridSprite.setBlendFunc(GL11.GL_DST_ALPHA, GL11.GL_ZERO);
            gridSprite.renderAtCenter(0f, 0f);
            // The matrix is popped here, so the second draw below uses world coordinates from loc
            // directly.
            GL11.glPopMatrix();

            // Colour writes are turned back on and alpha writes stay off, so the visible draw
            // below cannot disturb the mask. Alpha writes are restored after it.
            GL11.glColorMask(
                    true,
                    true,
                    true,
                    false);

            gridSprite.setAlphaMult(1f);
            gridSprite.setColor(color);
            // Blends the coloured grid into the scene, weighted by the mask alpha left in the
            // framebuffer.
            gridSprite.setBlendFunc(GL11.GL_DST_ALPHA, GL11.GL_ONE_MINUS_DST_ALPHA);
            gridSprite.renderAtCenter(loc.x, loc.y);
            // Restores all colour and alpha writes so that later rendering is unaffected.
            GL11.glColorMask(true, true, true, true);
        }
    }
}
