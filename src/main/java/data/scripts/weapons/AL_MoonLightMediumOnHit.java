/*
 * Adds corrosion to a ship on hull hits only; shield hits and targets that are not ships do
 * nothing. The amount passed as the third argument is 120, doubled to 240 on a one-in-four roll.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;

import data.scripts.plugins.AL_FieryCorrosionPlugin;

import org.lwjgl.util.vector.Vector2f;

public class AL_MoonLightMediumOnHit implements OnHitEffectPlugin {
    @Override
    public void onHit(
            final DamagingProjectileAPI projectile,
            final CombatEntityAPI target,
            final Vector2f point,
            final boolean shieldHit,
            CombatEngineAPI engine) {

        if(!shieldHit && target instanceof ShipAPI){
// Add corrosion
            float damage = 120f;
            if (Math.random() < 0.25) {damage *= 2f;}
            AL_FieryCorrosionPlugin.AddCorrosion(0.1f, projectile.getSource(), (ShipAPI) target, damage, 2.5f, point, 30f);
        }
    }
}
