/*
 * Hull mod that cuts shield damage taken by hull size, halves the shield_pierced_mult stat, raises
 * monthly supplies, swaps the shield sprite and runs a flux buffer in combat. Each combat frame,
 * advanceInCombat looks up the ship's FluxBufferData in the FluxBufferMap held by AL_DataContainer
 * and advances it. The buffer samples the rise in current flux every 0.1 seconds and quickly
 * drains half of each rise out of soft flux. Over the next 20 samples it feeds 45% of that rise
 * back in as soft flux, so spikes are flattened and partly deferred.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.FluxTrackerAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.plugins.AL_DataContainer;
import data.scripts.utils.AL.References;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class AL_ElementMod extends AL_BaseHullMod {
    private static final float FLUX_BUFFER_PERCENT = 50f;
    private static final float FLUX_RETURN_PERCENT = 45f;
    private static final float MAINTAIN = 50f;
    /**
     * Percent cut to shield damage taken, per hull size; only these four sizes have entries, so
     * the stat code and the tooltip expect one of them.
     */
    private static final Map<HullSize, Float> SHIELD_IMPROVE_BONUS_MAP = new HashMap<HullSize, Float>();
    private static final String SHIELD_PATH = "graphics/fx/AL_chain_shield.png";

    static {
        SHIELD_IMPROVE_BONUS_MAP.put(HullSize.FRIGATE, 25f);
        SHIELD_IMPROVE_BONUS_MAP.put(HullSize.DESTROYER, 25f);
        SHIELD_IMPROVE_BONUS_MAP.put(HullSize.CRUISER, 20f);
        SHIELD_IMPROVE_BONUS_MAP.put(HullSize.CAPITAL_SHIP, 20f);
    }

    @Override
    public void init(HullModSpecAPI spec) {
        super.init(spec);
        this.setNotCompatible("hardenedshieldemitter");
    }

    @Override
    public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
        stats.getSuppliesPerMonth().modifyPercent(id, MAINTAIN);
        // Turns the percent into a multiplier: 25 gives 0.75 for frigates and destroyers, and 20
        // gives 0.8 for cruisers and capitals.
        stats.getShieldDamageTakenMult().modifyMult(id, 1f - SHIELD_IMPROVE_BONUS_MAP.get(hullSize) * 0.01f);
        stats.getDynamic().getStat("shield_pierced_mult").modifyMult(id, 0.5f);
    }

    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        removeBlockedMod(ship);
        ShieldAPI shield = ship.getShield();
        if (shield != null) {
            // Keeps the current radius and only swaps the shield texture; ships without a shield
            // are skipped.
            shield.setRadius(shield.getRadius(), SHIELD_PATH, null);
        }
    }

    @Override
    public String getDescriptionParam(int index, HullSize hullSize) {
        if (index == 0) {
            return getHullSizePercentString(SHIELD_IMPROVE_BONUS_MAP);
        } else if (index == 1) {
            return References.hullMod_i18n.get("alem_bufferName");
        } else if (index == 2) {
            return (int) FLUX_BUFFER_PERCENT + "%";
        } else if (index == 3) {
            // 0.1 s times 20 samples, so the tooltip shows 2, the length of the recorded window.
            return (int) (FluxBufferMap.FluxBufferData.FLUX_RECORD_INTERVAL * FluxBufferMap.FluxBufferData.FLUX_RECORD_SIZE) + "";
        } else if (index == 4) {
            return (int) (FLUX_RETURN_PERCENT) + "%";
        } else if (index == 5) {
            return (int) (MAINTAIN) + "%";
        }
        return null;
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        CombatEngineAPI engine = Global.getCombatEngine();
        if (engine == null || engine.isPaused()) return;
        if (!ship.isAlive() || !engine.isEntityInPlay(ship)) return;

        FluxBufferMap map = AL_DataContainer.LocalData.getCurrent().elementModMap;
        // Creates the buffer on the ship's first unpaused frame, which fixes the flux baseline at
        // that moment.
        FluxBufferMap.FluxBufferData data = map.getDataByShip(ship);

        data.advance(amount);
    }

    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        addSupposedDescriptionSection(tooltip, ship, false);
    }

    public static class FluxBufferMap {
        Map<ShipAPI, FluxBufferData> map = new HashMap<ShipAPI, FluxBufferData>();

        public FluxBufferData getDataByShip(ShipAPI ship) {
            if (map.containsKey(ship)) {
                return map.get(ship);
            } else {
                FluxBufferData data = new FluxBufferData(ship.getFluxTracker());
                map.put(ship, data);
                return data;
            }
        }

        public static class FluxBufferData {
            public static final float FLUX_RECORD_INTERVAL = 0.1f;
            public static final int FLUX_RECORD_SIZE = 20;
            private final IntervalUtil intervalUtil;
            private final FluxTrackerAPI fluxTracker;
            private final LinkedList<Float> fluxQueue;
            /**
             * Current flux right after the previous sample, including any flux fed back then, so
             * the next sample counts only rises since that point.
             */
            private float lastFlux;
            /**
             * Soft flux still to be removed; it grows by half of each sampled rise and shrinks as
             * advance drains it.
             */
            private float fluxToDecrease;

            public FluxBufferData(FluxTrackerAPI fluxTracker) {
                this.fluxTracker = fluxTracker;
                this.lastFlux = fluxTracker.getCurrFlux();
                this.fluxQueue = new LinkedList<Float>();
                this.intervalUtil = new IntervalUtil(FLUX_RECORD_INTERVAL, FLUX_RECORD_INTERVAL);
            }

            public void advance(float amount) {
                intervalUtil.advance(amount);
                if (intervalUtil.intervalElapsed()) {
                    handleQueue();
                }

                //逐步消去缓存的软幅能
                if (fluxToDecrease > 0.000001) {
                    // Removes 10 times the pending amount per second, an exponential drain: with
                    // 50 pending and a 0.02 s frame, 10 is removed and 40 remains.
                    float fluxDe = fluxToDecrease * amount * 10;
                    // Caps the drain at the soft flux actually present, so hard flux is never
                    // removed; whatever the cap holds back stays pending for later frames.
                    fluxDe = Math.min(fluxTracker.getCurrFlux() - fluxTracker.getHardFlux(), fluxDe);

                    fluxToDecrease -= fluxDe;
                    fluxTracker.decreaseFlux(fluxDe);
                }
            }

            private void handleQueue() {
                offerFlux();

                if (fluxQueue.size() > FLUX_RECORD_SIZE) {
                    pollFlux();
                }

                // Each sample stays queued for 20 ticks and gives 45%/20 of itself per tick, so
                // 45% of every rise returns over 2 seconds: a rise of 100 gives 2.25 per tick, 45
                // in all.
                float fluxToIncrease = getTotalFluxInQueue() * FLUX_RETURN_PERCENT * 0.01f / FLUX_RECORD_SIZE;
                // Skips returns of 1 or less, which happens when the queue total is below about
                // 44.4.
                if (fluxToIncrease > 1f) {
                    fluxTracker.increaseFlux(fluxToIncrease, false);
                }

                // Taken after the return, so the fed-back flux is not recorded as a new rise by
                // the next sample.
                lastFlux = fluxTracker.getCurrFlux();
            }

            private float getTotalFluxInQueue() {
                float total = 0;
                for (Float flux : fluxQueue) {
                    total += flux;
                }
                return total;
            }

            private void offerFlux() {
                // Rise since the last tick, net of whatever the drain removed in between; drops
                // clamp to 0, so venting or dissipation never add negative samples.
                float flux = fluxTracker.getCurrFlux() - lastFlux;
                flux = Math.max(flux, 0);
                fluxQueue.offer(flux);
                fluxToDecrease += flux * 0.01f * FLUX_BUFFER_PERCENT;
            }

            private void pollFlux() {
                if (!fluxQueue.isEmpty()) {
                    fluxQueue.poll();
                }
            }
        }
    }
}
