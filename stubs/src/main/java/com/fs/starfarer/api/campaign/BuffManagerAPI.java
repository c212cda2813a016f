// Stand-in for the game's API type com.fs.starfarer.api.campaign.BuffManagerAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.fleet.FleetMemberAPI;

public interface BuffManagerAPI {
    interface Buff {
        void apply(FleetMemberAPI member);

        String getId();

        boolean isExpired();

        void advance(float days);
    }

    Buff getBuff(String id);

    void addBuff(Buff buff);
}
