/*
 * A ship system that records the ship's position when it starts, draws shrinking gather sprites
 * and occasional lens flares at that point while it runs, and detonates an energy explosion there
 * when it ends. runOnce links the two calls: apply records the location on the first call after a
 * reset, and unapply explodes only if that happened, then resets the flag. All effects use the
 * recorded point, so the blast stays where the ship was at activation even if the ship has moved.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;
import com.fs.starfarer.api.loading.DamagingExplosionSpec;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.util.MagicLensFlare;
import data.scripts.util.MagicRender;
import data.scripts.utils.AL.ALMisc;

import java.awt.Color;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_EddyDisplacerStats extends BaseShipSystemScript {

    private static final Color EXPLODE_COLOR = new Color(50, 200, 255, 255);
    private static final Color GATHER_COLOR = new Color(50, 200, 255, 100);
    /**
     * Random 0.05–0.1 s spacing between gather sprites.
     */
    private IntervalUtil effectInterval = new IntervalUtil(0.05f, 0.1f);
    /**
     * Copied from the entity's location, so later movement of the ship does not move the recorded
     * point.
     */
    private Vector2f recordedLocation = new Vector2f();
    private boolean runOnce = false;

    @Override
    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
        // The location is recorded before the ShipAPI check, on the first call of each activation.
        if (!runOnce) {
            recordedLocation = new Vector2f(stats.getEntity().getLocation());
            runOnce = true;
        }

        CombatEngineAPI engine = Global.getCombatEngine();

        if (!(stats.getEntity() instanceof ShipAPI)) {
            return;
        }

        ShipAPI ship = (ShipAPI) stats.getEntity();

        if (state == State.IN) {
            effectInterval.advance(engine.getElapsedInLastFrame());

            if (effectInterval.intervalElapsed()) {
                // The sprite key suffix is 0 or 1 at random, picking between two explosion
                // textures.
                SpriteAPI sprite = Global.getSettings().getSprite("fx", "AL_spec_explosion" + MathUtils.getRandomNumberInRange(0, 1));

                float size = 800;
                // The negative growth makes the 800-unit sprite shrink toward the point, faster as
                // charge builds: 500 units/s at effectLevel 0, 2500 at 1.
                float reduce = 500.0F + 2000.0F * effectLevel;
                MagicRender.battlespace(sprite,
                        recordedLocation,
                        ALMisc.ZERO,
                        new Vector2f(size, size),
                        new Vector2f(-reduce, -reduce),
                        MathUtils.getRandomNumberInRange(0f, 360f),
                        0f,
                        GATHER_COLOR,
                        true,
                        0.3f,
                        0.0F,
                        0.3f);
            }
        }

        // Roughly a one-in-ten chance per frame in every state; flare thickness and length scale
        // with effectLevel, so at level 0 the flare has zero length.
        if (ALMisc.RANDOM.nextFloat() < 0.1f) {
            MagicLensFlare.createSharpFlare(engine,
                    ship,
                    recordedLocation,
                    3f + 15f * effectLevel,
                    600f * effectLevel,
                    0f,
                    EXPLODE_COLOR,
                    Color.white);
        }
    }

    @Override
    public void unapply(MutableShipStatsAPI stats, String id) {
        if (!(stats.getEntity() instanceof ShipAPI)) {
            return;
        }

        ShipAPI ship = (ShipAPI) stats.getEntity();

        CombatEngineAPI engine = Global.getCombatEngine();

        // Prevents an explosion when unapply runs without a recorded location, including a second
        // unapply after one explosion.
        if (!runOnce) {
            return;
        }

        runOnce = false;

        final float radius = 400f;
        final float coreRadius = 200f;
        final float duration = 1f;
        final float maxDamage = 1500f;
        final float particleSizeMin = 6;
        final float particleSizeRange = 10;
        final float particleDuration = 0.5f;

        final int particleCount = 150;

        // Full 1500 damage within 200 units, falling to the minimum of 0 at the 400-unit edge.
        final DamagingExplosionSpec explosionSpec = new DamagingExplosionSpec(duration,
                radius,
                coreRadius,
                maxDamage,
                0.0F,
                CollisionClass.PROJECTILE_NO_FF,
                CollisionClass.PROJECTILE_NO_FF,
                particleSizeMin,
                particleSizeRange,
                particleDuration,
                particleCount,
                EXPLODE_COLOR,
                EXPLODE_COLOR);

        explosionSpec.setDamageType(DamageType.ENERGY);
        explosionSpec.setUseDetailedExplosion(true);
        explosionSpec.setSoundSetId("AL_eddydisplacer_explode");

        engine.spawnDamagingExplosion(explosionSpec, ship, recordedLocation);

        for (int i = 0; i < 2; i++) {
            SpriteAPI sprite = Global.getSettings().getSprite("fx", "AL_spec_explosion" + MathUtils.getRandomNumberInRange(0, 1));

            // Positive growth here makes these burst sprites expand outward, unlike the shrinking
            // gather sprites.
            float size = MathUtils.getRandomNumberInRange(500f, 700f);
            float reduce = MathUtils.getRandomNumberInRange(200f, 400f);
            MagicRender.battlespace(sprite,
                    recordedLocation,
                    ALMisc.ZERO,
                    new Vector2f(size, size),
                    new Vector2f(reduce, reduce),
                    MathUtils.getRandomNumberInRange(0f, 360f),
                    0f,
                    EXPLODE_COLOR,
                    true,
                    0.1F,
                    0.0F,
                    0.3f);
        }

        float lifetime = 0.8f;

        RippleDistortion Rip = new RippleDistortion();
        Rip.setLocation(recordedLocation);
        Rip.setIntensity(150f);
        Rip.setLifetime(lifetime);
        // 60 frames spread over the 0.8 s lifetime, giving 75 frames per second, so the ripple
        // animation plays once across its life.
        Rip.setFrameRate(60f / lifetime);
        Rip.setCurrentFrame(0);
        // The ripple matches the 400-unit blast radius and reaches full size in its first quarter
        // of life.
        Rip.setSize(radius);
        Rip.fadeInSize(lifetime * 0.25f);
        Rip.fadeOutIntensity(lifetime);
        Rip.flip(true);
        DistortionShader.addDistortion(Rip);
    }
}
