// Stand-in for the game's armour grid (ArmorGridAPI): cells of armour over the hull, laid out in the ship's
// frame as the ship faces up (x across the hull, y along it), centred on the ship and turning with it.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.combat.ArmorGridAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

import java.util.Arrays;

public class ArmorGrid implements ArmorGridAPI {
    public final ShipAPI ship;
    public final float[][] grid;
    public final float cellSize;
    public final float maxArmorInCell;

    /** A width x height grid of cells of that size, each holding armorPerCell. */
    public ArmorGrid(ShipAPI ship, int width, int height, float cellSize, float armorPerCell) {
        this.ship = ship;
        this.cellSize = cellSize;
        this.maxArmorInCell = armorPerCell;
        grid = new float[width][height];
        for (float[] column : grid) Arrays.fill(column, armorPerCell);
    }

    public float[][] getGrid() {
        return grid;
    }

    public float getArmorValue(int cellX, int cellY) {
        return grid[cellX][cellY];
    }

    public void setArmorValue(int cellX, int cellY, float value) {
        grid[cellX][cellY] = value;
    }

    public float getMaxArmorInCell() {
        return maxArmorInCell;
    }

    public float getCellSize() {
        return cellSize;
    }

    /** The cell under the world location, or null when it lies off the grid. */
    public int[] getCellAtLocation(Vector2f location) {
        Vector2f offset = Vector2f.sub(location, ship.getLocation(), null);
        VectorUtils.rotate(offset, 90f - ship.getFacing(), offset);
        int x = (int) Math.floor(offset.x / cellSize + grid.length / 2f);
        int y = (int) Math.floor(offset.y / cellSize + grid[0].length / 2f);
        if (x < 0 || y < 0 || x >= grid.length || y >= grid[0].length) return null;
        return new int[]{x, y};
    }
}
