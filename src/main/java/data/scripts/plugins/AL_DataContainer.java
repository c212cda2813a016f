/*
 * Keeps per-combat data in the combat engine's custom data map. LocalData bundles a fixed set of
 * per-ship maps and lists, and getCurrent creates it under one key the first time it is asked for.
 * getOrCreateMap and getOrCreateList do the same for single collections under keys chosen by the
 * caller. Because everything is stored on the engine, an engine without these keys yields fresh,
 * empty collections. cleanCombatEntity prunes map entries whose entity has left play.
 */
package data.scripts.plugins;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.ShipAPI;

import data.hullmods.AL_AntiDeuEngine;
import data.hullmods.AL_ContractVower;
import data.hullmods.AL_DimensionGenerator;
import data.hullmods.AL_ElementMod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.dark.shaders.distortion.RippleDistortion;

public class AL_DataContainer {
    /**
     * Custom-data key for LocalData; any other value stored under it would make the cast in
     * getCurrent throw.
     */
    private final static String KEY = "AL_LocalData";

    public static final class LocalData {
        public final Map<ShipAPI, AL_DimensionGenerator.DimensionData> dimensionMap = new HashMap<>(4);
        public final Map<ShipAPI, AL_ContractVower.VowerData> keterMDatas = new HashMap<>(4);
        public final Map<ShipAPI, AL_AntiDeuEngine.AntiDeuData> antiDeuDatas = new HashMap<>(4);
        public final Map<ShipAPI, AL_ShipSpecPlugins.HiggsManager> higgsMaps = new HashMap<>(2);
        public final Map<ShipAPI, RippleDistortion> oriDistortionMap = new HashMap<>(4);
        public final AL_ElementMod.FluxBufferMap elementModMap = new AL_ElementMod.FluxBufferMap();
        public final List<AL_RenderPlugins.GridAnime> gridAnimeList = new ArrayList<>(2);
        public final Map<String, List<ShipAPI>> keyToShips = new HashMap<>(4);
        public final List<ShipAPI> cataclysmShips = new ArrayList<>(2);
        public final Map<String, List<ShipAPI>> euclidAffectedMap = new HashMap<>(4);
        public final List<ShipAPI> deadShipRecorder = new ArrayList<>(8);
        public final List<AL_ShipSpecPlugins.ExplodeData> explodingShips = new ArrayList<>(8);

        /**
         * WeakHashMap: an entry can disappear once its ship is no longer strongly referenced
         * elsewhere, without explicit cleanup.
         */
        public final Map<ShipAPI,Float> selfDestructionMap = new WeakHashMap<>(8);

        public final Map<ShipAPI, Integer> mxAssistTracker = new HashMap<>(8);

        public final Map<ShipAPI, Float> mxPriorities = new HashMap<>(8);



        /**
         * Creates the bundle on the first call for an engine; later calls return the same
         * instance, so all callers share its collections.
         */
        public static LocalData getCurrent(CombatEngineAPI engine) {
            LocalData localData = (LocalData) engine.getCustomData().get(KEY);

            if (localData == null) {
                localData = new LocalData();
                engine.getCustomData().put(KEY, localData);
            }

            return localData;
        }

        public static LocalData getCurrent() {
            return getCurrent(Global.getCombatEngine());
        }
    }


    /**
     * Unchecked cast: a key already holding a non-Map value throws ClassCastException here, and
     * wrong K or V types only fail later where entries are used.
     */
    public static <K, V> Map<K, V> getOrCreateMap(String key, CombatEngineAPI engine) {
        final Map<String, Object> customData = engine.getCustomData();
        Map<K, V> targetMap = (Map<K, V>) customData.get(key);
        if (targetMap == null) {
            targetMap = new HashMap<>(8);
            customData.put(key, targetMap);
        }
        return targetMap;
    }

    /**
     * Same contract as getOrCreateMap, but the stored value must be an ArrayList, not just any
     * List.
     */
    public static <T> ArrayList<T> getOrCreateList(String key, CombatEngineAPI engine) {
        final Map<String, Object> customData = engine.getCustomData();
        ArrayList<T> targetList = (ArrayList<T>) customData.get(key);
        if (targetList != null) return targetList;

        targetList = new ArrayList<>(8);
        customData.put(key, targetList);
        return targetList;
    }

    public static <T> ArrayList<T> getOrCreateList(String key) {
        return getOrCreateList(key, Global.getCombatEngine());
    }

    /**
     * 清理已不在战场中的实体所对应的数据
     * @param entityMap 需要清理的Map
     */
    public static <K extends CombatEntityAPI, V> void cleanCombatEntity(Map<K, V> entityMap, CombatEngineAPI engine) {
        // Iterates the entry set so stale entries are removed in place; an entry stays only while
        // isEntityInPlay reports its key as in play.
        final Iterator<Map.Entry<K, V>> iterator = entityMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<K, V> entry = iterator.next();
            CombatEntityAPI entity = entry.getKey();
            if (!engine.isEntityInPlay(entity)) {
                iterator.remove();
            }
        }
    }

}
