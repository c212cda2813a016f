/*
 * Ship system that projects a field up to 2250 units around the ship, multiplying time flow by 1.1
 * for allied ships inside it and by 0.9 for the rest. apply grows the radius with effectLevel and,
 * each frame, drives a ripple halo, particles and decorative arcs. It then reconciles the ships in
 * range: each one gets the time modifier, and ships that left lose it. The halo lives in a
 * per-engine map shared through a data container and keyed by ship. The affected-ship list is per
 * instance and is cleared, along with its modifiers, in unapply.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript;

import data.scripts.plugins.AL_DataContainer;
import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL.OwnerUtils;
import data.scripts.utils.AL.References;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lazywizard.lazylib.combat.entities.SimpleEntity;
import org.lwjgl.util.vector.Vector2f;

public class AL_OriginFluxStats extends BaseShipSystemScript {

    private static final Color COLOR1 = new Color(150, 230, 255, 255);
    private static final float MAX_RANGE = 1800f + 450f;
    private static final float MAX_INTENSITY = 50f;
    /**
     * Particles per second at full radius; the per-frame count is this times the range fraction
     * times frame time.
     */
    private static final int MAX_PARTICLES_COUNT = 200;
    private static final Vector2f ZERO = new Vector2f();

    /**
     * Ships found in range on the previous frame, used to detect which ones have left.
     */
    private List<ShipAPI> affectedShips = new ArrayList<>();

    @Override
    public void apply(MutableShipStatsAPI stats, String id, ShipSystemStatsScript.State state, float effectLevel) {

        ShipAPI ship = (ShipAPI) stats.getEntity();
        if (ship == null) {
            return;
        }
        CombatEngineAPI engine = Global.getCombatEngine();

        Map<ShipAPI, RippleDistortion> maps = AL_DataContainer.LocalData.getCurrent(engine).oriDistortionMap;

        Vector2f loc = ship.getLocation();
        RippleDistortion halo;
        // The halo is created once per ship and reused; setCurrentFrame(48) starts its animation
        // at a fixed frame.
        if (!maps.containsKey(ship)) {
            halo = new RippleDistortion(loc, ZERO);
            halo.setCurrentFrame(48f);
            DistortionShader.addDistortion(halo);
            maps.put(ship, halo);
        } else {
            halo = maps.get(ship);
        }

        float amount = engine.getElapsedInLastFrame();

        float range = MAX_RANGE * effectLevel;
        // Intensity follows a sine arch, 0 at effectLevel 0 and 1 with a peak of 50 at 0.5; size
        // drops to 0 whenever intensity is 0.
        float intensity = MAX_INTENSITY * (float) Math.sin(Math.PI * effectLevel);
        halo.setSize(intensity > 0f ? range : 0f);
        halo.setIntensity(intensity);
        halo.setLocation(loc);

        Color color = ALMisc.colorBlend(Color.WHITE, COLOR1, effectLevel);
        //particles
        int count = Math.round((range / MAX_RANGE) * MAX_PARTICLES_COUNT * amount);
        boolean reverse = false;
        // Particles drift outward while charging, and inward once effectLevel passes 0.7 or the
        // system is active or winding down.
        if (effectLevel > 0.7f || state == State.ACTIVE || state == State.OUT) {
            reverse = true;
        }
        for (int i = 0; i < count; i++) {
            Vector2f point = MathUtils.getRandomPointInCircle(loc, range);
            float speed = MathUtils.getRandomNumberInRange(50f, 150f) * effectLevel;
            float angle = VectorUtils.getAngle(loc, point);
            if (reverse) {
                angle = VectorUtils.getAngle(point, loc);
            }
            Vector2f vel = MathUtils.getPointOnCircumference(null, speed, angle);
            float duration = MathUtils.getRandomNumberInRange(0.8f, 1.2f);
            float size = MathUtils.getRandomNumberInRange(6f, 18f);
            engine.addSmoothParticle(point, vel, size, 1f, duration, color);
        }
        //Lightail
        if ((float) Math.random() < 6 * amount * effectLevel) {
            float r = Math.max(range - 100f, 0f);
            Vector2f point = MathUtils.getRandomPointInCircle(loc, r);
            float angle = VectorUtils.getAngle(loc, point);
            float thickness = MathUtils.getRandomNumberInRange(4f, 10f);
            float radius = MathUtils.getRandomNumberInRange(150f, 300f);
            // Caps the arc so that r + radius stays within MAX_RANGE; e.g. r 2000 with radius 300
            // becomes 250.
            radius = r + radius > MAX_RANGE ? MAX_RANGE - r : radius;
            Vector2f point2 = MathUtils.getPointOnCircumference(point, radius, angle);
            // Zero-damage arc running outward along the same bearing to a bare point entity.
            engine.spawnEmpArc(ship, point, null, new SimpleEntity(point2), DamageType.OTHER, 0f, 0f, 10000f, null, thickness, COLOR1, COLOR1);
        }

        //modify passed ships
        List<ShipAPI> ships = CombatUtils.getShipsWithinRange(loc, range);
        // The ship id suffix keeps this ship's modifiers apart from those of another ship running
        // the same system.
        id += ship.getId();
        for (ShipAPI target : ships) {
            // Every ship in range, including this one and dead ones, is recorded before filtering,
            // so the removal step below counts them as still present.
            if (!affectedShips.contains(target)) {
                affectedShips.add(target);
            }
            if (target == ship || !target.isAlive()) {
                continue;
            }
            // The same id is used every frame, so re-applying the modifier replaces it and does
            // not stack.
            modifyStatus(target, id, OwnerUtils.isSameOwner(target, ship) || target.isAlly());
        }
        // After the current ships are removed, only ships that were in range last frame but not
        // now remain; they lose the modifier, and the list becomes this frame's ships.
        affectedShips.removeAll(ships);//remove
        for (ShipAPI target : affectedShips) {//unmodify
            unmodifyStatus(target, id);
        }
        affectedShips.clear();//update
        affectedShips = ships;
    }

    private void modifyStatus(ShipAPI target, String id, boolean isAlly) {
        MutableShipStatsAPI stats = target.getMutableStats();
        if (isAlly) {//ally
            stats.getTimeMult().modifyMult(id, 1.1f);
        } else {
            stats.getTimeMult().modifyMult(id, 0.9f);
        }
    }

    private void unmodifyStatus(ShipAPI target, String id) {
        MutableShipStatsAPI stats = target.getMutableStats();
        stats.getTimeMult().unmodify(id);
    }

    public void unapply(MutableShipStatsAPI stats, String id) {
        ShipAPI ship = (ShipAPI) stats.getEntity();
        if (ship == null) {
            return;
        }

        stats.getFluxDissipation().unmodify(id);
        // Drops the time modifier from every tracked ship, using the same id plus ship id suffix
        // as apply.
        for (ShipAPI target : affectedShips) {
            unmodifyStatus(target, id + ship.getId());
        }
        affectedShips.clear();

        Map<ShipAPI, RippleDistortion> maps = AL_DataContainer.LocalData.getCurrent().oriDistortionMap;
        RippleDistortion halo = maps.get(ship);
        if (halo == null) {
            return;
        }
        // The halo is removed from the shader and the map, so the next activation creates a fresh
        // one.
        DistortionShader.removeDistortion(halo);
        maps.remove(ship);
    }

    @Override
    public StatusData getStatusData(int index,
                                    ShipSystemStatsScript.State state,
                                    float effectLevel) {
        if (index == 0) {
            // Single status line from the localized key orif0.
            return new StatusData(
                    References.sys_i18n.get("orif0"), false);
        }
        return null;
    }

}
