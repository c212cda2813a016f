/*
 * On each hit, adds corrosion when a ship is struck on the hull, places a ripple at the impact and
 * sprays twelve outward particles. One hit in four also spawns four flare launchers just outside
 * the target's outline. That same hit deals a quarter of the shot's damage again, directly on
 * shields or as an EMP arc on hull. All positions come from the hit point and from dir, the angle
 * from the target's centre out through that point.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;

import data.scripts.plugins.AL_FieryCorrosionPlugin;

import java.awt.Color;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_MoonLightLargeOnHit implements OnHitEffectPlugin {
    private static final Vector2f ZERO=new Vector2f();
    private static final Color color1=new Color(255,255,255);
    private static final Color color2=new Color(100,0,255,155);
    @Override
    public void onHit(
            final DamagingProjectileAPI projectile,
            final CombatEntityAPI target,
            final Vector2f point,
            final boolean shieldHit,
            final CombatEngineAPI engine) {
        if(!shieldHit && target instanceof ShipAPI){
// Add corrosion
            AL_FieryCorrosionPlugin.AddCorrosion(0.2f, projectile.getSource(), (ShipAPI) target, 400f, 3f, point, 60f);
        }
        //计算由目标中心指向击中点的方向。
        final float dir=VectorUtils.getAngle(target.getLocation(), point);
        //标准水波纹特效
        final RippleDistortion ripple=new RippleDistortion(point, ZERO);
        ripple.setSize(150);
        ripple.setIntensity(15);
        ripple.setFrameRate(180);
        ripple.fadeInSize(0.5f);
        ripple.fadeOutIntensity(0.5f);
        DistortionShader.addDistortion(ripple);
        //25%概率生成辐射弹。
        if((float)Math.random()<0.25f){
            // The search below depends only on point and dir. All four launchers therefore start
            // at the same spot and differ only in their random facing.
            for(int i=0; i<4; i++){
                // 获取生成点
                int check=5;
                Vector2f lastpoint;
                // Probes 5, 15, 25 and so on up to 95 units beyond the hit point along dir. When
                // the probe at 95 fails, check becomes 105 and the hit point itself is used.
                while(true){
                    //沿目标中心到击中点的方向，在击中点之外的太空中寻找一个点。
                    final Vector2f thispoint=MathUtils.getPointOnCircumference(point, check, dir);
                    //如果这个点不在目标的碰撞范围内，
                    if(!CollisionUtils.isPointWithinBounds(thispoint, target)){
                        //则记下这个点的坐标并跳出while循环。
                        lastpoint=thispoint;
                        break;
                    }
                    //检查点沿该方向再向外移动10，再次检查。
                    check+=10;
                    //若超过点位距离达100，仍没有找到击中点以外，则直接以击中点生成辐射弹。
                    if(check>=100){
                        lastpoint=point;
                        break;
                    }
                }
                //在该位置生成辐射弹发射器，朝向在背离目标的方向上随机偏转±90度。
                engine.spawnProjectile(projectile.getSource(), null, "AL_moonflarelauncher", lastpoint, dir+180*(float)(Math.random()-0.5), null);
            }
            //命中盾时直接造成1/4本次打击伤害，否则产生1/4本次打击伤害的闪电。
            if(shieldHit){
                // Shield hits take the quarter as energy damage with shield bypass turned off.
                engine.applyDamage(target, point, projectile.getDamageAmount()/4f, DamageType.ENERGY, 0, false, false, projectile.getSource());
            }else{
                // The arc carries the quarter as energy damage with zero EMP. Its 100000 range
                // means distance never stops it.
                engine.spawnEmpArc(projectile.getSource(), point, null, target, DamageType.ENERGY, projectile.getDamageAmount()/4f, 0, 100000, null, 10, color2, color1);
            }
        }
        //在击中点生成粒子。
        for(int i=0; i<12; i++){
            //随机选取一个角度，取击中点沿这个角度向外移动1的点。
            final float angle=(float)Math.random()*360;
            final Vector2f circum=MathUtils.getPointOnCircumference(point, 1, angle);
            //粒子速度方向指向外围，大小在60-180之间随机。
            final Vector2f vel=VectorUtils.getDirectionalVector(point, circum);
            // getDirectionalVector returns a unit vector, so the scale sets the speed directly: a
            // random 0..1 times 120, plus 60, gives 60..180.
            vel.scale((float)Math.random()*120+60);
            //生成粒子。大小8-16，亮度0-1，持续1。
            engine.addHitParticle(point, vel, MathUtils.getRandomNumberInRange(8f, 16f), MathUtils.getRandomNumberInRange(0f, 1f), 1, color2);


        }
    }
}
