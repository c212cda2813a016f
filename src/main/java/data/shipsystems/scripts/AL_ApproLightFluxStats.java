/*
 * Ship system visual that, while the game is not paused and the effect level exceeds 0.4, sprays
 * two glowing particles and two fiery sprites per call. They start from random points within half
 * the ship's collision radius. apply changes no stats, so unapply has nothing to undo, and
 * getStatusData shows a single localized line.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;

import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL.References;
import data.scripts.utils.AL_RenderMethods;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_ApproLightFluxStats extends BaseShipSystemScript {
    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
        ShipAPI ship = (ShipAPI)stats.getEntity();
        CombatEngineAPI engine = Global.getCombatEngine();
        if (engine.isPaused()) {
            return;
        }
        if ((ship != null) && (effectLevel > 0.4f)) {
            Vector2f loc = ship.getLocation();
            for (int i = 0; i < 2; i++) {
                Vector2f spawnpoint = MathUtils.getRandomPointInCircle(loc, ship.getCollisionRadius() * 0.5f);
                // The velocity is a random vector up to 400 long in any direction, shared by the
                // particle and the sprite of the same pass.
                Vector2f dir = MathUtils.getRandomPointInCircle(null, 400f);
                float size = MathUtils.getRandomNumberInRange(8f, 24f);
                int rg = MathUtils.getRandomNumberInRange(20, 120);
                // Red and green share one value, so the hue stays in the grey-to-blue range.
                Color color = new Color(rg, rg, MathUtils.getRandomNumberInRange(150, 255));
                engine.addSmoothParticle(spawnpoint, dir, size, effectLevel * (float)Math.random(), (float)Math.random() * 0.6f + 0.4f, color);
                size = MathUtils.getRandomNumberInRange(80f, 120f);
                Vector2f sizeV = new Vector2f(size, size);
                float growth = MathUtils.getRandomNumberInRange(15f, 60f);
                Vector2f growthV = new Vector2f(growth, growth);
                float duration = ALMisc.RANDOM.nextFloat() * 0.3f + 0.2f;
                // The duration of 0.2 to 0.5 is split 20/40/40: for 0.5 that is 0.1 fade-in, 0.2
                // full and 0.2 fade-out.
                float fadeIn = duration * 0.2f;
                float fullTime = duration * 0.4f;
                float fadeOut = duration - fadeIn - fullTime;
                float spin = ALMisc.RANDOM.nextFloat() * 10.0f - 5.0f;
                // The sprite faces outward from the ship centre toward its spawn point, turned up
                // to 90 degrees either way.
                float angle = VectorUtils.getAngle(loc, spawnpoint) + MathUtils.getRandomNumberInRange(-90.0f, 90.0f);
                SpriteAPI sprite = AL_RenderMethods.getRandomFierySprite();
                AL_RenderMethods.battlespaceRender(sprite, spawnpoint, dir, sizeV, growthV, angle, spin, color, true, fadeIn, fullTime, fadeOut);
            }
        }
    }

    public void unapply(MutableShipStatsAPI stats, String id) {}

    public StatusData getStatusData(int index, State state, float effectLevel) {
        if (index == 0) {
            return new StatusData(References.sys_i18n.format("alf0"), false);
        }
        return null;
    }
}
