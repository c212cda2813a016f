// Stand-in for the game's API type com.fs.starfarer.api.campaign.SpecialItemData: declarations the mod uses, nothing more.
package com.fs.starfarer.api.campaign;

import java.util.Objects;

/** A special item: its spec id and an optional data string (e.g. the hull id of a blueprint). */
public class SpecialItemData {
    private final String id;
    private final String data;

    public SpecialItemData(String id, String data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public String getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpecialItemData && Objects.equals(id, ((SpecialItemData) o).id)
                && Objects.equals(data, ((SpecialItemData) o).data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, data);
    }

    @Override
    public String toString() {
        return data == null ? id : id + "(" + data + ")";
    }
}
