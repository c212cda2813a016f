/*
 * Runs on any hit, shield or hull, and only needs a non-null point. It slows the target, draws two
 * crossed flares at the projectile's position when the projectile has a source ship, and plays a
 * hit sound at the impact point.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;

import data.scripts.utils.AL_FlarefromTEM;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

public class AL_GhostMRMOnHitEffect implements OnHitEffectPlugin {

    private static final Color CORE_COLOR = new Color(255, 255, 255, 200);
    private static final Color FLARE_COLOR = new Color(110, 80, 255, 200);
    private static final Vector2f ZERO = new Vector2f();


    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) {

         if (point == null) return; //avoids nullpointer errors

         // Scales the velocity in place, cutting it by 5% per hit; this also applies on shield
         // hits and to non-ship targets.
         if (target != null) target.getVelocity().scale(0.95f); //slow down the target

         if (projectile.getSource() != null) { //if we have a source
             // A random base angle of 0–90 plus a second flare at angle + 90 gives a cross at a
             // random tilt, and the cross's symmetry covers every orientation.
             float angle = (float) Math.random()*90f;
             // Each flare gets its own copy of the projectile location rather than the live
             // vector.
             AL_FlarefromTEM.createFlare(projectile.getSource(), new Vector2f(projectile.getLocation()), engine, 1.0f, 0.1f, angle, 8f, 2f, FLARE_COLOR, CORE_COLOR);
             AL_FlarefromTEM.createFlare(projectile.getSource(), new Vector2f(projectile.getLocation()), engine, 1.0f, 0.1f, angle + 90f, 8f, 2f, FLARE_COLOR, CORE_COLOR);
         }
         Global.getSoundPlayer().playSound("AL_ghost_hit", 1.0f, 0.4f, point, ZERO);
    }

}
