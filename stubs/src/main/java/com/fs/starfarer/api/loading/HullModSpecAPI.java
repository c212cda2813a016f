// Stand-in for the game's API type com.fs.starfarer.api.loading.HullModSpecAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.loading;

public interface HullModSpecAPI {
    String getId();

    String getDisplayName();

    String getSpriteName();

    boolean hasTag(String tag);
}
