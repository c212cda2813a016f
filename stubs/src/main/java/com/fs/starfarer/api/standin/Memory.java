// Stand-in for the game's memory (MemoryAPI): keys and values, with an optional expiry in days.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignClockAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keys are the same with or without their leading '$'. A value set with an expiry is gone once the
 * sector clock has moved past the day it was set plus that many days (so an expiry of 0 lasts until
 * the clock next moves); a value set without one stays until unset.
 */
public class Memory implements MemoryAPI {
    public final Map<String, Object> values = new LinkedHashMap<>();
    /** Key to the clock day after which it expires. */
    public final Map<String, Double> expiresAfter = new LinkedHashMap<>();

    private static String key(String key) {
        return key.startsWith("$") ? key.substring(1) : key;
    }

    private static double now() {
        CampaignClockAPI clock = Global.getSector().getClock();
        return clock instanceof Clock ? ((Clock) clock).getElapsedDays() : 0d;
    }

    private void dropExpired(String key) {
        Double after = expiresAfter.get(key);
        if (after != null && now() > after) {
            values.remove(key);
            expiresAfter.remove(key);
        }
    }

    public void set(String key, Object value) {
        values.put(key(key), value);
        expiresAfter.remove(key(key));
    }

    public void set(String key, Object value, float expireDays) {
        values.put(key(key), value);
        expiresAfter.put(key(key), now() + expireDays);
    }

    public Object get(String key) {
        dropExpired(key(key));
        return values.get(key(key));
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : String.valueOf(value);
    }

    public boolean getBoolean(String key) {
        Object value = get(key);
        return value instanceof Boolean ? (Boolean) value : value != null && Boolean.parseBoolean(String.valueOf(value));
    }

    public float getFloat(String key) {
        Object value = get(key);
        if (value instanceof Number) return ((Number) value).floatValue();
        if (value == null) return 0f;
        try {
            return Float.parseFloat(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public boolean contains(String key) {
        dropExpired(key(key));
        return values.containsKey(key(key));
    }

    public void unset(String key) {
        values.remove(key(key));
        expiresAfter.remove(key(key));
    }

    @Override
    public String toString() {
        return "Memory" + values;
    }
}
