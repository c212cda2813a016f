// Stand-in for the game's API type com.fs.starfarer.api.combat.ShipVariantAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.loading.WeaponSlotAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;

import java.util.Collection;
import java.util.List;

public interface ShipVariantAPI {
    Collection<String> getHullMods();

    boolean hasHullMod(String id);

    void addPermaMod(String id);

    void removeMod(String id);

    int getNumFluxVents();

    int getNumFluxCapacitors();

    List<String> getFittedWeaponSlots();

    WeaponSlotAPI getSlot(String slotId);

    WeaponSpecAPI getWeaponSpec(String slotId);

    ShipHullSpecAPI getHullSpec();
}
