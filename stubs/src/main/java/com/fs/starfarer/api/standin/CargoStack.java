// Stand-in for the game's cargo stack (CargoStackAPI): an item type, its data and a quantity.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.campaign.SpecialItemData;
import com.fs.starfarer.api.campaign.SpecialItemPlugin;
import com.fs.starfarer.api.campaign.SpecialItemSpecAPI;

/** The data is the commodity id for RESOURCES and a SpecialItemData for SPECIAL. */
public class CargoStack implements CargoStackAPI {
    public final CargoAPI.CargoItemType type;
    public final Object data;
    public float size;

    public CargoStack(CargoAPI.CargoItemType type, Object data, float size) {
        this.type = type;
        this.data = data;
        this.size = size;
    }

    public CargoAPI.CargoItemType getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public boolean isCommodityStack() {
        return type == CargoAPI.CargoItemType.RESOURCES;
    }

    public String getCommodityId() {
        return isCommodityStack() ? (String) data : null;
    }

    public boolean isSpecialStack() {
        return type == CargoAPI.CargoItemType.SPECIAL;
    }

    public SpecialItemData getSpecialDataIfSpecial() {
        return isSpecialStack() ? (SpecialItemData) data : null;
    }

    public SpecialItemSpecAPI getSpecialItemSpecIfSpecial() {
        return isSpecialStack() ? Global.getSettings().getSpecialItemSpec(((SpecialItemData) data).getId()) : null;
    }

    /** The stand-in has no item names: a stack shows its commodity id, or its item id and data. */
    public String getDisplayName() {
        return String.valueOf(data);
    }

    public float getBaseValuePerUnit() {
        if (isSpecialStack()) return getSpecialItemSpecIfSpecial().getBasePrice();
        // Weapon and fighter stacks look up a commodity spec here; the game prices them from their
        // own specs.
        return Global.getSettings().getCommoditySpec((String) data).getBasePrice();
    }

    /** The stand-in has no item plugin table. */
    public SpecialItemPlugin getPlugin() {
        StandIn.log(this, "getPlugin");
        return null;
    }

    @Override
    public String toString() {
        return data + " x" + size;
    }
}
