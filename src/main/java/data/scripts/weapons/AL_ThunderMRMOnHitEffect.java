/*
 * Handles a projectile's impact with a push on the target, a ripple, two flares, a ring of
 * explosion puffs, two expanding glow sprites and a thunder sound. It also flames out enemy
 * missiles near the projectile. When the target is a ship, it applies buffs through the combat
 * buff manager, adding the second buff only when the hit landed on hull rather than shield. A hit
 * that reports no point does nothing at all.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;

import data.scripts.buff.AL_CombatBuffManager;
import data.scripts.buff.AL_CombatBuffSettle;
import data.scripts.util.MagicRender;
import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL_FlarefromTEM;

import java.awt.Color;
import java.util.List;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.AIUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_ThunderMRMOnHitEffect implements OnHitEffectPlugin {
    private static final Color CORE_COLOR = new Color(255, 255, 255, 200);
    private static final Color FLARE_COLOR = new Color(110, 80, 255, 200);
    private static final Color GLOW_COLOR = new Color(173, 150, 255);

    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) {
        if (point == null){
            return;
        }
        // Pushes the target along the projectile's direction of travel with strength 150.
        CombatUtils.applyForce(target, projectile.getVelocity(), 150);

        RippleDistortion ripple = new RippleDistortion(point, ALMisc.ZERO);
        ripple.setSize(300f);
        ripple.setIntensity(30f);
        ripple.setFrameRate(60f);
        ripple.fadeInSize(0.3f);
        ripple.fadeOutIntensity(0.3f);
        DistortionShader.addDistortion(ripple);

        // Only enemy missiles within 300 units of the projectile are flamed out.
        List<MissileAPI> missileAPIs = AIUtils.getNearbyEnemyMissiles(projectile, 300f);
        for (MissileAPI missileAPI : missileAPIs) {
            missileAPI.flameOut();
        }

        int number = 30;
        float rate = 400;
        float radius = 40;
        float duration = 0.4f;
        // Orients the first flare 90 degrees from the line between the target's centre and the hit
        // point, then swings it randomly by up to 60 degrees either way. The result is clamped to
        // 0–360.
        float angle1 = MathUtils.clampAngle(VectorUtils.getAngle(target.getLocation(), point) + 90 + MathUtils.getRandomNumberInRange(-60f, 60f));
        float angle2 = (float) Math.random() * 360;
        AL_FlarefromTEM.createFlare(projectile.getSource(), point, engine,1f,0.12f,angle1,2f,1f,FLARE_COLOR,CORE_COLOR);
        AL_FlarefromTEM.createFlare(projectile.getSource(), point, engine,1f,0.1f,angle2,2f,1,FLARE_COLOR,CORE_COLOR);
        // Same half-step guard as a radian loop, giving exactly 30 puffs. The angle is converted
        // to degrees for the circumference helper, so each puff moves outward at speed 400.
        for (float angle = 0; angle < Math.PI * 2 - Math.PI / number; angle += (Math.PI * 2) / number) {
            engine.spawnExplosion(point, MathUtils.getPointOnCircumference(null, rate, (float) Math.toDegrees(angle)),
                    FLARE_COLOR, radius, duration);
        }

        // From here, rate sets the glow sprites' growth speed instead of the puff speed.
        rate = 900;
        //Create sphere explosion
        int pCount = 2;
        for (int i = 0; i < pCount; i++) {
            SpriteAPI sprite = Global.getSettings().getSprite("fx","AL_spec_explosion"+ MathUtils.getRandomNumberInRange(0,1));
            // For i = 0 the size is 0, so the first sprite starts as a point. The second starts at
            // 50 to 100. Both grow at 810 to 990 per second.
            float size = MathUtils.getRandomNumberInRange(i*50f,i*100f);
            float increase = MathUtils.getRandomNumberInRange(rate*0.9f,rate*1.1f);
            MagicRender.battlespace(sprite, point, ALMisc.ZERO, new Vector2f(size,size), new Vector2f(increase,increase),
                    MathUtils.getRandomNumberInRange(0f, 360f), 0, GLOW_COLOR, true,0.1f,0.0f,0.4f);
        }

        if (target instanceof ShipAPI){
            // Every ship target gets the hit buff with 10 as its argument. Shield hits skip the
            // hull buff below.
            AL_CombatBuffManager.applyBuff(new AL_CombatBuffSettle.AL_thunderHitBuff(),projectile.getSource(), (ShipAPI) target, 10);
            if (!shieldHit){
                AL_CombatBuffManager.applyBuff(new AL_CombatBuffSettle.AL_thunderHullBuff(),projectile.getSource(), (ShipAPI) target, 5);
            }
        }

        Global.getSoundPlayer().playSound("AL_thunder_hit", 1, 0.5f, point, ALMisc.ZERO);
    }
}
