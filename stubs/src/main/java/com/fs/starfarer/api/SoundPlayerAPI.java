// Stand-in for the game's API type com.fs.starfarer.api.SoundPlayerAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api;

import org.lwjgl.util.vector.Vector2f;

public interface SoundPlayerAPI {
    SoundAPI playSound(String id, float pitch, float volume, Vector2f loc, Vector2f vel);

    void playLoop(String id, Object playingEntity, float pitch, float volume, Vector2f loc, Vector2f vel);

    void playUISound(String id, float pitch, float volume);
}
