/*
 * Gives a charged weapon its charge-up particles, firing recoil and random arcs. Charge level and
 * ammo are kept from the previous frame. While the weapon has ammo and is firing, ChargeUpParticle
 * gets both the current and previous charge values each frame. A drop in ammo between frames
 * counts as a shot: it pushes the ship opposite the weapon's facing and, one time in four, sends
 * arcs to every enemy within 500 units, or a harmless arc to a random point when no enemy is near.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import data.scripts.utils.AL_WeaponMethods;

import java.awt.Color;
import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.combat.AIUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

public class AL_RespectorEveryFrameEffect implements EveryFrameWeaponEffectPlugin {

    /**
     * The roll uses <=, so a shot triggers arcs in about 25% of cases.
     */
    private static final float ARC_CHANCE = 0.25f;


    private static final Color CHARGEUP_PARTICLE_COLOR = new Color(255,100,100,75);
    private static final Color CHARGEUP_PARTICLE_COLOR2 = new Color(255,0,0,75);

    /**
     * Values from the previous frame; ammo starts at 0, so the first frame can never read as a
     * shot.
     */
    private float lastchargelevel = 0;
    private int lastweaponammo = 0;
    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
        float chargelevel = weapon.getChargeLevel();
        int weaponammo = weapon.getAmmo();

        if (weaponammo > 0 && weapon.isFiring()) {
            // The two calls differ only in color and the final flag, which layers two particle
            // sets each frame.
            AL_WeaponMethods.ChargeUpParticle(engine, weapon, chargelevel, lastchargelevel, 360, 1, CHARGEUP_PARTICLE_COLOR2, 8, 30, 10, 0.3f, 5f, 2f, 0, 0, true);
            AL_WeaponMethods.ChargeUpParticle(engine, weapon, chargelevel, lastchargelevel, 360, 1, CHARGEUP_PARTICLE_COLOR, 8, 30, 10, 0.3f, 5f, 2f, 0, 0, false);
        }
            // Only a decrease counts; a reload that raises ammo leaves this false.
            if (weaponammo < lastweaponammo) {          // when shoot, weird force in opposite direction
                // Wraps the angle into 0 to 360: facing 90 gives -90, which is corrected to 270.
                float oppositeAngle = weapon.getCurrAngle() - 180;
                if (oppositeAngle < 0) {
                    oppositeAngle += 360;
                }
                CombatUtils.applyForce(weapon.getShip(), oppositeAngle, 100f);


                //  nice arc effect
                if ((float) Math.random() <= ARC_CHANCE) {
                    // Enemies are searched around the firing ship, but arcs leave from the
                    // weapon's location.
                    List<ShipAPI> enemies = AIUtils.getNearbyEnemies(weapon.getShip(), 500f);
                    if (enemies.isEmpty()) {
                        Vector2f point = MathUtils.getRandomPointInCircle(weapon.getLocation(), 500f);
                        // A cosmetic arc with the OTHER damage type, 0 damage and 0 EMP, aimed at
                        // a bare point entity.
                        engine.spawnEmpArc(
                                weapon.getShip(),
                                weapon.getLocation(),
                                weapon.getShip(),
                                new SimpleEntity(point),
                                /*damage type*/DamageType.OTHER,
                                /*damage*/0,
                                /*emp*/0,
                                /*max range*/10000,
                                /*impact sound*/null,
                                /*thickness*/10,
                                CHARGEUP_PARTICLE_COLOR2,
                                Color.red
                        );
                    } else {
                        // Every enemy in range is struck, each taking 500 energy damage and 100
                        // EMP, so total damage grows with the number of nearby ships.
                        for (ShipAPI enemy : enemies) {
                            engine.spawnEmpArc(
                                    /*source*/weapon.getShip(),
                                    /*pointOnEntity*/weapon.getLocation(),
                                    /*sourceEntity*/weapon.getShip(),
                                    /*target*/enemy,
                                    /*damage type*/DamageType.ENERGY,
                                    /*damage*/500,
                                    /*emp*/100,
                                    /*max range*/10000,
                                    /*impact sound*/null,
                                    /*thickness*/10,
                                    CHARGEUP_PARTICLE_COLOR2,
                                    Color.red
                            );
                        }
                    }
                }
            }

        // Stored after both checks so the next frame compares against this frame's values.
        lastchargelevel = chargelevel;
        lastweaponammo = weaponammo;
    }
}
