// Stand-in for the game's fleet member buff manager (BuffManagerAPI): the buffs by id.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.campaign.BuffManagerAPI;

import java.util.LinkedHashMap;
import java.util.Map;

/** Buffs are kept, one per id; applying them to the member's stats is the fleet sync's job. */
public class BuffManager implements BuffManagerAPI {
    public final Map<String, Buff> buffs = new LinkedHashMap<>();

    public Buff getBuff(String id) {
        return buffs.get(id);
    }

    public void addBuff(Buff buff) {
        buffs.put(buff.getId(), buff);
    }
}
