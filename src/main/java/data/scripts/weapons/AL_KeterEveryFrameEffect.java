/*
 * Each frame it sets the weapon's glow opacity to the ship's flux level. With a chance that grows
 * with flux, it adds a still spark somewhere inside the hull, and with one tenth of that chance it
 * adds a short zero-damage EMP arc within the ship. A ship at zero flux shows no glow and no
 * sparks.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.AnimationAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import java.awt.Color;

import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

public class AL_KeterEveryFrameEffect implements EveryFrameWeaponEffectPlugin {

    private static final float COUNT = 45f;
    private static final Vector2f ZERO = new Vector2f();
    private static final Color COLOR = new Color(150, 215, 255, 255);

    @Override
    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
        if (engine == null) return;

        ShipAPI ship = weapon.getShip();

        AnimationAPI anim = weapon.getAnimation();
        // Frame 1 is only set while the ship is alive, but opacity follows flux in every case.
        if (ship.isAlive()) {anim.setFrame(1);}
        float flux = ship.getFluxTracker().getFluxLevel();
        anim.setAlphaMult(flux);

        // The per-frame chance is 45 × flux × frame time, about 45 × flux sparks per second; at
        // flux 0.5 and a 1/60 second frame that is 0.375, and above 1 a spark appears every frame.
        float sparkChance = amount * flux * COUNT;
        if ((float) Math.random() < sparkChance) {
            // try a few times to find a random point inside the ship's bounds
            int tries = 10 ;
            Vector2f loc = ship.getLocation();
            while (tries > 0) {
                tries--;
                loc = MathUtils.getRandomPointInCircle(ship.getLocation(), ship.getCollisionRadius());
                if (CollisionUtils.isPointWithinBounds(loc, ship)) break;
            }

            float size = MathUtils.getRandomNumberInRange(2f, 6f);
            float dur = MathUtils.getRandomNumberInRange(0.5f, 1.5f);
            engine.addHitParticle(loc, ZERO, size, 1f, dur, COLOR);
        }

        // One tenth of the spark chance, so about 4.5 arcs per second at full flux.
        if ((float) Math.random() < sparkChance * 0.1f) {
            Vector2f loc = MathUtils.getRandomPointInCircle(ship.getLocation(), ship.getCollisionRadius() * 0.9f);
            Vector2f arc = MathUtils.getRandomPointInCircle(loc, ship.getCollisionRadius() * 0.2f);
            // The arc runs to a point within 20% of the collision radius of its start, with damage
            // type OTHER, zero damage and zero EMP, range 1000 and thickness 4.
            engine.spawnEmpArc(ship, loc, null, new SimpleEntity(arc), DamageType.OTHER, 0f, 0f, 1000f, null, 4f, COLOR, COLOR);
        }
    }
}
