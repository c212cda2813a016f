package data.scripts.weapons;

import com.fs.starfarer.api.combat.*;
import com.fs.starfarer.api.standin.ArmorGrid;
import data.scripts.plugins.AL_FieryCorrosionPlugin;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.*;
import static com.fs.starfarer.api.standin.StandIn.*;
import static data.TestGame.*;
import static org.junit.Assert.*;

public class AL_LighterOnHitTest {

    @Test
    public void hullHitsCorrodeEveryHitThrows30Sprites() {
        reset();
        engine.addPlugin(new AL_FieryCorrosionPlugin());
        ShipAPI t = set(ship("t", CRUISER, 1), "collisionRadius", 100f);
        ArmorGrid armor = new ArmorGrid(t, 30, 30, 10f, 1000f);
        set(t, "armorGrid", armor);
        var p = set(of(DamagingProjectileAPI.class), "source", ship("s", FRIGATE, 0));
        new AL_LighterOnHit().onHit(p, t, new Vector2f(40f, 0f), false, engine);
        new AL_LighterOnHit().onHit(p, t, new Vector2f(-40f, 0f), true, engine);
        assertEquals(60, calls("battlespace").size());
        for (var c : calls("battlespace")) assertEquals(300f, ((Vector2f) c.args[2]).length(), 0.01f);
        assertEquals("AL_lighter_impact", calls("playSound").get(1).args[0]);
        assertEquals(1000f * 1000f / 16000f, armorLost(armor, 40f), 0.5f);
    }
}
