// Stand-in for the game's API type com.fs.starfarer.api.loading.HullModSpecAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.loading;

public interface HullModSpecAPI {
    String getId();

    String getDisplayName();

    String getSpriteName();

    /** The spec's tags, as the hull mod table lists them. */
    java.util.Set<String> getTags();

    default boolean hasTag(String tag) {
        return getTags().contains(tag);
    }
}
