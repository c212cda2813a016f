package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ArmorGridAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;

import data.scripts.plugins.AL_FieryCorrosionPlugin;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

/**
 * On hull hits adds corrosion, then may dump part of the projectile damage into the target's flux,
 * more likely where the armor is worn.
 */
public class AL_FireFlushPulseOnHit implements OnHitEffectPlugin {

    private static final float MAX_CHANCE = 0.5f;			            //This is the max chance to trigger system flux increase
    private static final float DAMAGE_TO_FLUX_FACTOR = 1.0f;            //This is how much damage is converted to flux (1=100%)
    private static final float HARD_FLUX_FACTOR = 0.2f;                 //This is how much of that flux is hard flux (1=100%)
    private static final Color EXPLOSION_COLOR = new Color(255,0,180,255);      //This is the color of the explosion

    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target,
                      Vector2f point, boolean shieldHit, CombatEngineAPI engine) {


         if (!shieldHit && target instanceof ShipAPI) {
                // Corrosion is applied before the checks below, so it happens even when no flux is
                // added.
                AL_FieryCorrosionPlugin.AddCorrosion(0.2f,projectile.getSource(),(ShipAPI) target,300f,2.0f,point,50f);
        }



        //Verify the data we need
        if ((point == null) || (target == null) || (shieldHit) || (!(target instanceof ShipAPI))) {
            // Shield hits and non-ships stop here; point and target nulls are also caught before
            // use.
            return;
        }
        ShipAPI ship = (ShipAPI) target;
        ArmorGridAPI armorGrid = ship.getArmorGrid();

        //Find the armor grid cell under the hit point
        int[] cellLoc = armorGrid.getCellAtLocation(point);
        // The hit point can fall outside the armor grid, leaving no cell to sample.
        if (cellLoc == null) return;
        int cellX = cellLoc[0];
        int cellY = cellLoc[1];
        int totalCells = 0;
        float totalArmorFraction = 0.0F;
        float[][] cells = armorGrid.getGrid();

        //Sum up the total armor fractions in a 3x3 cell area
        for(int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                int thisX = cellX + i;
                int thisY = cellY + j;
                //Skip cells outside of the grid
                if ( (thisX < 0) || (thisY < 0) || (thisX >= cells.length) || (thisY >= cells[0].length) ) continue;
                //Add the armor value in this cell
                totalArmorFraction += armorGrid.getArmorValue(thisX, thisY);
                totalCells += 1;
            }
        }

        //Calculate the total damage fraction based on cell armor and maximum
        float damageFraction = 1.0f - (totalArmorFraction / (totalCells * armorGrid.getMaxArmorInCell()));
        // With no armor left or no cells counted, the chance is treated as full instead of using
        // the division result.
        if ((totalArmorFraction == 0) || (totalCells == 0)) damageFraction = 1.0f;

        //Test if we trigger based off damage fraction
        damageFraction = damageFraction * MAX_CHANCE;
        if (Math.random() >= damageFraction) {
            return;
        }

        //If we've gotten here, we're effectively hit!
        //Get the damage dealt, multiply by conversion factor and apply the soft and hard flux increase
        float damage = projectile.getDamageAmount() * DAMAGE_TO_FLUX_FACTOR;
        // With factor 0.2, 100 damage gives 20 hard flux and 80 soft flux.
        float hardFlux = damage * HARD_FLUX_FACTOR;
        float softFlux = damage - hardFlux;
        ship.getFluxTracker().increaseFlux(softFlux, false);
        ship.getFluxTracker().increaseFlux(hardFlux, true);

        //Add an explosion
        engine.spawnExplosion(point, new Vector2f(), EXPLOSION_COLOR, projectile.getCollisionRadius() * damageFraction, 1.0f);
        //Play a sound
        Global.getSoundPlayer().playSound("AL_fireflushpulse_impact", 1.0f, 0.5f, point, new Vector2f());
    }

}
