/*
 * Adds hit sparks and occasional shield-piercing arcs to a beam weapon. On every frame where the
 * beam has a damage target, a burst of particles in the beam's fringe color comes off the beam's
 * end, scaled by its brightness. While a ship is hit at full brightness, a per-instance timer
 * ticks every 0.4 to 0.6 seconds. On each tick, about one time in three, the code rolls against a
 * chance taken from the firing ship's flux level, and a success spawns a 150 energy arc that
 * pierces shields.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.BeamEffectPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.utils.AL_WeaponMethods;

import org.lwjgl.util.vector.Vector2f;

public class AL_RespectBeamEffect implements BeamEffectPlugin {

    /**
     * Timer state for this beam; it only advances while the boost condition holds, so it pauses
     * whenever the beam loses its ship target or drops below full brightness.
     */
    private IntervalUtil fireInterval = new IntervalUtil(0.4f, 0.6f);
    public void advance(float amount, CombatEngineAPI engine, BeamAPI beam) {

        CombatEntityAPI target = beam.getDamageTarget();


        if (target != null){


            AL_WeaponMethods.ParticleParams params = new AL_WeaponMethods.ParticleParams();
            params.point = beam.getTo();
            params.color = beam.getFringeColor();
            params.minBrightness = beam.getBrightness() * 0.6F;
            params.maxBrightness = beam.getBrightness() * 1f;
            params.minSize = 4;
            params.maxSize = 8;
            params.minDistance = 40;
            params.maxDistance = 90;
            params.minDuration = 0.3f;
            params.maxDuration = 0.5f;
            // The particle count factor is half the brightness, so a fading beam throws fewer
            // sparks.
            AL_WeaponMethods.particleExploder(engine, params, beam.getBrightness() * 0.5f);

        }

        // boost slightly
        if (target instanceof ShipAPI && beam.getBrightness() >= 1f) {
            fireInterval.advance(amount);
            if (fireInterval.intervalElapsed()) {
                // Values above 0.33 return early, so only about a third of elapsed intervals go on
                // to roll for an arc.
                if ((float) Math.random() > 0.33f) {
                    return;
                }

                ShipAPI ship = (ShipAPI) target;
                ShipAPI source = beam.getSource();

                // The beam counts as hitting a shield only when the target has a shield and the
                // beam's end lies within its arc; otherwise the hull is being struck.
                boolean hitShield = target.getShield() != null && target.getShield().isWithinArc(beam.getTo());

                // the arc chance grows with the firing ship's flux level
                float pierceChance;
                if (hitShield) {
                    // Against shields the chance stays zero or negative until the source's flux
                    // passes half: flux 0.8 gives 0.3 before the target's shield_pierced_mult
                    // scaling. Against hull, flux 0.8 gives 0.4.
                    pierceChance = source.getFluxTracker().getFluxLevel() - 0.5f;
                    pierceChance *= ship.getMutableStats().getDynamic().getValue("shield_pierced_mult");
                } else {
                    pierceChance = source.getFluxTracker().getFluxLevel() * 0.5f;
                }

                boolean boostArc = (float) Math.random() < pierceChance;
                if (boostArc) {
                    Vector2f dir = Vector2f.sub(beam.getTo(), beam.getFrom(), new Vector2f());
                    // Guards against a zero-length beam, which has no direction. In that case dir
                    // stays zero and the arc starts exactly at the beam end.
                    if (dir.lengthSquared() > 0) {
                        dir.normalise();
                    }
                    dir.scale(5f);

                    Vector2f point = beam.getTo();

                    // Moves the arc's start 5 units back from the beam's end, toward the emitter.
                    point = Vector2f.sub(point, dir, new Vector2f());

                    float dam = 150;
                    engine.spawnEmpArcPierceShields(beam.getSource(), point, beam.getDamageTarget(), beam.getDamageTarget(),
                                                    DamageType.ENERGY,
                                                    dam,
                                                    0f, // emp
                                                    100000, // max range
                                                    null,
                                                    beam.getWidth() + 1f, // thickness
                                                    beam.getFringeColor(),
                                                    beam.getCoreColor()
                    );

                }
            }
        }

    }
}
