// Stand-in for the game's API type com.fs.starfarer.api.fleet.RepairTrackerAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.fleet;

public interface RepairTrackerAPI {
    float getCR();

    void setCR(float cr);

    void setMothballed(boolean mothballed);

    void setCrashMothballed(boolean crashMothballed);
}
