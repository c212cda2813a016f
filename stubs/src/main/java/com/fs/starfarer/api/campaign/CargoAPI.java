// Stand-in for the game's API type com.fs.starfarer.api.campaign.CargoAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

import java.util.List;

public interface CargoAPI {
    /**
     * Only two types here; the game's enum also has weapon types.
     */
    enum CargoItemType {
        RESOURCES, SPECIAL
    }

    MutableValue getCredits();

    void addCommodity(String commodityId, float quantity);

    void removeCommodity(String commodityId, float quantity);

    float getCommodityQuantity(String commodityId);

    void addSpecial(SpecialItemData data, float quantity);

    void removeItems(CargoItemType type, Object data, float quantity);

    void addFromStack(CargoStackAPI stack);

    void addAll(CargoAPI other);

    void addFuel(float quantity);

    void addSupplies(float quantity);

    float getSupplies();

    float getSpaceLeft();

    List<CargoStackAPI> getStacksCopy();

    boolean isEmpty();

    void removeEmptyStacks();

    CargoAPI createCopy();
}
