// Stand-in for the game's combat engine: a small real engine that holds what is in play (ships, projectiles,
// missiles, asteroids, beams, plugins, custom data, time) so jobs can be read back. Calls that only draw or deal
// damage are written to StandIn.LOG with their arguments; spawned projectiles and ships join their lists.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseCombatLayeredRenderingPlugin;
import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.CollisionGridAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.CombatFleetManagerAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.EveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.loading.DamagingExplosionSpec;
import org.json.JSONObject;
import org.lwjgl.util.vector.Vector2f;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CombatEngine implements CombatEngineAPI {
    private final List<ShipAPI> ships = new ArrayList<>();
    /** The game hands out a fresh list each call, so a plugin may spawn or remove shots while walking it. */
    private final List<DamagingProjectileAPI> projectiles = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final List<MissileAPI> missiles = new ArrayList<>();
    private final List<CombatEntityAPI> asteroids = new ArrayList<>();
    private final List<BeamAPI> beams = new ArrayList<>();
    private final List<EveryFrameCombatPlugin> plugins = new ArrayList<>();
    private final List<BaseCombatLayeredRenderingPlugin> layeredPlugins = new ArrayList<>();
    private final Map<Integer, CombatFleetManagerAPI> fleetManagers = new HashMap<>();
    private final Map<String, Object> customData = new LinkedHashMap<>();
    private final MutableStat timeMult = new MutableStat(1f);
    private ShipAPI playerShip;
    private boolean paused;
    private float elapsedInLastFrame;
    private float totalElapsedTime;

    /**
     * A battle begins as the game begins one: a new engine is installed in Global, then each combat plugin that
     * data/config/settings.json names under "plugins" is created, added and initialised.
     */
    public static CombatEngine begin() {
        CombatEngine engine = new CombatEngine();
        Global.setCombatEngine(engine);
        JSONObject named = Settings.readJson("data/config/settings.json").optJSONObject("plugins", new JSONObject());
        for (String id : named.keySet()) {
            Object plugin;
            try {
                plugin = Class.forName(named.getString(id)).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create plugin " + id, e);
            }
            if (plugin instanceof EveryFrameCombatPlugin) engine.addPlugin((EveryFrameCombatPlugin) plugin);
        }
        return engine;
    }

    /** Runs one frame: every plugin advances, then expired rendering plugins are dropped. */
    public void advance(float amount) {
        elapsedInLastFrame = paused ? 0f : amount;
        totalElapsedTime += elapsedInLastFrame;
        for (EveryFrameCombatPlugin plugin : new ArrayList<>(plugins)) {
            // Each plugin gets a new empty event list every frame, unlike the game, which passes
            // that frame's input events.
            plugin.advance(elapsedInLastFrame, new ArrayList<>());
        }
        layeredPlugins.removeIf(BaseCombatLayeredRenderingPlugin::isExpired);
    }

    public float getTotalElapsedTime() {
        return totalElapsedTime;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setPlayerShip(ShipAPI playerShip) {
        this.playerShip = playerShip;
    }

    public List<EveryFrameCombatPlugin> getPlugins() {
        return plugins;
    }

    public List<BaseCombatLayeredRenderingPlugin> getLayeredRenderingPlugins() {
        return layeredPlugins;
    }

    @Override
    public List<ShipAPI> getShips() {
        return ships;
    }

    @Override
    public List<DamagingProjectileAPI> getProjectiles() {
        return projectiles;
    }

    @Override
    public List<MissileAPI> getMissiles() {
        return missiles;
    }

    @Override
    public List<CombatEntityAPI> getAsteroids() {
        return asteroids;
    }

    @Override
    public List<BeamAPI> getBeams() {
        return beams;
    }

    /** A broad phase: every entity in play whose location lies within the width and height of loc. */
    @Override
    public CollisionGridAPI getAllObjectGrid() {
        return (loc, checkWidth, checkHeight) -> {
            List<Object> found = new ArrayList<>();
            for (CombatEntityAPI entity : entitiesInPlay()) {
                Vector2f at = entity.getLocation();
                if (Math.abs(at.x - loc.x) <= checkWidth && Math.abs(at.y - loc.y) <= checkHeight) found.add(entity);
            }
            return found.iterator();
        };
    }

    /** One fleet manager per side; a spawned member enters play as a ship at the given place and facing. */
    @Override
    public CombatFleetManagerAPI getFleetManager(int owner) {
        return fleetManagers.computeIfAbsent(owner, side -> (member, location, facing, initialBurnDur) -> {
            // Only the member is logged. The new ship gets only the owner, place, facing and alive
            // flag, with no hull, variant or stats from the member, unlike the game, which builds
            // the ship from the member.
            StandIn.log(this, "spawnFleetMember", member, location, facing, initialBurnDur);
            ShipAPI ship = StandIn.of(ShipAPI.class);
            StandIn.set(ship, "owner", side);
            StandIn.set(ship, "location", new Vector2f(location));
            StandIn.set(ship, "facing", facing);
            StandIn.set(ship, "alive", true);
            ships.add(ship);
            return ship;
        });
    }

    @Override
    public ShipAPI getPlayerShip() {
        return playerShip;
    }

    @Override
    public Map<String, Object> getCustomData() {
        return customData;
    }

    /** Nothing steers the player's ship here, so the autopilot is off. */
    @Override
    public boolean isUIAutopilotOn() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public float getElapsedInLastFrame() {
        return elapsedInLastFrame;
    }

    @Override
    public MutableStat getTimeMult() {
        return timeMult;
    }

    @Override
    public boolean isEntityInPlay(CombatEntityAPI entity) {
        return entitiesInPlay().contains(entity);
    }

    @Override
    public void removeEntity(CombatEntityAPI entity) {
        StandIn.log(this, "removeEntity", entity);
        ships.remove(entity);
        projectiles.remove(entity);
        missiles.remove(entity);
        asteroids.remove(entity);
    }

    /** The plugin is initialised with this engine as it is added. */
    @Override
    public void addPlugin(EveryFrameCombatPlugin plugin) {
        plugins.add(plugin);
        plugin.init(this);
    }

    @Override
    public void removePlugin(EveryFrameCombatPlugin plugin) {
        plugins.remove(plugin);
    }

    @Override
    public void addLayeredRenderingPlugin(BaseCombatLayeredRenderingPlugin plugin) {
        layeredPlugins.add(plugin);
    }

    /** The projectile enters play at the point, facing the angle, moving with the given velocity. */
    @Override
    public CombatEntityAPI spawnProjectile(ShipAPI ship, WeaponAPI weapon, String weaponId, Vector2f point, float angle,
                                           Vector2f shipVelocity) {
        // The shot keeps only the ship's velocity and moves at no speed of its own, unlike the
        // game, which adds the projectile's speed along the angle. It is never advanced or moved.
        StandIn.log(this, "spawnProjectile", ship, weapon, weaponId, point, angle, shipVelocity);
        DamagingProjectileAPI projectile = StandIn.of(DamagingProjectileAPI.class);
        StandIn.set(projectile, "source", ship);
        StandIn.set(projectile, "weapon", weapon);
        StandIn.set(projectile, "projectileSpecId", weaponId);
        StandIn.set(projectile, "location", new Vector2f(point));
        StandIn.set(projectile, "facing", angle);
        StandIn.set(projectile, "velocity", shipVelocity == null ? new Vector2f() : new Vector2f(shipVelocity));
        if (ship != null) StandIn.set(projectile, "owner", ship.getOwner());
        projectiles.add(projectile);
        return projectile;
    }

    @Override
    public DamagingProjectileAPI spawnDamagingExplosion(DamagingExplosionSpec spec, ShipAPI source, Vector2f location) {
        return explosion(spec, source, location, true);
    }

    @Override
    public DamagingProjectileAPI spawnDamagingExplosion(DamagingExplosionSpec spec, ShipAPI source, Vector2f location,
                                                        boolean canDamageSource) {
        return explosion(spec, source, location, canDamageSource);
    }

    private DamagingProjectileAPI explosion(DamagingExplosionSpec spec, ShipAPI source, Vector2f location,
                                            boolean canDamageSource) {
        StandIn.log(this, "spawnDamagingExplosion", spec, source, location, canDamageSource);
        // The explosion is only returned and joins no list, so isEntityInPlay is false for it and
        // it damages nothing, unlike the game, where it hits whatever is in its radius.
        DamagingProjectileAPI explosion = StandIn.of(DamagingProjectileAPI.class);
        StandIn.set(explosion, "source", source);
        StandIn.set(explosion, "location", new Vector2f(location));
        return explosion;
    }

    @Override
    public void applyDamage(CombatEntityAPI entity, Vector2f point, float damageAmount, DamageType damageType,
                            float empAmount, boolean bypassShields, boolean dealsSoftFlux, Object source) {
        // No hull, armour, shield or flux changes, unlike the game, which applies the damage to
        // the entity.
        StandIn.log(this, "applyDamage", entity, point, damageAmount, damageType, empAmount, bypassShields,
                dealsSoftFlux, source);
    }

    @Override
    public void applyDamage(CombatEntityAPI entity, Vector2f point, float damageAmount, DamageType damageType,
                            float empAmount, boolean bypassShields, boolean dealsSoftFlux, Object source,
                            boolean playSound) {
        StandIn.log(this, "applyDamage", entity, point, damageAmount, damageType, empAmount, bypassShields,
                dealsSoftFlux, source, playSound);
    }

    @Override
    public void spawnEmpArc(ShipAPI damageSource, Vector2f point, CombatEntityAPI pointAnchor,
                            CombatEntityAPI empTargetEntity, DamageType damageType, float damAmount,
                            float empDamAmount, float maxRange, String impactSoundId, float thickness, Color fringe,
                            Color core) {
        // No arc entity is made and nothing is damaged, unlike the game, where the arc deals its
        // damage and EMP to the target.
        StandIn.log(this, "spawnEmpArc", damageSource, point, pointAnchor, empTargetEntity, damageType, damAmount,
                empDamAmount, maxRange, impactSoundId, thickness, fringe, core);
    }

    @Override
    public void spawnEmpArcPierceShields(ShipAPI damageSource, Vector2f point, CombatEntityAPI pointAnchor,
                                         CombatEntityAPI empTargetEntity, DamageType damageType, float damAmount,
                                         float empDamAmount, float maxRange, String impactSoundId, float thickness,
                                         Color fringe, Color core) {
        // Logged like spawnEmpArc, so no shield is pierced and no damage lands.
        StandIn.log(this, "spawnEmpArcPierceShields", damageSource, point, pointAnchor, empTargetEntity, damageType,
                damAmount, empDamAmount, maxRange, impactSoundId, thickness, fringe, core);
    }

    @Override
    public void spawnExplosion(Vector2f loc, Vector2f vel, Color color, float size, float maxDuration) {
        StandIn.log(this, "spawnExplosion", loc, vel, color, size, maxDuration);
    }

    @Override
    public void addHitParticle(Vector2f loc, Vector2f vel, float size, float brightness, float duration, Color color) {
        StandIn.log(this, "addHitParticle", loc, vel, size, brightness, duration, color);
    }

    @Override
    public void addSmoothParticle(Vector2f loc, Vector2f vel, float size, float brightness, float duration,
                                  Color color) {
        StandIn.log(this, "addSmoothParticle", loc, vel, size, brightness, duration, color);
    }

    @Override
    public void addSmokeParticle(Vector2f loc, Vector2f vel, float size, float opacity, float duration, Color color) {
        StandIn.log(this, "addSmokeParticle", loc, vel, size, opacity, duration, color);
    }

    @Override
    public void addFloatingText(Vector2f loc, String text, float size, Color color, CombatEntityAPI attachedTo,
                                float flashFrequency, float flashDuration) {
        StandIn.log(this, "addFloatingText", loc, text, size, color, attachedTo, flashFrequency, flashDuration);
    }

    @Override
    public void addFloatingDamageText(Vector2f loc, float damage, Color color, CombatEntityAPI attachedTo,
                                      CombatEntityAPI damageSource) {
        StandIn.log(this, "addFloatingDamageText", loc, damage, color, attachedTo, damageSource);
    }

    @Override
    public void maintainStatusForPlayerShip(Object key, String spriteName, String title, String data,
                                            boolean isDebuff) {
        StandIn.log(this, "maintainStatusForPlayerShip", key, spriteName, title, data, isDebuff);
    }

    private List<CombatEntityAPI> entitiesInPlay() {
        List<CombatEntityAPI> all = new ArrayList<>(ships);
        all.addAll(projectiles);
        for (MissileAPI missile : missiles) {
            if (!all.contains(missile)) all.add(missile);
        }
        all.addAll(asteroids);
        return all;
    }

    @Override
    public String toString() {
        return "CombatEngine";
    }
}
