/*
 * Runs two independent jobs each frame. Every 0.1 seconds of unpaused time it puffs an explosion
 * at the beam's origin, sized by beam brightness. On frames where the beam dealt damage, it adds a
 * lens flare at the beam end, plus corrosion when a live ship is struck on hull or outside its
 * shield.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.BeamEffectPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.plugins.AL_FieryCorrosionPlugin;
import data.scripts.util.MagicLensFlare;

import java.awt.Color;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_PrecollimationBeamEffect implements BeamEffectPlugin{
    private static final Color START_COLOR=new Color(120,0,255,255);
    private static final float EXPLOSION_RADIUS=80f;
    private static final float EXPLOSION_DURATION=0.25f;
    //爆炸粒子间隔设定。
	private final IntervalUtil iter ;
	public AL_PrecollimationBeamEffect() {
		this.iter = new IntervalUtil(0.1f, 0.1f);
	}
    @Override
    public void advance(
            final float amount,
            final CombatEngineAPI engine,
            final BeamAPI beam){
        //暂停跳过
        if(engine.isPaused()){
            return;
        }
	    iter.advance(amount);
	    // Paused frames have already returned, so the timer only counts combat time.
	    if (iter.intervalElapsed()) {
	        //获取激光源坐标。
	        final Vector2f origin=beam.getFrom();
	        //获取舰船速度。
	        final Vector2f shipVel=beam.getSource().getVelocity();
	        //根据激光角度计算爆炸速度。
	        final float angle=VectorUtils.getAngle(origin, beam.getTo());
	        // The circle is centred on the ship's velocity. The result is that velocity plus a
	        // push of 40..200 along the beam's direction.
	        final Vector2f vel =MathUtils.getPointOnCircumference(shipVel,MathUtils.getRandomNumberInRange(40,200), angle);
		
	        final float level=beam.getBrightness();
		        // 生成于激光枪的from点，速度为战炮速度，颜色见上，边长EXPLOSION_RADIUS*系数0.3f*亮度，持续0.25f
		        engine.spawnExplosion(origin, vel, START_COLOR, EXPLOSION_RADIUS * level *0.3f, EXPLOSION_DURATION);
	    }
        if(beam.didDamageThisFrame()){
            // 获取激光目标
            final CombatEntityAPI target=beam.getDamageTarget();
            //只对舰船处理腐蚀
            if(target instanceof ShipAPI){
                final ShipAPI theShip=(ShipAPI)target;
            //单位死亡则停止
                if(!theShip.isAlive()){
                    // A dead ship returns here, which also skips the flare for that frame.
                    return;
                }
                final ShipAPI theSource=beam.getSource();
                //目标未开盾或终点不在护盾范围内时
                if(theShip.getShield()==null || !theShip.getShield().isOn() || !theShip.getShield().isWithinArc(beam.getTo())){
                    //在终点生成腐蚀
                    AL_FieryCorrosionPlugin.AddCorrosion(0.5f,theSource,theShip,250f,1f,beam.getTo(),60f);
                }
            }
            //在终点生成闪光
            MagicLensFlare.createSharpFlare(engine, beam.getSource(),beam.getTo(),5, 200, 0f, START_COLOR,Color.white);
        }
    }
}
