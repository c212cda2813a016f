/*
 * Drives the charge-up visuals and side effects of a charging beam weapon, called each frame by
 * the combat engine with the frame time. While the weapon fires it sprays charge particles and, on
 * player ships, may damage the ship when a second copy of the weapon is also firing. While charge
 * rises it keeps six fake aiming beams that start fanned across a half circle and fold onto the
 * aim angle as charge nears full, plus a charge sound and random arcs. Any frame without rising
 * charge drops the beams and sound and re-arms the setup.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.SoundAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.plugins.AL_FakeBeamPlugin;
import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL.OwnerUtils;
import data.scripts.utils.AL_WeaponMethods;

import java.awt.Color;
import java.util.Arrays;

import org.lazywizard.lazylib.FastTrig;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

public class AL_UltraBeamEveryFrameEffect implements EveryFrameWeaponEffectPlugin {
    private static final float UNFOLD_ANGLE_RANGE = 180f;
    private static final Color color1 = new Color(255, 0, 0, 120);
    private static final Color CHARGEUP_PARTICLE_COLOR = new Color(255, 0, 50, 255);
    private static final Color CHARGEUP_PARTICLE_COLOR2 = new Color(100, 0, 255, 75);
    /**
     * True once the aiming beams and sound exist for the current charge-up; cleared whenever
     * charge stops rising so the next rise builds them again.
     */
    private boolean fired = false;
    /**
     * Charge level from the previous frame; comparing against it is how a rising charge is told
     * apart from a held or falling one.
     */
    private float lastChargeLevel = 0;
    private SoundAPI chargeSound;
    /**
     * One fake beam per fan slot, indexed 0 to 5; entries are null outside a charge-up.
     */
    private AL_FakeBeamPlugin.FakeBeam[] aimingBeam = new AL_FakeBeamPlugin.FakeBeam[6];

    @Override
    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
        float chargeLevel = weapon.getChargeLevel();
        Vector2f weaponLocation = weapon.getLocation();
        float angle = weapon.getCurrAngle();

        //CHARGEUP ANIME
        if (weapon.isFiring()) {
            // Two particle layers each frame while firing, each fed both this frame's and last
            // frame's charge level.
            AL_WeaponMethods.ChargeUpParticle(engine, weapon, chargeLevel, lastChargeLevel, 360f, 1f, CHARGEUP_PARTICLE_COLOR,
                    6f, 120f, 30f, 1f - chargeLevel * .7f, 12f, 4f, 20f, 20f, false);
            AL_WeaponMethods.ChargeUpParticle(engine, weapon, chargeLevel, lastChargeLevel, 360f, 1f, CHARGEUP_PARTICLE_COLOR2,
                    7f, 80f, 30f, .3f, 15f, 7.5f, 20f, 20f, true);
            ShipAPI source = weapon.getShip();
            //SELF DESTRUCT TASTE ---------------------------------------------------------------------------------------------
            //player ships firing more than one of this weapon at once randomly damage themselves
            if (OwnerUtils.isPlayerShip(source)) {
                // Chance scales with frame time, 10 × amount, about 0.167 at 60 fps, so the rate
                // per second holds across frame rates.
                if (ALMisc.rollChance(1000 * 0.01f * amount)) { //taste the wildfire cannon
                    if (!source.isStationModule() && !source.isStation()) {
                        for (WeaponAPI otherWeapon : source.getAllWeapons()) {
                            if (otherWeapon != weapon) {
                                // Another mounted weapon with the same id also firing triggers 250
                                // HE damage to the ship at this weapon's location; the break keeps
                                // it to one hit per roll however many copies fire.
                                if (otherWeapon.isFiring() && otherWeapon.getId().contentEquals(weapon.getId())) {
                                    engine.applyDamage(source, weaponLocation, 250, DamageType.HIGH_EXPLOSIVE, 0, true, false, source);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            //SELF DESTRUCT END------------------------------------------------------------------------------------------------
        }

        //FIRE EFFECTS
        float range = weapon.getRange();
        // Charge must strictly rise, so a held or falling charge, including one sitting at full,
        // lands in the reset branch.
        if (chargeLevel > lastChargeLevel && weapon.isFiring()) {
            if (!fired) {
                fired = true;
                for (int i = 0; i < 6; i++) {
                    float intervalMax = 2.5f;
                    // Slots 0 to 5 map to -1, -0.6, -0.2, 0.2, 0.6 and 1; times 90 degrees this
                    // gives offsets of ±18, ±54 and ±90 around the aim angle, spreading the beams
                    // over 180 degrees.
                    float indexLevel = (i - intervalMax) / intervalMax;
                    float endAngle = angle + indexLevel * UNFOLD_ANGLE_RANGE * 0.5f;
                    aimingBeam[i] = AL_FakeBeamPlugin.renderFakeBeam(weaponLocation, range, endAngle, 20, 0.6f, 0.5f, 0, null, color1);
                    // Beams start invisible and fade in over later frames.
                    aimingBeam[i].setAlphaMultiplier(0);
                }
                // Kept so the reset branch can stop it if charging ends early.
                chargeSound = Global.getSoundPlayer().playSound("AL_ultrabeam_charge", 1f, 1f, weaponLocation, ALMisc.ZERO);
            } else {
                // The fan shrinks linearly with charge: at 0.5 the outer beams sit at ±45 degrees,
                // and at full charge all six point along the aim angle.
                float endAngleMult = Math.max(0f, 1f - chargeLevel);
                for (int i = 0; i < 6; i++) {
                    float intervalMax = 2.5f;
                    float indexLevel = (i - intervalMax) / intervalMax;
                    float endAngle = angle + endAngleMult * indexLevel * UNFOLD_ANGLE_RANGE * 0.5f;
                    Vector2f end = MathUtils.getPointOnCircumference(weaponLocation, range, endAngle);
                    aimingBeam[i].setFrom(new Vector2f(weaponLocation));
                    aimingBeam[i].setTo(end);
                    // Blend between blue and color1 weighted by sin(charge × π/2), which rises
                    // from 0 to 1 over the charge.
                    aimingBeam[i].setColor(ALMisc.colorBlend(Color.blue, color1, (float) FastTrig.sin(chargeLevel * Math.PI * 0.5)));
                    // Below 0.9 charge each beam's 0.1 s lifetime is renewed every frame; past
                    // that it is no longer renewed here.
                    if (chargeLevel < 0.9f) {
                        aimingBeam[i].setDuration(0.1f);
                        aimingBeam[i].setFadeOutDuration(0.1f);
                    }
                    // Width grows from 20 at no charge to 50 at full.
                    aimingBeam[i].setWidth(20 + (30 * chargeLevel));
                    // Alpha moves toward 1 by a fraction equal to the frame time each frame.
                    aimingBeam[i].setAlphaMultiplier(Misc.interpolate(aimingBeam[i].getAlphaMultiplier(), 1f, amount));
                }
                // About 7 arcs per second on average, each from a random point 30 to 100 units out
                // back to the weapon, dealing no damage.
                if (ALMisc.rollChance(7 * amount)) {
                    float radius = MathUtils.getRandomNumberInRange(30f, 100f);
                    Vector2f spawnVector = MathUtils.getRandomPointInCircle(weaponLocation, radius);
                    float width = MathUtils.getRandomNumberInRange(4f, 10f);
                    engine.spawnEmpArc(weapon.getShip(), spawnVector, null, new SimpleEntity(weaponLocation),
                            DamageType.OTHER,
                            0,
                            0,
                            1000,
                            null,
                            width,
                            CHARGEUP_PARTICLE_COLOR,
                            Color.white
                    );
                }
            }
        } else {
            // Reached when not firing or when charge is not rising: the beam references are
            // dropped and the sound stopped so the next rise starts a fresh fan.
            fired = false;
            lastChargeLevel = 0;
            if (chargeSound != null) chargeSound.stop();
            chargeSound = null;
            Arrays.fill(aimingBeam, null);
        }
        // Stored every frame so the next comparison sees this frame's charge.
        lastChargeLevel = chargeLevel;
    }
}
