// Stand-in for the game's API type com.fs.starfarer.api.combat.CombatFleetManagerAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.fleet.FleetMemberAPI;
import org.lwjgl.util.vector.Vector2f;

public interface CombatFleetManagerAPI {
    ShipAPI spawnFleetMember(FleetMemberAPI member, Vector2f location, float facing, float initialBurnDur);
}
