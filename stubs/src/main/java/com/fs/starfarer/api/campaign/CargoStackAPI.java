// Stand-in for the game's API type com.fs.starfarer.api.campaign.CargoStackAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

public interface CargoStackAPI {
    CargoAPI.CargoItemType getType();

    Object getData();

    float getSize();

    void setSize(float size);

    boolean isCommodityStack();

    String getCommodityId();

    boolean isSpecialStack();

    SpecialItemData getSpecialDataIfSpecial();

    SpecialItemSpecAPI getSpecialItemSpecIfSpecial();

    String getDisplayName();

    float getBaseValuePerUnit();

    SpecialItemPlugin getPlugin();
}
