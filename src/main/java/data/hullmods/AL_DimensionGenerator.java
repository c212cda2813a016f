/*
 * Hull mod that lets a ship absorb incoming projectiles from other owners and turn their damage
 * into flux instead of taking hits. Each unpaused combat frame, advanceInCombat fetches or creates
 * the ship's DimensionData in the container's dimension map, scans projectiles within twice the
 * collision radius, and rolls once per new projectile whether it may be absorbed. Projectiles that
 * passed the roll and are predicted to reach the hull next frame add flux, are removed, and spawn
 * particles, flares, a ripple and sometimes a sound. The description methods and tooltip section
 * build their numbers from the same constants and calculateSoftToHardRatio, so changing a constant
 * changes combat and text together.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.FluxTrackerAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.LabelAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.plugins.AL_DataContainer;
import data.scripts.utils.AL.ALMisc;
import data.scripts.utils.AL_FlarefromTEM;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_DimensionGenerator extends AL_BaseHullMod {

    private static final Color CORE_COLOR = new Color(255, 255, 255, 200);
    private static final Color FLARE_COLOR = new Color(110, 80, 255, 200);
    private static final Color TEXT_COLOR = new Color(190, 40, 255, 200);

    private static final String HULLMOD_ID = "AL_dimensiongenerator";

    private static final Color PARTICLE_COLOR = new Color(100, 0, 255);
    private static final Color CORE_EMP_COLOR = new Color(100, 0, 255, 255);

    /**
     * Chance bounds and flux transfer cap; the constructor call in advanceInCombat stores the
     * transfer cap as 1 minus this value, so 0.9 becomes a flux reduction factor of 0.1.
     */
    private static final float DIMEN_MAX_CHANCE_TO_ABSORB = 0.75f, DIMEN_MIN_CHANCE_TO_ABSORB = 0.1f, DIMEN_MAX_FLUX_TRANSFER = 0.9f;

    /**
     * Penalties applied when AL_FilterArmor is installed (chance 0.75 to 0.5, transfer 0.9 to
     * 0.75), and the hard-flux share removed by AL_elementmod.
     */
    private static final float FILTER_CHANCE_REDUCTION = 0.25f, FILTER_FLUX_REDUCTION = 0.15f, ELEMENT_RATIO_REDUCTION = 0.15f;

    /**
     * The scan radius is collision radius times this factor, so the band between hull and scan
     * edge is always one collision radius wide.
     */
    private static final float DIMEN_RADIUS_FACTOR = 2f;
    /**
     * Base size, cone width in degrees and lifetime for the trailing particles spawned on each
     * absorption.
     */
    private static final float P_BASE_SIZE = 6f, P_BASE_SPREAD = 75f, P_BASE_DURATION = 0.6f;

    /**
     * Flux level above which the absorb chance is cut by 20%; it is scaled by the chain factor
     * before being stored.
     */
    private static final float CHANCE_DROP_THRESHOLD = 0.33f;

    /**
     * Emits count particles in a cone of spread degrees centred on vel's heading, each with a
     * speed between 0.5 and 1.5 times vel's length; count is compared against an int counter, so
     * 8f yields eight particles. With spread 75 the headings fall within 37.5 degrees either side.
     */
    private static void spawnSeveralParticles(CombatEngineAPI engine, Vector2f loc, Vector2f vel, float count, float size, float spread, float duration, Color color) {
        float origin = VectorUtils.getFacing(vel);
        float dis = vel.length();
        for (int i = 0; i < count; i++) {
            float angle = origin + MathUtils.getRandomNumberInRange(-spread * 0.5f, spread * 0.5f);
            float radius = dis * MathUtils.getRandomNumberInRange(0.5f, 1.5f);
            angle = MathUtils.clampAngle(angle);
            // Each particle varies around the base size.
            float particleSize = size * MathUtils.getRandomNumberInRange(0.75f, 1.25f);
            Vector2f vec = MathUtils.getPointOnCircumference(null, radius, angle);
            engine.addSmoothParticle(loc, vec, particleSize, 1f, duration, color);
        }
    }

    /**
     * Runs the absorb logic once per frame; it does nothing while the game is paused, the ship is
     * dead or out of play, overloaded, venting or phased.
     */
    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        CombatEngineAPI engine = Global.getCombatEngine();

        if (engine.isPaused()) {
            return;
        }

        if (!engine.isEntityInPlay(ship) || !ship.isAlive()) {
            return;
        }

        FluxTrackerAPI fluxTracker = ship.getFluxTracker();
        if (!fluxTracker.isOverloadedOrVenting() && !ship.isPhased()) {
            float softToHardRatio;
            DimensionData data;

            // Per-ship settings are computed on the first active frame and then reused, so
            // installing mods or changing vents later does not update the cached ratio or chances
            // for that combat.
            Map<ShipAPI, DimensionData> dimensionMap = AL_DataContainer.LocalData.getCurrent().dimensionMap;
            if (!dimensionMap.containsKey(ship)) {
                softToHardRatio = calculateSoftToHardRatio(ship, true);
                // Arguments are the hard-flux ratio, max chance (0.75, or 0.5 with filter armor),
                // flux reduction factor (0.1, or 0.25 with filter armor), minimum chance and drop
                // threshold, the last two scaled by getChainFactor.
                data = new DimensionData(softToHardRatio, ship.getVariant().hasHullMod("AL_FilterArmor") ? DIMEN_MAX_CHANCE_TO_ABSORB - FILTER_CHANCE_REDUCTION : DIMEN_MAX_CHANCE_TO_ABSORB, ship.getVariant().hasHullMod("AL_FilterArmor") ? 1f - (DIMEN_MAX_FLUX_TRANSFER - FILTER_FLUX_REDUCTION) : 1f - DIMEN_MAX_FLUX_TRANSFER, DIMEN_MIN_CHANCE_TO_ABSORB * getChainFactor(ship, false), CHANCE_DROP_THRESHOLD * getChainFactor(ship, true));
                dimensionMap.put(ship, data);
            } else {
                data = dimensionMap.get(ship);
                softToHardRatio = data.getSoftToHardRatio();
            }

            Map<DamagingProjectileAPI, Boolean> projsToAbsorb = data.getProjsToAbsorbMap();
            float dimensionRadius = ship.getCollisionRadius() * DIMEN_RADIUS_FACTOR;
            List<DamagingProjectileAPI> projs = new ArrayList<>();

            // The grid query returns objects in a square around the ship, so the range check below
            // trims it to the circle.
            Iterator<Object> iter = engine.getAllObjectGrid().getCheckIterator(ship.getLocation(), dimensionRadius, dimensionRadius);
            while (iter.hasNext()) {
                Object next = iter.next();
                if (next instanceof DamagingProjectileAPI) {
                    DamagingProjectileAPI projectile = (DamagingProjectileAPI) next;
                    if (MathUtils.isWithinRange(projectile, ship, dimensionRadius)) {
                        projs.add(projectile);
                    }
                }
            }

            for (DamagingProjectileAPI proj : projs) {
                // Each projectile gets exactly one roll, made the first frame it is seen in range;
                // projectiles that already did damage or share the ship's owner are ignored.
                if (!proj.didDamage() && (proj.getOwner() != ship.getOwner()) && !projsToAbsorb.containsKey(proj)) {
                    // Chance falls linearly with flux. Example with 0.75 max at 50% flux: 0.375,
                    // then above a 0.33 threshold it becomes 0.3, and it is finally raised to the
                    // stored minimum if lower.
                    float chance = (1 - fluxTracker.getFluxLevel()) * data.absorbMaxChance;
                    if (fluxTracker.getFluxLevel() > data.dropThreshold) {
                        chance *= 0.80f;
                    }
                    // At 10% combat readiness or less the chance is pinned to 0.10 before the
                    // minimum floor is applied.
                    if (ship.getCurrentCR() <= 0.10f) {
                        chance = 0.10f;
                    }
                    chance = Math.max(data.absorbMinFluxFactor, chance);
                    // The stored boolean is the roll result; false entries stay in the map so the
                    // projectile is not re-rolled on later frames.
                    projsToAbsorb.put(proj, (float) Math.random() < chance);
                }
            }

            // Removals are collected and applied after the loop because the map's key set is being
            // iterated here.
            List<DamagingProjectileAPI> projToRemoveFromMap = new ArrayList<>();
            for (DamagingProjectileAPI proj : projsToAbsorb.keySet()) {
                // Keys whose projectile has left play are queued for removal from both the map and
                // the engine.
                if ((proj == null) || !engine.isEntityInPlay(proj)) {
                    projToRemoveFromMap.add(proj);
                    continue;
                }

                if (projsToAbsorb.containsKey(proj)) {
                    if (!projsToAbsorb.get(proj)) {
                        continue;
                    }
                } else {
                    continue;
                }

                // Projects both the projectile and the ship one frame ahead along their current
                // velocities, using amount as the frame time.
                Vector2f loc = proj.getLocation();
                Vector2f vel = proj.getVelocity();
                float speed = vel.length() * amount;
                float shipSpeed = ship.getVelocity().length() * amount;
                float shipSpeedAngle = VectorUtils.getFacing(ship.getVelocity());
                float speedAngle = VectorUtils.getFacing(vel);
                Vector2f locNextFrame = MathUtils.getPointOnCircumference(loc, speed, speedAngle);
                Vector2f shipLocNextFrame = MathUtils.getPointOnCircumference(ship.getLocation(), shipSpeed, shipSpeedAngle);
                float projToShipAngleNextFrame = VectorUtils.getAngle(locNextFrame, shipLocNextFrame);

                // An angle of 90 or more means the projectile is moving away; otherwise sin(angle)
                // times distance is the perpendicular miss distance. Example: distance 200 at 30
                // degrees gives 100, which skips a ship of collision radius 80.
                float shortestAngleNextFrame = Math.abs(MathUtils.getShortestRotation(speedAngle, projToShipAngleNextFrame));
                float distanceNextFrame = MathUtils.getDistance(locNextFrame, shipLocNextFrame);
                // Effect size is twice the projectile's collision radius, but never below 20.
                float psize = Math.max(20, proj.getCollisionRadius() * 2f);
                // skip projectiles whose predicted path misses the ship's collision circle
                if (shortestAngleNextFrame >= 90 || 
                        ((float) Math.sin(Math.toRadians(shortestAngleNextFrame)) * distanceNextFrame > ship.getCollisionRadius())) {
                    continue;
                }

                float damage = proj.getDamageAmount();
                boolean isHit = false;
                // Inside the collision radius next frame counts as a certain hit; farther out the
                // chance falls linearly to zero at the scan edge. Example: collision radius 100,
                // scan radius 200, distance 150 gives 1 - 50/100 = 0.5.
                float judgeFactor = distanceNextFrame - ship.getCollisionRadius();
                if (judgeFactor <= 0) {
                    isHit = true;
                } else {
                    float chance = 1 - judgeFactor / (dimensionRadius - ship.getCollisionRadius());
                    if ((float) Math.random() < chance) {
                        isHit = true;
                    }
                }

                if (isHit) {
                    DamageType type = proj.getDamageType();
                    // If the raised shield's arc covers the predicted point, damage is converted
                    // the way shield hits are, using the damage type's shield multiplier, the
                    // shield's flux per damage point and the ship's shield damage taken
                    // multiplier; otherwise raw damage is used.
                    if (ship.getShield() != null && ship.getShield().isOn() && ship.getShield().isWithinArc(locNextFrame)) {
                        damage *= type.getShieldMult();
                        damage *= ship.getShield().getFluxPerPointOfDamage();
                        damage *= ship.getMutableStats().getShieldDamageTakenMult().getModifiedValue();
                    }

                    // Flux added shrinks as flux rises. Example: factor 0.1 at 50% flux gives
                    // 0.95, so 100 damage adds 95 flux; at full flux only 90% is transferred.
                    float fluxToIncrease = damage * Math.max(0.0f, 1.0f - fluxTracker.getFluxLevel() * data.absorbMaxFluxReduction);
                    // If the absorbed flux would reach max flux, absorbing stops for this frame.
                    // Projectiles already absorbed this frame are still removed below.
                    if (fluxToIncrease + fluxTracker.getCurrFlux() >= fluxTracker.getMaxFlux()) {
                        break;
                    }

                    // The ratio's share is added as hard flux and the rest as soft flux.
                    fluxTracker.increaseFlux(fluxToIncrease * softToHardRatio, true);
                    fluxTracker.increaseFlux(fluxToIncrease * Math.max(1f - softToHardRatio, 0f), false);

                    // The floating number shows the flux added, not the projectile's damage.
                    engine.addFloatingDamageText(loc, fluxToIncrease, TEXT_COLOR, ship, proj.getSource());

                    engine.addSmoothParticle(proj.getLocation(), proj.getVelocity(), psize, 1f, 0.3f, PARTICLE_COLOR);

                    // Flare and ripple size is capped at 60; the second flare is turned 90 degrees
                    // from the first to form a cross, and factor lowers one flare argument from
                    // 0.375 at size 20 to 0.325 at size 60.
                    float size = Math.min(60f, psize);
                    float angle = (float) Math.random() * 90;
                    float factor = size * 0.00125f;
                    AL_FlarefromTEM.createFlare(proj.getSource(), new Vector2f(proj.getLocation()), engine, 0.5f, 0.4f - factor, angle, 8f, 2f, FLARE_COLOR, CORE_COLOR);
                    AL_FlarefromTEM.createFlare(proj.getSource(), new Vector2f(proj.getLocation()), engine, 0.5f, 0.4f - factor, angle + 90, 8f, 2f, FLARE_COLOR, CORE_COLOR);

                    RippleDistortion ripple = new RippleDistortion(proj.getLocation(), ALMisc.ZERO);
                    ripple.setSize(size);
                    ripple.setIntensity(size * 0.5f);
                    ripple.flip(true);
                    // Ripple intensity and size fade out over a random 0.1 to 0.3 seconds, with
                    // the frame rate scaled inversely to that duration.
                    float duration = MathUtils.getRandomNumberInRange(0.1f, 0.3f);
                    ripple.fadeOutIntensity(duration);
                    ripple.fadeOutSize(duration);
                    ripple.setFrameRate(60f / duration);
                    DistortionShader.addDistortion(ripple);

                    engine.addSmoothParticle(loc, ALMisc.ZERO, size, 1f, 1f, CORE_EMP_COLOR);
                    spawnSeveralParticles(engine, proj.getLocation(), proj.getVelocity(), 8f, P_BASE_SIZE, P_BASE_SPREAD, P_BASE_DURATION, PARTICLE_COLOR);

                    // The absorbed projectile is queued so that it is deleted from the engine and
                    // dropped from the map after the loop.
                    projToRemoveFromMap.add(proj);
                    // Sound uses the projectile's raw damage, not the shield-scaled value. At 300
                    // or more it always plays near normal pitch; below 300 both chance and volume
                    // are damage/300, with a lower pitch under 150. Example: 150 damage plays half
                    // the time at volume 0.45 after the 0.9 scaling; zero damage never plays.
                    damage = proj.getDamageAmount();
                    float absorbSoundChance = 0f, absorbSoundVolume = 1f, absorbSoundPitch = 1f;
                    if (damage >= 300f) {
                        absorbSoundPitch = 1f + MathUtils.getRandomNumberInRange(-0.1f, 0.1f);
                        absorbSoundChance = 1f;
                    } else if (damage >= 150f) {
                        absorbSoundChance = damage / 300f;
                        absorbSoundPitch = 0.8f + MathUtils.getRandomNumberInRange(-0.1f, 0.1f);
                        absorbSoundVolume = damage / 300f;
                    } else if (damage > 0f) {
                        absorbSoundChance = damage / 300f;
                        absorbSoundPitch = 0.5f + MathUtils.getRandomNumberInRange(-0.1f, 0.1f);
                        absorbSoundVolume = damage / 300f;
                    }

                    absorbSoundVolume *= 0.9f;

                    if (ALMisc.RANDOM.nextFloat() < absorbSoundChance) {
                        Global.getSoundPlayer().playSound("AL_dg_absorb", absorbSoundPitch, absorbSoundVolume, loc, ALMisc.ZERO);
                    }
                }
            }

            for (DamagingProjectileAPI proj : projToRemoveFromMap) {
                projsToAbsorb.remove(proj);
                engine.removeEntity(proj);
            }

            projToRemoveFromMap.clear();
        }
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        if (index == 0) {
            return Math.round(DIMEN_MAX_CHANCE_TO_ABSORB * 100f) + "%";
        }
        if (index == 1) {
            return Math.round(DIMEN_MIN_CHANCE_TO_ABSORB * 100f) + "%";
        }
        if (index == 2) {
            return Math.round(CHANCE_DROP_THRESHOLD * 100f) + "%";
        }
        if (index == 3) {
            return Math.round(DIMEN_MAX_FLUX_TRANSFER * 100f) + "%";
        }
        if (index == 4) {
            return "100%";
        }
        return null;
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize, ShipAPI ship) {
        if (ship == null) {
            return getDescriptionParam(index, hullSize);
        }

        // With filter armor, index 0 shows 50% next to the base 75%.
        if (index == 0 && ship.getVariant().hasHullMod("AL_FilterArmor")) {
            String newValue = Math.round((DIMEN_MAX_CHANCE_TO_ABSORB - FILTER_CHANCE_REDUCTION) * 100f) + "%";
            String oldValue = getDescriptionParam(index, hullSize);
            return newParam(newValue, oldValue);
        }
        if (index == 1) {
            return newParamByChain(ship, false, DIMEN_MIN_CHANCE_TO_ABSORB * 100f, 1, true, getDescriptionParam(index, hullSize));
        }
        if (index == 2) {
            return newParamByChain(ship, true, CHANCE_DROP_THRESHOLD * 100f, 1, true, getDescriptionParam(index, hullSize));
        }
        // With filter armor, index 3 shows 75% next to the base 90%.
        if (index == 3 && ship.getVariant().hasHullMod("AL_FilterArmor")) {
            String newValue = Math.round((DIMEN_MAX_FLUX_TRANSFER - FILTER_FLUX_REDUCTION) * 100f) + "%";
            String oldValue = getDescriptionParam(index, hullSize);
            return newParam(newValue, oldValue);
        }

        // Index 4 is the hard-flux share; with AL_elementmod it shows the reduced ratio next to
        // the unreduced one.
        if (index == 4) {
            if (ship.getVariant().hasHullMod("AL_elementmod")) {
                String newValue = ALMisc.getDigitValue(calculateSoftToHardRatio(ship, true) * 100) + "%";
                String oldValue = ALMisc.getDigitValue(calculateSoftToHardRatio(ship, false) * 100) + "%";
                return newParam(newValue, oldValue);
            } else {
                return ALMisc.getDigitValue(calculateSoftToHardRatio(ship, false) * 100) + "%";
            }
        }
        return getDescriptionParam(index, hullSize);
    }

    /**
     * Hard-flux share is 1 minus 5% minus 0.25% per flux vent, less another 0.15 when
     * calculateElement is set and AL_elementmod is installed. Example: 20 vents give 0.9, or 0.75
     * with the element mod.
     */
    private float calculateSoftToHardRatio(ShipAPI ship, boolean calculateElement) {
        int fluxVent = ship.getVariant().getNumFluxVents();
        float softToHardRatio = Math.min(1, 1 - Math.max(0f, 0.05f + fluxVent * 0.0025f));
        if (calculateElement && ship.getVariant().hasHullMod("AL_elementmod")) {
            softToHardRatio -= ELEMENT_RATIO_REDUCTION;
        }
        return softToHardRatio;
    }

    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        addSupposedDescriptionSection(tooltip, ship, true);

        float pad = 10f, small = 3f;
        // Mod-spec tooltips never get the installed view, even when a ship is given.
        boolean hasOS = !isForModSpec;
        hasOS &= (ship != null && ship.getVariant() != null && (ship.getVariant().hasHullMod("AL_chainedmod")
                || ship.getVariant().hasHullMod("AL_FilterArmor") || ship.getVariant().hasHullMod("AL_elementmod")));

        if (hasOS) {
            tooltip.addSectionHeading(i18n_get("alOS_unlock_true"), Alignment.MID, pad);

            if (ship.getVariant().hasHullMod("AL_chainedmod")) {
                HullModSpecAPI spec = Global.getSettings().getHullModSpec("AL_chainedmod");
                TooltipMakerAPI text = tooltip.beginImageWithText(spec.getSpriteName(), 32f);
                text.addPara(spec.getDisplayName(), Misc.getHighlightColor(), 0f);
                text.addPara(i18n_get("alOS_both_chain"), small, Misc.getPositiveHighlightColor(),
                        spec.getDisplayName(), "5%");
                tooltip.addImageWithText(pad);
            }
            if (ship.getVariant().hasHullMod("AL_FilterArmor")) {
                HullModSpecAPI spec = Global.getSettings().getHullModSpec("AL_FilterArmor");
                TooltipMakerAPI text = tooltip.beginImageWithText(spec.getSpriteName(), 32f);
                text.addPara(spec.getDisplayName(), Misc.getHighlightColor(), 0f);
                LabelAPI label = text.addPara(i18n_get("alOS_dim_filter"), small, Misc.getPositiveHighlightColor(),
                        (int) (FILTER_CHANCE_REDUCTION * 100) + "%", (int) (FILTER_FLUX_REDUCTION * 100) + "%");
                // The first value is coloured as a drawback (lower absorb chance) and the second
                // as a benefit (lower flux transfer).
                label.setHighlightColors(Misc.getNegativeHighlightColor(), Misc.getPositiveHighlightColor());
                tooltip.addImageWithText(pad);
            }
            if (ship.getVariant().hasHullMod("AL_elementmod")) {
                HullModSpecAPI spec = Global.getSettings().getHullModSpec("AL_elementmod");
                TooltipMakerAPI text = tooltip.beginImageWithText(spec.getSpriteName(), 32f);
                text.addPara(spec.getDisplayName(), Misc.getHighlightColor(), 0f);
                text.addPara(i18n_get("alOS_dim_element"), small, Misc.getPositiveHighlightColor(),
                        (int) (ELEMENT_RATIO_REDUCTION * 100) + "%");
                tooltip.addImageWithText(pad);
            }
        } else {
            // The locked view reads every spec from the global settings, so it works without a
            // ship.
            tooltip.addSectionHeading(i18n_get("alOS_unlock_false"), Alignment.MID, pad);

            HullModSpecAPI spec = Global.getSettings().getHullModSpec("AL_chainedmod");
            TooltipMakerAPI chainText = tooltip.beginImageWithText(spec.getSpriteName(), 32f);
            chainText.addPara(spec.getDisplayName(), Misc.getNegativeHighlightColor(), 0f);
            chainText.addPara(i18n_get("alOS_both_chain"), small, Misc.getGrayColor(), Misc.getTextColor(),
                    spec.getDisplayName(), "5%");
            tooltip.addImageWithText(pad);

            spec = Global.getSettings().getHullModSpec("AL_FilterArmor");
            TooltipMakerAPI filterText = tooltip.beginImageWithText(spec.getSpriteName(), 32f);
            filterText.addPara(spec.getDisplayName(), Misc.getNegativeHighlightColor(), 0f);
            filterText.addPara(i18n_get("alOS_dim_filter"), small, Misc.getGrayColor(), Misc.getTextColor(),
                    (int) (FILTER_CHANCE_REDUCTION * 100) + "%", (int) (FILTER_FLUX_REDUCTION * 100) + "%");
            tooltip.addImageWithText(pad);

            spec = Global.getSettings().getHullModSpec("AL_elementmod");
            TooltipMakerAPI elementText = tooltip.beginImageWithText(spec.getSpriteName(), 32f);
            elementText.addPara(spec.getDisplayName(), Misc.getNegativeHighlightColor(), 0f);
            elementText.addPara(i18n_get("alOS_dim_element"), small, Misc.getGrayColor(), Misc.getTextColor(),
                    (int) (ELEMENT_RATIO_REDUCTION * 100) + "%");
            tooltip.addImageWithText(pad);
        }
    }

    /**
     * Per-ship state cached in the container's dimension map: the flux split, the three absorb
     * parameters fixed at creation, and the projectile roll results.
     */
    public static final class DimensionData {

        private float softToHardRatio;
        /**
         * absorbMaxChance scales the flux-based chance, absorbMaxFluxReduction is multiplied by
         * the flux level to cut the flux added, and absorbMinFluxFactor is the lowest chance
         * allowed.
         */
        private float absorbMaxChance, absorbMaxFluxReduction, absorbMinFluxFactor;
        private float dropThreshold;
        /**
         * Maps each projectile seen in range to whether its one roll succeeded; weak keys let
         * entries for projectiles no longer referenced elsewhere drop out even if advanceInCombat
         * never removes them.
         */
        private WeakHashMap<DamagingProjectileAPI, Boolean> projsToAbsorb;

        public DimensionData(float softToHardRatio, float absorbMaxChance, float absorbMaxFluxReduction, float absorbMinFluxFactor, float dropThreshold) {
            this.dropThreshold = dropThreshold;
            setSoftToHardRatio(softToHardRatio);
            this.projsToAbsorb = new WeakHashMap<>();
            this.absorbMaxChance = absorbMaxChance;
            this.absorbMaxFluxReduction = absorbMaxFluxReduction;
            this.absorbMinFluxFactor = absorbMinFluxFactor;
        }

        /**
         * Returns the live map, not a copy, so advanceInCombat's puts and removes change this
         * object's state directly.
         */
        public Map<DamagingProjectileAPI, Boolean> getProjsToAbsorbMap() {
            return projsToAbsorb;
        }

        public float getSoftToHardRatio() {
            return softToHardRatio;
        }

        /**
         * Holds the fraction of absorbed flux added as hard flux; the remainder becomes soft flux.
         */
        public void setSoftToHardRatio(float softToHardRatio) {
            this.softToHardRatio = softToHardRatio;
        }

    }
}
