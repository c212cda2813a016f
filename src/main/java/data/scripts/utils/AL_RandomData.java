/*
 * Keeps named random seeds in the sector's persistent data, so a seed stays the same across save
 * and load. It also builds a Random that gives the same sequence for every call within one in-game
 * month.
 */
package data.scripts.utils;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignClockAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AL_RandomData {
    
    private static final String SECTOR_KEY = "AL_rnd";
    private Map<String, Long> randomSeeds = new HashMap<>();

    public static AL_RandomData getInstance() {
        if (Global.getSector().getPersistentData().containsKey(SECTOR_KEY)) {
            return (AL_RandomData) Global.getSector().getPersistentData().get(SECTOR_KEY);
        }

        AL_RandomData data = new AL_RandomData();
        Global.getSector().getPersistentData().put(SECTOR_KEY, data);

        return data;
    }
    
    // Load
    public static void Load() {
        AL_RandomData data = AL_RandomData.getInstance();
        data.addSeed("lockBox");
    }
    
    public static long getSeed(String key) {
        AL_RandomData data = AL_RandomData.getInstance();

        if (!data.randomSeeds.containsKey(key)) {
            // An unregistered key gets a new seed on each call, and that seed is not stored.
            return Misc.genRandomSeed();
        } else {
            return data.randomSeeds.get(key);
        }
    }
    
    private void addSeed(String key) {
        // Existing seeds are never replaced, so calling Load again keeps the saved value.
        if (!randomSeeds.containsKey(key)) {
            randomSeeds.put(key, Misc.genRandomSeed());
        }
    }
    
    public static Random getMonthRandom(){
        CampaignClockAPI clock = Global.getSector().getClock();
        // Example: cycle 206, month 3 gives 206×2200 + 3×4396 = 466388; every call in that month
        // returns a Random with the same sequence.
        long seed = clock.getCycle()*2200L + clock.getMonth()*4396L;
        return new Random(seed);
    }
}
