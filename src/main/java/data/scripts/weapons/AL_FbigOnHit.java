/*
 * Adds corrosion to a ship each time a projectile hits its hull, using fixed arguments; shield
 * hits, non-ship targets and null inputs are ignored.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;

import data.scripts.plugins.AL_FieryCorrosionPlugin;

import org.lwjgl.util.vector.Vector2f;

public class AL_FbigOnHit implements OnHitEffectPlugin{
    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) {
        // Checked before the cast and before projectile.getSource() is read.
        if (target == null || point == null || projectile == null) {
            return;
        }
        if (shieldHit == false && target instanceof ShipAPI) {
            AL_FieryCorrosionPlugin.AddCorrosion(0.1f,projectile.getSource(),(ShipAPI) target,75f,2.0f,point,25f);
        }
    }
}
