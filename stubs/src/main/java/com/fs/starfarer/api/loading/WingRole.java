// Stand-in for the game's API type com.fs.starfarer.api.loading.WingRole: declarations the mod uses, nothing more.
package com.fs.starfarer.api.loading;

public enum WingRole {
    BOMBER
}
