/*
 * Handles a projectile hitting a ship's hull, where a 20% roll picks between a heavy result, which
 * bursts three particles and adds stronger corrosion, and a light result that only adds weaker
 * corrosion. Shield hits and non-ship targets get nothing.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;

import data.scripts.plugins.AL_FieryCorrosionPlugin;

import java.awt.Color;

import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_FFCannonOnHitEffect implements OnHitEffectPlugin {

    private static final float CHANCE = 0.2f;  // 触发几率20%
    private static final int NUM_PARTICLES = 3;  // 生成的粒子数量
    private static final Color PARTICLE_COLOR = new Color(255,200,170,255);  // 粒子颜色

    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) {
        // A special effect will only work correctly on actual ships (and not shields or asteroids)
        if (shieldHit == false && target instanceof ShipAPI) {

            // The two branches differ only in the first and fourth corrosion arguments, 1 and 200
            // here against 0.1 and 100 otherwise.
            if (Math.random() < CHANCE){
                for (int x = 0; x < NUM_PARTICLES; x++) {  // 循环生成粒子
                    Vector2f dir = VectorUtils.getDirectionalVector(target.getLocation(), point);  // 获取方向向量
                    // A uniform turn over a full 360 degrees makes each particle's heading random,
                    // whatever side of the ship was hit.
                    VectorUtils.rotate(dir, (float) Math.random() * 360f - 180f, dir);  // 随机旋转
                    // The x and y parts get separate random factors of 35–105, so speed and
                    // heading both vary a little per particle.
                    Vector2f vec = new Vector2f(dir.x * ((float) Math.random() * 70f + 35f), dir.y * ((float) Math.random() * 70f + 35f));  // 计算粒子速度
                    engine.addHitParticle(point, vec, (float) Math.random() * 15f + 5f, 1f, 1.2f, PARTICLE_COLOR);  // 生成粒子
                }

                AL_FieryCorrosionPlugin.AddCorrosion(1f,projectile.getSource(),(ShipAPI) target,200f,2.0f,point,30f);
            }else{
                AL_FieryCorrosionPlugin.AddCorrosion(0.1f,projectile.getSource(),(ShipAPI) target,100f,2.0f,point,30f);
            }
            }
        }
}
