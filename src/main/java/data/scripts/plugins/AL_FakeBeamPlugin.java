package data.scripts.plugins;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ViewportAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.input.InputEventAPI;

import de.unkrig.commons.nullanalysis.Nullable;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

/**
 * Draws beams that do nothing but look like one. The plugin keeps every beam it was handed until
 * its time and fade run out, so the caller may drop its reference at any point. The list lives in
 * the combat engine's custom data, so a new combat engine starts with none.
 */
public class AL_FakeBeamPlugin extends BaseEveryFrameCombatPlugin {
    private static final String KEY = "AL_FakeBeam";

    private CombatEngineAPI engine;

    /**
     * Starts a beam from `from` along angle for length, and returns it so the caller can move and
     * restyle it while it lives. It stays at full strength for duration seconds, then fades out over
     * fadeOutDuration; fadeInDuration (0 for none) ramps it in at the start. A null coreColor draws
     * only the beam in color, without a brighter core.
     */
    public static FakeBeam renderFakeBeam(Vector2f from, float length, float angle, float width, float duration,
                                          float fadeOutDuration, float fadeInDuration, @Nullable Color coreColor, Color color) {
        // from is copied and the end point is worked out once, so moving the beam later needs
        // setFrom or setTo.
        FakeBeam beam = new FakeBeam(new Vector2f(from), MathUtils.getPointOnCircumference(from, length, angle), width,
                duration, fadeOutDuration, fadeInDuration, coreColor, color);
        List<FakeBeam> beams = AL_DataContainer.getOrCreateList(KEY);
        beams.add(beam);
        return beam;
    }

    @Override
    public void init(CombatEngineAPI engine) {
        this.engine = engine;
    }

    @Override
    public void advance(float amount, List<InputEventAPI> events) {
        // While paused, beams neither age nor expire, but they are still drawn.
        if (engine == null || engine.isPaused()) return;
        List<FakeBeam> beams = AL_DataContainer.getOrCreateList(KEY, engine);
        // An explicit iterator lets expired beams be removed while the list is walked.
        final Iterator<FakeBeam> beamIter = beams.iterator();
        while (beamIter.hasNext()) {
            FakeBeam beam = beamIter.next();
            beam.advance(amount);
            // Checked after advancing, so a beam is drawn in no frame after it has expired.
            if (beam.isExpired()) beamIter.remove();
        }
    }

    @Override
    public void renderInWorldCoords(ViewportAPI viewport) {
        if (engine == null) return;
        // Draws even while the game is paused, so the beams stay on screen.
        for (FakeBeam beam : AL_DataContainer.<FakeBeam>getOrCreateList(KEY, engine)) {
            beam.render();
        }
    }

    public static class FakeBeam {
        private Vector2f from;
        private Vector2f to;
        private float width;
        // Time left at full strength.
        private float duration;
        private float fadeOutDuration;
        // Time spent fading since the full-strength time ran out.
        private float fadeElapsed = 0f;
        private final float fadeInDuration;
        private float elapsed = 0f;
        private float alphaMultiplier = 1f;
        @Nullable private final Color coreColor;
        private Color color;

        FakeBeam(Vector2f from, Vector2f to, float width, float duration, float fadeOutDuration, float fadeInDuration,
                 @Nullable Color coreColor, Color color) {
            this.from = from;
            this.to = to;
            this.width = width;
            this.duration = duration;
            this.fadeOutDuration = fadeOutDuration;
            this.fadeInDuration = fadeInDuration;
            this.coreColor = coreColor;
            this.color = color;
        }

        void advance(float amount) {
            elapsed += amount;
            if (duration > 0f) {
                duration -= amount;
                // The part of the frame past the full-strength time already counts as fading.
                if (duration < 0f) {
                    fadeElapsed = -duration;
                    duration = 0f;
                }
            } else {
                fadeElapsed += amount;
            }
        }

        boolean isExpired() {
            // With a fadeOutDuration of 0, the beam expires the same frame its full-strength time
            // runs out.
            return duration <= 0f && fadeElapsed >= fadeOutDuration;
        }

        /**
         * The alpha drawn this frame: the caller's multiplier, times the fade in and the fade out.
         */
        float getCurrentAlpha() {
            float alpha = alphaMultiplier;
            // Example: with a 0.5 s fade in, at 0.2 s the beam is drawn at 0.4 of its alpha.
            if (fadeInDuration > 0f) alpha *= Math.min(1f, elapsed / fadeInDuration);
            if (duration <= 0f) {
                // With no fade out time, the beam vanishes as soon as its full-strength time ends.
                alpha *= fadeOutDuration > 0f ? Math.max(0f, 1f - fadeElapsed / fadeOutDuration) : 0f;
            }
            return alpha;
        }

        void render() {
            float alpha = getCurrentAlpha();
            // A beam faded to nothing is not drawn at all.
            if (alpha <= 0f) return;
            float length = MathUtils.getDistance(from, to);
            float angle = VectorUtils.getAngle(from, to);
            // renderAtCenter places the sprite by its center, so the midpoint of the beam is used.
            Vector2f center = new Vector2f((from.x + to.x) * 0.5f, (from.y + to.y) * 0.5f);
            drawStrip(center, length, width, angle, color, alpha);
            if (coreColor != null) {
                // The core is drawn over the beam at 40 percent of its width.
                drawStrip(center, length, width * 0.4f, angle, coreColor, alpha);
            }
        }

        private static void drawStrip(Vector2f center, float length, float width, float angle, Color color, float alpha) {
            SpriteAPI sprite = Global.getSettings().getSprite("AL_trail", "trail_clean");
            // The sprite's x axis runs along the beam, so its width is the beam length.
            sprite.setWidth(length);
            sprite.setHeight(width);
            sprite.setAngle(angle);
            sprite.setColor(color);
            sprite.setAlphaMult(alpha);
            // Additive blend makes overlapping beams and the core brighten what lies beneath them.
            sprite.setAdditiveBlend();
            sprite.renderAtCenter(center.x, center.y);
        }

        public void setFrom(Vector2f from) {
            // Stores the vector itself, so a caller that keeps changing the same vector moves the
            // beam with it.
            this.from = from;
        }

        public void setTo(Vector2f to) {
            this.to = to;
        }

        public void setColor(Color color) {
            this.color = color;
        }

        /**
         * Gives the beam duration more seconds at full strength, from now; a fade already begun
         * starts over.
         */
        public void setDuration(float duration) {
            this.duration = duration;
            this.fadeElapsed = 0f;
        }

        public void setFadeOutDuration(float fadeOutDuration) {
            this.fadeOutDuration = fadeOutDuration;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public float getAlphaMultiplier() {
            return alphaMultiplier;
        }

        /**
         * Multiplies the fade in and fade out; 0 hides the beam without ending it.
         */
        public void setAlphaMultiplier(float alphaMultiplier) {
            this.alphaMultiplier = alphaMultiplier;
        }
    }
}
