// Stand-in for the game's cargo (CargoAPI): stacks of commodities and special items, credits and space.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.campaign.MutableValue;
import com.fs.starfarer.api.campaign.SpecialItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Fuel and supplies are the commodities "fuel" and "supplies". Every unit but fuel takes one unit
 * of space; the capacity is unlimited unless set.
 */
public class Cargo implements CargoAPI {
    public final List<CargoStack> stacks = new ArrayList<>();
    public final MutableValue credits = new MutableValue();
    public float capacity = Float.MAX_VALUE;

    public MutableValue getCredits() {
        return credits;
    }

    /** Adds to the first stack of the same item, or starts a new stack. */
    public void addItems(CargoItemType type, Object data, float quantity) {
        for (CargoStack stack : stacks) {
            if (stack.type == type && Objects.equals(stack.data, data)) {
                stack.size += quantity;
                return;
            }
        }
        stacks.add(new CargoStack(type, data, quantity));
    }

    public void removeItems(CargoItemType type, Object data, float quantity) {
        for (CargoStack stack : stacks) {
            if (quantity <= 0) break;
            if (stack.type != type || !Objects.equals(stack.data, data)) continue;
            float taken = Math.min(stack.size, quantity);
            stack.size -= taken;
            quantity -= taken;
        }
        removeEmptyStacks();
    }

    public void addCommodity(String commodityId, float quantity) {
        addItems(CargoItemType.RESOURCES, commodityId, quantity);
    }

    public void removeCommodity(String commodityId, float quantity) {
        removeItems(CargoItemType.RESOURCES, commodityId, quantity);
    }

    public float getCommodityQuantity(String commodityId) {
        float total = 0f;
        for (CargoStack stack : stacks) {
            if (stack.type == CargoItemType.RESOURCES && stack.data.equals(commodityId)) total += stack.size;
        }
        return total;
    }

    public void addSpecial(SpecialItemData data, float quantity) {
        addItems(CargoItemType.SPECIAL, data, quantity);
    }

    public void addFromStack(CargoStackAPI stack) {
        addItems(stack.getType(), stack.getData(), stack.getSize());
    }

    public void addAll(CargoAPI other) {
        for (CargoStackAPI stack : other.getStacksCopy()) addFromStack(stack);
    }

    public void addFuel(float quantity) {
        addCommodity("fuel", quantity);
    }

    public void addSupplies(float quantity) {
        addCommodity("supplies", quantity);
    }

    public float getSupplies() {
        return getCommodityQuantity("supplies");
    }

    /**
     * Crew count toward space here too, unlike the game, which keeps crew out of cargo space.
     */
    public float getSpaceUsed() {
        float used = 0f;
        for (CargoStack stack : stacks) {
            if (!"fuel".equals(stack.data)) used += stack.size;
        }
        return used;
    }

    public float getSpaceLeft() {
        return Math.max(0f, capacity - getSpaceUsed());
    }

    public List<CargoStackAPI> getStacksCopy() {
        return new ArrayList<>(stacks);
    }

    public boolean isEmpty() {
        for (CargoStack stack : stacks) {
            if (stack.size > 0) return false;
        }
        return true;
    }

    public void removeEmptyStacks() {
        stacks.removeIf(stack -> stack.size <= 0);
    }

    public CargoAPI createCopy() {
        Cargo copy = new Cargo();
        for (CargoStack stack : stacks) copy.stacks.add(new CargoStack(stack.type, stack.data, stack.size));
        copy.credits.add(credits.get());
        copy.capacity = capacity;
        return copy;
    }

    @Override
    public String toString() {
        return "Cargo" + stacks + " credits " + credits.get();
    }
}
