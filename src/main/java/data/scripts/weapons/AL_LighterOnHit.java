/*
 * On any hit it adds corrosion when a ship's hull is struck, then, whatever the target or shield
 * state, draws a ring of 30 fiery sprites flying out from the impact point at 300 units per second
 * and plays an impact sound. The corrosion call uses larger arguments than the other on-hit
 * effects here: 1.0, 1000, 4.0 and 80.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;

import data.scripts.plugins.AL_FieryCorrosionPlugin;
import data.scripts.utils.AL_RenderMethods;
import data.scripts.utils.AL_WeaponMethods;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_LighterOnHit implements OnHitEffectPlugin {
    private static final Color EXPLOSION_COLOR = new Color(120,20,255);
    private static final int NUM_PARTICLES = 30;
    private static final float EXPLOSION_RATE = 300f;

    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) {

        if (shieldHit == false && target instanceof ShipAPI) {
            AL_FieryCorrosionPlugin.AddCorrosion(1.0f,projectile.getSource(),(ShipAPI) target,1000f,4.0f,point ,80f);
        }

        // 冲击爆炸
        final float totalRad = (float) Math.PI*2;
        final float diff = totalRad/NUM_PARTICLES;
        // The end bound of 2π minus half a step stops float drift from adding a 31st pass near 2π,
        // giving exactly 30 angles 12 degrees apart.
        for (float rad = 0f; rad < totalRad - diff / 2f; rad += diff) {
            // Velocity of length 300 pointing along the current ring angle.
            final Vector2f vel = new Vector2f((float) Math.cos(rad) * EXPLOSION_RATE, (float) Math.sin(rad) * EXPLOSION_RATE);
            final Vector2f size = new Vector2f(100f,100f);
            // Each sprite is square with a random side of 80–110.
            size.scale(MathUtils.getRandomNumberInRange(0.8f,1.1f));
            SpriteAPI sprite = AL_RenderMethods.getRandomFierySprite();
            // Each sprite gets a random start rotation from 0 to 360 and a random spin of up to
            // 120 degrees per second either way, and its own copy of the impact point.
            AL_RenderMethods.battlespaceRender(sprite, new Vector2f(point), vel, size, new Vector2f(), MathUtils.getRandom().nextFloat()*360f,MathUtils.getRandomNumberInRange(-120f, 120f),   EXPLOSION_COLOR, true, 0.1f, 0.2f, 0.3f);
        }

        AL_WeaponMethods.playOnHitSound( "AL_lighter_impact", point);
    }

}
