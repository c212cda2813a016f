// Stand-in for the game's API type com.fs.starfarer.api.combat.ShipwideAIFlags: the flags a ship's AI has
// raised, each with the duration it was set for. Nothing advances time here, so a set flag stays set.
package com.fs.starfarer.api.combat;

import java.util.EnumMap;
import java.util.Map;

public class ShipwideAIFlags {

    public enum AIFlags {
        BACK_OFF, DO_NOT_USE_SHIELDS, HAS_INCOMING_DAMAGE, IN_ATTACK_RUN, MANEUVER_TARGET, PURSUING, SAFE_VENT
    }

    private final Map<AIFlags, Float> flags = new EnumMap<>(AIFlags.class);

    /**
     * The game counts this duration down and drops the flag when it runs out; this stub only
     * stores it.
     */
    public void setFlag(AIFlags flag, float duration) {
        flags.put(flag, duration);
    }

    public boolean hasFlag(AIFlags flag) {
        return flags.containsKey(flag);
    }
}
