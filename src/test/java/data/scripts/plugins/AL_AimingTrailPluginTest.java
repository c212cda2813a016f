/*
 * Tests the aiming trail, a point that turns toward an end point while moving at a fixed speed. It
 * lays trail segments whose width goes from 20 down toward 10 as it closes in. When done, it is
 * removed from the AL_AimingTrail list and from the engine. When anchored to a ship, the ship's
 * velocity is added to its motion.
 */
package data.scripts.plugins;

import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.standin.StandIn;
import data.TestGame;
import data.scripts.plugins.AL_AimingTrailPlugin.AimingTrail;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import java.awt.Color;

import static data.scripts.plugins.AL_WeaponsPluginsTest.calls;
import static data.scripts.plugins.AL_WeaponsPluginsTest.run;
import static org.junit.Assert.*;

public class AL_AimingTrailPluginTest {

    @Test
    public void aimingTrailCurvesIntoItsEndPointLayingTrailThenIsRemoved() {
        TestGame.reset();
        AimingTrail trail = new AimingTrail(null, new Vector2f(), new Vector2f(300f, 0f), 300f, 360f, 90f,
                StandIn.of(SpriteAPI.class), 0f, 1f, 0.5f, 20f, 10f, Color.white, Color.red);
        AL_AimingTrailPlugin.AddAimingTrail(trail);
        run(1, 0.1f);
        assertEquals(54f, trail.getTrailEntity().getFacing(), 0.01f);
        // After one 0.1 s step the heading is 90 − 360 × 0.1 = 54 and the distance moved is 300 ×
        // 0.1 = 30.
        assertEquals(30f, trail.getTrailEntity().getLocation().length(), 0.01f);
        Object[] member = StandIn.calls("AddTrailMemberSimple").get(0).args;
        // c is the fraction of the 300-unit start distance already closed. The point 30 along 54°
        // sits near (17.6, 24.3), which is about 283.4 from (300, 0). So c is about 0.055 and the
        // width is about 19.45.
        float c = 1f - new Vector2f(300f - 30f * (float) Math.cos(Math.toRadians(54)), 30f * (float) Math.sin(Math.toRadians(54))).length() / 300f;
        assertEquals(20f * (1f - c / 2f), (Float) member[6], 0.01f);
        // Twenty more steps, two seconds, must finish the trail: it is removed from the list and
        // the engine, and its x beyond 200 shows it ended near the end point.
        run(20, 0.1f);
        assertTrue(trail.shouldBeRemoved());
        assertTrue(AL_DataContainer.getOrCreateList("AL_AimingTrail").isEmpty());
        assertEquals(1, calls("removeEntity", trail.getTrailEntity(), 0).size());
        assertTrue(trail.getTrailEntity().getLocation().x > 200f);
    }

    @Test
    public void anAnchoredTrailIsCarriedAlongByItsMovingShip() {
        TestGame.reset();
        ShipAPI ship = StandIn.set(TestGame.ship("s", ShipAPI.HullSize.CRUISER, 0), "velocity", new Vector2f(100f, 0f));
        AimingTrail trail = new AimingTrail(ship, new Vector2f(), new Vector2f(0f, 300f), 300f, 360f, 90f,
                StandIn.of(SpriteAPI.class), 0f, 1f, 0.5f, 20f, 10f, Color.white, Color.red);
        AL_AimingTrailPlugin.AddAimingTrail(trail);
        run(1, 0.1f);
        // In 0.1 s the ship's velocity of 100 carries the point 10 along x, while its own 30-unit
        // move goes up toward (0, 300).
        assertEquals(10f, trail.getTrailEntity().getLocation().x, 0.01f);
        assertEquals(30f, trail.getTrailEntity().getLocation().y, 0.01f);
    }
}
