/*
 * Splits each new shot of the weapon into three by spawning two shard projectiles beside it. Every
 * frame, advance first forgets recorded entries that have left play, then walks the engine's
 * projectile list for shots whose weapon is this one and that are not yet recorded. For each such
 * shot it spawns the two shards and records the shot and both shards in recordedProjs, so nothing
 * is split twice. At most three new shots are split per frame; any extra wait for a later frame.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.WeaponAPI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

public class AL_SpiderPulseEveryFrameScript implements EveryFrameWeaponEffectPlugin {

    /**
     * Shots already split and the shards made from them, kept across frames. Because the shards
     * are spawned with this weapon, recording them lets a later scan skip them instead of
     * splitting them again.
     */
    private List<DamagingProjectileAPI> recordedProjs = new ArrayList<>();

    @Override
    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
        List<DamagingProjectileAPI> projs = engine.getProjectiles();
        Iterator<DamagingProjectileAPI> iter = projs.iterator();
        // Caps how many new shots get shards in one frame; already-recorded shots and other
        // weapons' projectiles do not use it up.
        int count = 3;
        // Expired projectiles leave the engine's list, so they are dropped here.
        recordedProjs.removeIf(recorded -> !engine.isEntityInPlay(recorded));

        while (iter.hasNext() && count > 0) {
            DamagingProjectileAPI proj = iter.next();

            if (proj.getWeapon() != weapon) continue;

            if (recordedProjs.contains(proj)) {
                if (!engine.isEntityInPlay(proj))
                    recordedProjs.remove(proj);
                continue;
            }

            // Each shard starts 10 units from the shot, angled 100 degrees either side of its
            // facing. For facing 0 that puts the left point near (-1.7, 9.8) and the right near
            // (-1.7, -9.8) relative to the shot.
            Vector2f leftLoc = MathUtils.getPointOnCircumference(proj.getLocation(), 10f, proj.getFacing() + 100f);
            Vector2f rightLoc = MathUtils.getPointOnCircumference(proj.getLocation(), 10f, proj.getFacing() - 100f);

            // Shards fly along the shot's facing but inherit the ship's velocity rather than the
            // shot's.
            CombatEntityAPI shardLeft = engine.spawnProjectile(weapon.getShip(), weapon, "AL_fake_spidershard", leftLoc, proj.getFacing(), weapon.getShip().getVelocity());
            CombatEntityAPI shardRight = engine.spawnProjectile(weapon.getShip(), weapon, "AL_fake_spidershard", rightLoc, proj.getFacing(), weapon.getShip().getVelocity());

            recordedProjs.add(proj);
            recordedProjs.add((DamagingProjectileAPI) shardLeft);
            recordedProjs.add((DamagingProjectileAPI) shardRight);
            count -= 1;
        }
    }
}
