// Stand-in for the game's API type com.fs.starfarer.api.combat.BoundsAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

import java.util.List;

public interface BoundsAPI {

    interface SegmentAPI {
        Vector2f getP1();

        Vector2f getP2();
    }

    void update(Vector2f location, float facing);

    List<SegmentAPI> getSegments();
}
