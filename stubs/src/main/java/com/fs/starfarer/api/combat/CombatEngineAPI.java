// Stand-in for the game's API type com.fs.starfarer.api.combat.CombatEngineAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.loading.DamagingExplosionSpec;
import org.lwjgl.util.vector.Vector2f;

import java.awt.Color;
import java.util.List;
import java.util.Map;

public interface CombatEngineAPI {
    List<ShipAPI> getShips();

    List<DamagingProjectileAPI> getProjectiles();

    List<MissileAPI> getMissiles();

    List<CombatEntityAPI> getAsteroids();

    List<BeamAPI> getBeams();

    CollisionGridAPI getAllObjectGrid();

    CombatFleetManagerAPI getFleetManager(int owner);

    ShipAPI getPlayerShip();

    Map<String, Object> getCustomData();

    boolean isPaused();

    float getElapsedInLastFrame();

    MutableStat getTimeMult();

    boolean isEntityInPlay(CombatEntityAPI entity);

    void removeEntity(CombatEntityAPI entity);

    void addPlugin(EveryFrameCombatPlugin plugin);

    void removePlugin(EveryFrameCombatPlugin plugin);

    void addLayeredRenderingPlugin(BaseCombatLayeredRenderingPlugin plugin);

    CombatEntityAPI spawnProjectile(ShipAPI ship, WeaponAPI weapon, String weaponId, Vector2f point, float angle,
                                    Vector2f shipVelocity);

    DamagingProjectileAPI spawnDamagingExplosion(DamagingExplosionSpec spec, ShipAPI source, Vector2f location);

    DamagingProjectileAPI spawnDamagingExplosion(DamagingExplosionSpec spec, ShipAPI source, Vector2f location,
                                                 boolean canDamageSource);

    void applyDamage(CombatEntityAPI entity, Vector2f point, float damageAmount, DamageType damageType,
                     float empAmount, boolean bypassShields, boolean dealsSoftFlux, Object source);

    void applyDamage(CombatEntityAPI entity, Vector2f point, float damageAmount, DamageType damageType,
                     float empAmount, boolean bypassShields, boolean dealsSoftFlux, Object source, boolean playSound);

    void spawnEmpArc(ShipAPI damageSource, Vector2f point, CombatEntityAPI pointAnchor, CombatEntityAPI empTargetEntity,
                     DamageType damageType, float damAmount, float empDamAmount, float maxRange,
                     String impactSoundId, float thickness, Color fringe, Color core);

    void spawnEmpArcPierceShields(ShipAPI damageSource, Vector2f point, CombatEntityAPI pointAnchor,
                                  CombatEntityAPI empTargetEntity, DamageType damageType, float damAmount,
                                  float empDamAmount, float maxRange, String impactSoundId, float thickness,
                                  Color fringe, Color core);

    void spawnExplosion(Vector2f loc, Vector2f vel, Color color, float size, float maxDuration);

    void addHitParticle(Vector2f loc, Vector2f vel, float size, float brightness, float duration, Color color);

    void addSmoothParticle(Vector2f loc, Vector2f vel, float size, float brightness, float duration, Color color);

    void addSmokeParticle(Vector2f loc, Vector2f vel, float size, float opacity, float duration, Color color);

    void addFloatingText(Vector2f loc, String text, float size, Color color, CombatEntityAPI attachedTo,
                         float flashFrequency, float flashDuration);

    void addFloatingDamageText(Vector2f loc, float damage, Color color, CombatEntityAPI attachedTo,
                               CombatEntityAPI damageSource);

    void maintainStatusForPlayerShip(Object key, String spriteName, String title, String data, boolean isDebuff);

    boolean isUIAutopilotOn();
}
