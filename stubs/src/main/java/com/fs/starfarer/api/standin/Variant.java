// Stand-in for the game's ship variant (ShipVariantAPI): its hull mods, vents, capacitors, slots and hull spec.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.loading.WeaponSlotAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Variant implements ShipVariantAPI {
    public final Set<String> hullMods = new LinkedHashSet<>();
    public final List<String> fittedWeaponSlots = new ArrayList<>();
    public final Map<String, WeaponSlotAPI> slots = new HashMap<>();
    public final Map<String, WeaponSpecAPI> weaponSpecs = new HashMap<>();
    public ShipHullSpecAPI hullSpec = StandIn.of(ShipHullSpecAPI.class);
    public int fluxVents;
    public int fluxCapacitors;

    public Collection<String> getHullMods() {
        return hullMods;
    }

    public boolean hasHullMod(String id) {
        return hullMods.contains(id);
    }

    public void addPermaMod(String id) {
        // The id goes into the same set as every other mod, unlike the game, which also lists it
        // among the variant's permanent mods.
        hullMods.add(id);
    }

    public void removeMod(String id) {
        hullMods.remove(id);
    }

    public int getNumFluxVents() {
        return fluxVents;
    }

    public int getNumFluxCapacitors() {
        return fluxCapacitors;
    }

    public List<String> getFittedWeaponSlots() {
        return fittedWeaponSlots;
    }

    public WeaponSlotAPI getSlot(String slotId) {
        return slots.get(slotId);
    }

    public WeaponSpecAPI getWeaponSpec(String slotId) {
        return weaponSpecs.get(slotId);
    }

    public ShipHullSpecAPI getHullSpec() {
        return hullSpec;
    }
}
