/*
 * On shield hits against ships, may force the target's shield off. This needs a 10% roll to
 * succeed and the target's hard flux level to be at least 0.9; every other case returns with no
 * effect.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;

import java.awt.Color;

import org.lazywizard.lazylib.CollisionUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_NihilityMissileOnHitEffect implements OnHitEffectPlugin {

    private static final Color COLOR1=new Color(220,220,255,255);
    /**
     * PIERCE_SHIELD_DAMAGE_FACTOR and COLOR1 are not read in this class.
     */
    private static final float 
        PIERCE_SHIELD_DAMAGE_FACTOR=0.05f,
        SHUT_SHIELD_DOWN_POSS=0.1f,
        SHUT_SHIELD_DOWN_FLUX_THRESHOLD=0.9f
    ;
    //只有盾击中才处理
    @Override
    public void onHit(
            final DamagingProjectileAPI projectile,
            final CombatEntityAPI target,
            final Vector2f point,
            final boolean shieldHit,
            final CombatEngineAPI engine) {

        // Each guard returns early. The cast below never sees a target that is not a ship, and
        // hull hits never reach the shield check.
        if (!shieldHit || target==null || !(target instanceof ShipAPI) || projectile==null || point==null) return;
        
        final ShipAPI shiptarget=(ShipAPI)target;
        final ShipAPI shipsource=projectile.getSource();
        
        final Vector2f targetloc=target.getLocation();
        final Vector2f projloc=projectile.getLocation();
        // Traces from the projectile toward the target's centre against the target's bounds. The
        // point only acts as a gate: a null result ends the hit.
        final Vector2f collisionpoint=CollisionUtils.getCollisionPoint(projloc, targetloc, target);
        
        if (collisionpoint==null) return;
        
        //目标硬辐能足够高时，有一定概率强制关闭护盾
        if((float)Math.random()<SHUT_SHIELD_DOWN_POSS && shiptarget.getHardFluxLevel()>=SHUT_SHIELD_DOWN_FLUX_THRESHOLD){
            target.getShield().toggleOff();
        }
        
    }
}
