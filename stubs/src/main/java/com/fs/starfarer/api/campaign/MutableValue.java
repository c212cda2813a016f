// Stand-in for the game's API type behind CargoAPI.getCredits() (a mutable value): declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

public class MutableValue {
    private float value;

    public float get() {
        return value;
    }

    public void add(float amount) {
        value += amount;
    }

    public void subtract(float amount) {
        value -= amount;
    }
}
