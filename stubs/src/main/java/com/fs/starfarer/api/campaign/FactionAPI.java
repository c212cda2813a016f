// Stand-in for the game's API type com.fs.starfarer.api.campaign.FactionAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

import java.awt.Color;

public interface FactionAPI {
    enum ShipPickMode {
        PRIORITY_THEN_ALL
    }

    String getId();

    String getDisplayName();

    Color getColor();

    Color getBaseUIColor();

    boolean isShowInIntelTab();

    void setShowInIntelTab(boolean show);

    boolean isAtWorst(FactionAPI other, RepLevel level);

    boolean isAtBest(FactionAPI other, RepLevel level);

    void setRelationship(String factionId, RepLevel level);
}
