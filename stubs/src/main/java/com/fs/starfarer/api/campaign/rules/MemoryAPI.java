// Stand-in for the game's API type com.fs.starfarer.api.campaign.rules.MemoryAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign.rules;

public interface MemoryAPI {
    void set(String key, Object value);

    void set(String key, Object value, float expireDays);

    Object get(String key);

    String getString(String key);

    boolean getBoolean(String key);

    float getFloat(String key);

    boolean contains(String key);

    void unset(String key);
}
