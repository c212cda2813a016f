// Stand-in for the game's API type com.fs.starfarer.api.campaign.comm.IntelInfoPlugin: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign.comm;

import com.fs.starfarer.api.campaign.SectorEntityToken;

import java.awt.Color;

public interface IntelInfoPlugin {
    enum ListInfoMode {
        IN_DESC, TEXT_PANEL
    }

    /** An arrow on the intel map from one entity to another. */
    class ArrowData {
        public SectorEntityToken from;
        public SectorEntityToken to;
        public Color color;

        public ArrowData(SectorEntityToken from, SectorEntityToken to) {
            this.from = from;
            this.to = to;
        }
    }

    boolean isEnded();
}
