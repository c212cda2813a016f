// Stand-in for the game's API type com.fs.starfarer.api.loading.DamagingExplosionSpec: the data of a damaging
// explosion, as the mod builds it; toString shows it in the stand-in engine's log.
package com.fs.starfarer.api.loading;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;

import java.awt.Color;

public class DamagingExplosionSpec {
    private final float duration;
    private final float radius;
    private final float coreRadius;
    private final float maxDamage;
    private final float minDamage;
    private final CollisionClass collisionClass;
    private final CollisionClass collisionClassByFighter;
    private final float particleSizeMin;
    private final float particleSizeRange;
    private final float particleDuration;
    private final int particleCount;
    private final Color particleColor;
    private final Color explosionColor;
    // An explosion deals high explosive damage unless the mod sets another type.
    private DamageType damageType = DamageType.HIGH_EXPLOSIVE;
    private boolean showGraphic = true;
    private boolean useDetailedExplosion = false;
    private String soundSetId;

    public DamagingExplosionSpec(float duration, float radius, float coreRadius, float maxDamage, float minDamage,
                                 CollisionClass collisionClass, CollisionClass collisionClassByFighter,
                                 float particleSizeMin, float particleSizeRange, float particleDuration,
                                 int particleCount, Color particleColor, Color explosionColor) {
        this.duration = duration;
        this.radius = radius;
        this.coreRadius = coreRadius;
        this.maxDamage = maxDamage;
        this.minDamage = minDamage;
        this.collisionClass = collisionClass;
        this.collisionClassByFighter = collisionClassByFighter;
        this.particleSizeMin = particleSizeMin;
        this.particleSizeRange = particleSizeRange;
        this.particleDuration = particleDuration;
        this.particleCount = particleCount;
        this.particleColor = particleColor;
        this.explosionColor = explosionColor;
    }

    /**
     * The explosion of a destroyed ship: as wide as the ship's collision radius (full damage within half of
     * it), dealing up to the ship's max hull.
     */
    public static DamagingExplosionSpec explosionSpecForShip(ShipAPI ship) {
        float radius = ship.getCollisionRadius();
        return new DamagingExplosionSpec(1f, radius, radius / 2f, ship.getMaxHitpoints(), 0f,
                CollisionClass.PROJECTILE_NO_FF, CollisionClass.PROJECTILE_NO_FF, 0f, 0f, 0f, 0,
                Color.white, Color.white);
    }

    public void setDamageType(DamageType damageType) {
        this.damageType = damageType;
    }

    public void setShowGraphic(boolean showGraphic) {
        this.showGraphic = showGraphic;
    }

    public void setUseDetailedExplosion(boolean useDetailedExplosion) {
        this.useDetailedExplosion = useDetailedExplosion;
    }

    public void setSoundSetId(String soundSetId) {
        this.soundSetId = soundSetId;
    }

    /**
     * The stub has none of the game's getters, so toString is the only way to read a spec's values
     * back.
     */
    @Override
    public String toString() {
        return "DamagingExplosionSpec[duration=" + duration + ", radius=" + radius + ", coreRadius=" + coreRadius
                + ", damage=" + minDamage + ".." + maxDamage + " " + damageType + ", collision=" + collisionClass
                + "/" + collisionClassByFighter + ", particles=" + particleCount + "x(" + particleSizeMin + "+"
                + particleSizeRange + ", " + particleDuration + "s, " + particleColor + "), explosionColor="
                + explosionColor + ", showGraphic=" + showGraphic + ", detailed=" + useDetailedExplosion
                + ", sound=" + soundSetId + "]";
    }
}
