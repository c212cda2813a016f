/*
 * Animates a charging weapon. While it fires, its four fire-point offsets close in toward the
 * mount as charge rises, a linked glow effect is locked to the current charge, and a ripple and
 * fire sound mark full charge. The offsets and the glow link are fetched on the first frame.
 * lastChargeLevel compares each frame with the one before, and fireSoundPlayed limits the
 * full-charge burst to once until a non-firing frame clears it.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import data.scripts.utils.AL.ALMisc;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lazywizard.lazylib.FastTrig;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_LightsCohesionEveryFrameEffect implements EveryFrameWeaponEffectPlugin{
	private boolean init = false;
	private float lastChargeLevel;
	private boolean fireSoundPlayed = false;
    private AL_BrainGlowEveryFrameEffect glowWeaponEffect;
	private Vector2f up; //起火点
	private Vector2f down; //起火点
	private Vector2f left; //起火点
	private Vector2f right; //起火点
	@Override
	public void advance(final float amount, final CombatEngineAPI engine, final WeaponAPI weapon) {
	    if(!init){
			weapon.ensureClonedSpec();
			//获取起火点坐标存起来
			up=weapon.getSpec().getTurretFireOffsets().get(0);
			down=weapon.getSpec().getTurretFireOffsets().get(1);
			left=weapon.getSpec().getTurretFireOffsets().get(2);
			right=weapon.getSpec().getTurretFireOffsets().get(3);
	        // 找到控制发光的的武器效果
	        for (WeaponAPI otherWeapon : weapon.getShip().getAllWeapons()) {
	            // Only the first weapon with this id is linked. If there is none, the field stays
	            // null and the lock and unlock calls are skipped.
	            if (otherWeapon.getId().equals("AL_Decorative_brainattacker")) {
	                glowWeaponEffect = (AL_BrainGlowEveryFrameEffect) otherWeapon.getEffectPlugin();
	                break;
	            }
	        }
	        init = true;
	    }
	    final float chargeLevel = weapon.getChargeLevel();
	    if (weapon.isFiring()) {
			// Maps charge 0..1 to a spread of 1..0. At charge 0.5 the spread is about 0.707, which
			// puts up at 28.3 and left at 56.6 from the origin.
			float invertLevel = (float) FastTrig.cos(Math.PI * chargeLevel * 0.5); //cos 90 = 0; cos 0 = 1
			final ShipAPI ship = weapon.getShip();

			// Lock the glow level
			if (glowWeaponEffect != null) {
				glowWeaponEffect.lockLevel(chargeLevel);
			}
	            
			// 充能不再上升：起火点收拢并播放循环音效
			if (lastChargeLevel >= chargeLevel) {
				invertLevel = 0;
	            
				Global.getSoundPlayer().playLoop("AL_lightscohesion_loop", weapon, 1f, 1f, weapon.getLocation(), ALMisc.ZERO);
			}
			final Vector2f supposedUp = new Vector2f(40*invertLevel, 0);
			final Vector2f supposedDown = new Vector2f(-40*invertLevel, 0);
			final Vector2f supposedLeft = new Vector2f(0, 80*invertLevel);
			final Vector2f supposedRight = new Vector2f(0, -80*invertLevel);
			final float angleToRotate = MathUtils.getShortestRotation(weapon.getCurrAngle(), weapon.getArcFacing() + ship.getFacing()+90);
			VectorUtils.rotate(supposedUp, angleToRotate);
			VectorUtils.rotate(supposedDown, angleToRotate);
			VectorUtils.rotate(supposedLeft, angleToRotate);
			VectorUtils.rotate(supposedRight, angleToRotate);
			up.set(supposedUp);
			down.set(supposedDown);
			left.set(supposedLeft);
			right.set(supposedRight);
	
			// Charge has fully cohesed, user is now firing
			if (chargeLevel == 1 && !fireSoundPlayed) {
				RippleDistortion distortion = new RippleDistortion(weapon.getLocation(), ALMisc.ZERO);
				distortion.setFrameRate(300F);
				distortion.setSize(200F);
				distortion.setIntensity(10F);
				distortion.fadeInSize(0.2f);
				distortion.fadeOutIntensity(0.2f);
				DistortionShader.addDistortion(distortion);

				Global.getSoundPlayer().playSound("AL_lightscohesion_fire", 1f, 1f, weapon.getLocation(), ALMisc.ZERO);
				fireSoundPlayed = true;
			}
		} else {
			// Not firing
			fireSoundPlayed = false;
	        // Unlock the glow level
	        if (glowWeaponEffect != null) {
	            glowWeaponEffect.unlockLevel();
	        }
		}
	
		lastChargeLevel = chargeLevel;
	}
}
