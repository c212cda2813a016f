/*
 * On-hit effect for a projectile that hits a ship at a known point. It sprays fast particles in
 * all directions, along with slower ones heading outward from the target's center. It then calls
 * explode, which adds sound, explosion, glow, light and ripple and needs only the engine and a
 * point.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;

import data.scripts.utils.AL.ALMisc;

import java.awt.Color;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.dark.shaders.light.LightShader;
import org.dark.shaders.light.StandardLight;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_ElectricalCannonOnHit implements OnHitEffectPlugin {
    private static final Color EXPLOSION_COLOR = new Color(50, 50, 255, 255);
    private static final int NUM_PARTICLES = 10;
    private static final Color PARTICLE_COLOR = new Color(50, 50, 255, 255);

    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) {
        if (!(target instanceof ShipAPI) || point == null || projectile == null) return;

        // Each of the 10 passes adds one radial particle at 100 to 400 speed and two outward ones,
        // 30 particles in all.
        for (int x = 0; x < NUM_PARTICLES; x++) {
            engine.addHitParticle(point, MathUtils.getPointOnCircumference(null, MathUtils.getRandomNumberInRange(100f, 400f),
                            (float) Math.random() * 360f), 5F, 1f,
                    MathUtils.getRandomNumberInRange(0.3f, 0.5f), PARTICLE_COLOR);
            for (int i = 0; i <= 1; i++) {
                // Direction from the target's center to the hit point, rotated up to 90 degrees
                // either way so the particles leave the hit side.
                Vector2f dir = VectorUtils.getDirectionalVector(target.getLocation(), point);
                VectorUtils.rotate(dir, ((float) Math.random() * 180f - 90f), dir);
                // X and y get separate random factors from 50 to 150, which skews each particle's
                // direction a little further.
                Vector2f vec = new Vector2f(dir.x * ((float) Math.random() * 100f + 50f), dir.y * ((float) Math.random() * 100f + 50f));
                engine.addHitParticle(point, vec, (float) Math.random() * 15f + 15f, 1f,
                        1.4f, PARTICLE_COLOR);
            }
        }

        explode(engine, point);
    }

    public static void explode(CombatEngineAPI engine, Vector2f point) {
        Global.getSoundPlayer().playSound("AL_electricalcannon_impact", 1f, 1f, point, ALMisc.ZERO);

        engine.spawnExplosion(point, ALMisc.ZERO, EXPLOSION_COLOR, 250f, 0.5f);
        engine.addSmoothParticle(point, ALMisc.ZERO, 150f, 1f, 0.4f, EXPLOSION_COLOR);

        // Light of radius 450 starts at intensity 0.5 and fades over 0.75 seconds.
        StandardLight light = new StandardLight(point, ALMisc.ZERO, ALMisc.ZERO, null);
        light.setColor(PARTICLE_COLOR);
        light.setSize(450f);
        light.setIntensity(0.5f);
        light.fadeOut(0.75f);
        LightShader.addLight(light);

        RippleDistortion ripple = new RippleDistortion(point, ALMisc.ZERO);
        ripple.setSize(400f);
        ripple.setIntensity(60f);
        ripple.setFrameRate(120f);
        // The ripple grows in size over one second while its intensity fades out over the same
        // time.
        ripple.fadeInSize(1f);
        ripple.fadeOutIntensity(1f);
        DistortionShader.addDistortion(ripple);
    }
}
