// Stand-in for the game's API type com.fs.starfarer.api.util.WeightedRandomPicker: picks items at
// random, each with the chance of its weight over the total weight.
package com.fs.starfarer.api.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class WeightedRandomPicker<T> {
    private final List<T> items = new ArrayList<>();
    private final List<Float> weights = new ArrayList<>();
    private float total;
    private final Random random;

    public WeightedRandomPicker() {
        this(new Random());
    }

    public WeightedRandomPicker(Random random) {
        this.random = random;
    }

    /** Adds the item with weight 1. */
    public void add(T item) {
        add(item, 1f);
    }

    public void add(T item, float weight) {
        items.add(item);
        weights.add(weight);
        total += weight;
    }

    public void addAll(Collection<T> items) {
        for (T item : items) add(item);
    }

    /** Removes every entry of the item. */
    public void remove(T item) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (Objects.equals(items.get(i), item)) removeAt(i);
        }
    }

    private void removeAt(int index) {
        total -= weights.get(index);
        items.remove(index);
        weights.remove(index);
    }

    /** The summed weight of the item's entries, 0 if it is absent. */
    public float getWeight(T item) {
        float weight = 0f;
        for (int i = 0; i < items.size(); i++) {
            if (Objects.equals(items.get(i), item)) weight += weights.get(i);
        }
        return weight;
    }

    /** The items in the order added, a read-only view. */
    public List<T> getItems() {
        return Collections.unmodifiableList(items);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /** A weighted random item, or null when there is none (or no positive weight). */
    public T pick() {
        int index = pickIndex();
        return index < 0 ? null : items.get(index);
    }

    public T pickAndRemove() {
        int index = pickIndex();
        if (index < 0) return null;
        T item = items.get(index);
        removeAt(index);
        return item;
    }

    private int pickIndex() {
        if (items.isEmpty() || total <= 0f) return -1;
        float roll = random.nextFloat() * total;
        float sum = 0f;
        int last = -1;
        for (int i = 0; i < items.size(); i++) {
            float weight = weights.get(i);
            if (weight <= 0f) continue;
            sum += weight;
            last = i;
            if (roll < sum) return i;
        }
        return last;
    }
}
