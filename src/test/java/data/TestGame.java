package data;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.standin.ArmorGrid;
import com.fs.starfarer.api.standin.CombatEngine;
import com.fs.starfarer.api.standin.Factory;
import com.fs.starfarer.api.standin.FluxTracker;
import com.fs.starfarer.api.standin.OptionPanel;
import com.fs.starfarer.api.standin.Sector;
import com.fs.starfarer.api.standin.Settings;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.TextPanel;
import com.fs.starfarer.api.standin.Variant;
import org.lwjgl.util.vector.Vector2f;

import java.util.Arrays;

/** The stand-in game as the start installs it, and stand-in ships for the combat tests. */
public final class TestGame {
    /**
     * Shared by all tests; reset() and the target builders replace them, so each test must call
     * one before use.
     */
    public static Sector sector;
    public static CombatEngine engine;
    public static ShipAPI target;
    public static ArmorGrid armor;
    public static DamagingProjectileAPI shot;
    public static BeamAPI beam;

    /** A fresh stand-in campaign in Global, a battle begun as the game begins one, and an empty log. */
    public static void reset() {
        Global.setSettings(new Settings());
        Global.setFactory(new Factory());
        sector = new Sector();
        Global.setSector(sector);
        engine = CombatEngine.begin();
        // Clears recorded calls so that StandIn.calls in one test sees nothing from an earlier
        // test.
        StandIn.LOG.clear();
    }

    /** The combat plugin of that class that the battle began with. */
    public static <T> T plugin(Class<T> type) {
        // The first plugin of that type wins; with none, orElseThrow throws
        // NoSuchElementException.
        return type.cast(engine.getPlugins().stream().filter(type::isInstance).findFirst().orElseThrow());
    }

    /** A ship in play of that hull, size and owner, whose stats, variant and hull spec belong to it. */
    public static ShipAPI ship(String hullId, ShipAPI.HullSize size, int owner) {
        ShipAPI ship = StandIn.of(ShipAPI.class);
        ShipHullSpecAPI spec = StandIn.set(StandIn.of(ShipHullSpecAPI.class), "hullId", hullId);
        Variant variant = new Variant();
        variant.hullSpec = spec;
        StandIn.set(ship, "id", hullId);
        StandIn.set(ship, "hullSpec", spec);
        StandIn.set(ship, "variant", variant);
        StandIn.set(ship, "hullSize", size);
        // Owner and original owner match. Targets use owner 1 and shooters owner 0, so they are
        // enemies.
        StandIn.set(ship, "owner", owner);
        StandIn.set(ship, "originalOwner", owner);
        StandIn.set(ship, "alive", true);
        // The stats point back to this ship and variant, so code reaching the ship through its
        // stats finds this one.
        StandIn.set(ship.getMutableStats(), "entity", ship);
        StandIn.set(ship.getMutableStats(), "variant", variant);
        // Added to the engine's ships so that the engine and its plugins see it in play.
        engine.getShips().add(ship);
        return ship;
    }

    /** A weapon of that id mounted on the ship, among its weapons. */
    public static WeaponAPI weapon(ShipAPI ship, String id) {
        WeaponAPI weapon = StandIn.set(StandIn.of(WeaponAPI.class), "ship", ship);
        StandIn.set(weapon, "id", id);
        // Added to the ship's weapon list so getAllWeapons finds it.
        ship.getAllWeapons().add(weapon);
        return weapon;
    }

    public static Variant variant(ShipAPI ship) {
        return (Variant) ship.getVariant();
    }

    public static FluxTracker flux(ShipAPI ship) {
        return (FluxTracker) ship.getFluxTracker();
    }

    /** The hull mod after init, as the game calls it, with the spec of that id carrying those tags. */
    public static <T extends BaseHullMod> T hullMod(T mod, String id, String... tags) {
        HullModSpecAPI spec = Global.getSettings().getHullModSpec(id);
        // Tags are appended to the settings' spec of that id. Calling this twice for one id before
        // reset() adds them twice.
        spec.getTags().addAll(Arrays.asList(tags));
        mod.init(spec);
        return mod;
    }

    /** reset(), fiery corrosion in play, and the target: an enemy cruiser of radius 100 at (x, 0) with n x n cells of that armour. */
    private static void corrodibleTarget(float x, int n, float cellArmor) {
        reset();
        target = StandIn.set(ship("t", ShipAPI.HullSize.CRUISER, 1), "collisionRadius", 100f);
        StandIn.set(target, "location", new Vector2f(x, 0f));
        armor = new ArmorGrid(target, n, n, 10f, cellArmor);
        StandIn.set(target, "armorGrid", armor);
    }

    /** A corrodible target of 30 x 30 cells of 1000 armour at the centre, and a shot from a friendly frigate. */
    public static void shotAtCruiser() {
        corrodibleTarget(0f, 30, 1000f);
        shot = StandIn.set(StandIn.of(DamagingProjectileAPI.class), "source", ship("s", ShipAPI.HullSize.FRIGATE, 0));
    }

    /** A corrodible target of 20 x 20 cells of 100 armour at (100, 0), hit this frame by a full beam of a friendly cruiser. */
    public static void beamAtCruiser() {
        corrodibleTarget(100f, 20, 100f);
        beam = StandIn.set(StandIn.of(BeamAPI.class), "source", ship("s", ShipAPI.HullSize.CRUISER, 0));
        StandIn.set(beam, "to", new Vector2f(100f, 0f));
        StandIn.set(beam, "brightness", 1f);
        // The beam ends at (100, 0), the target's centre, and names the target as what it damages.
        StandIn.set(beam, "damageTarget", target);
        StandIn.set(beam, "didDamageThisFrame", true);
    }

    /** Runs the engine for the seconds and returns the armour taken off the grid meanwhile. */
    public static float armorLost(ArmorGrid armor, float seconds) {
        // Fixed 0.05 s steps. One second is about 20 steps, and the float sum of t can add or drop
        // a last step.
        for (float t = 0f; t < seconds; t += 0.05f) engine.advance(0.05f);
        float lost = 0f;
        // Counted against maxArmorInCell, so armour missing before the call counts too.
        for (float[] column : armor.grid) for (float cell : column) lost += armor.maxArmorInCell - cell;
        return lost;
    }

    /** A dialog with the target, whose text and option panels are the real stand-ins. */
    public static InteractionDialogAPI dialog(SectorEntityToken target) {
        InteractionDialogAPI dialog = StandIn.set(StandIn.of(InteractionDialogAPI.class), "interactionTarget", target);
        StandIn.set(dialog, "textPanel", new TextPanel());
        return StandIn.set(dialog, "optionPanel", new OptionPanel());
    }

    /**
     * In the current sector: "Far", an empty system 15 ly from the player, "Near", one beside the player
     * (5 ly keep caches off), and "Port" with the pirate market Freeport (stability 5, a black market), returned.
     */
    public static com.fs.starfarer.api.standin.Market lockBoxWorld() {
        Sector s = (Sector) Global.getSector();
        ((Settings) Global.getSettings()).numbers.put("personBountyNoSpawnRangeAroundPlayerLY", 5f);
        // 30000 units is 15 ly at 2000 units per ly. "Near" keeps the default location beside the
        // player.
        s.createStarSystem("Far").getLocation().set(30000f, 0f);
        s.getStarSystem("Far").initStar("far", "star_red", 300f, 100f);
        s.createStarSystem("Near").initStar("near", "star_red", 300f, 100f);
        com.fs.starfarer.api.standin.Market market = new com.fs.starfarer.api.standin.Market("port", "Freeport", 4);
        market.factionId = "pirates";
        market.stabilityValue = 5f;
        market.primaryEntity = s.createStarSystem("Port").addCustomEntity("freeport", "Freeport", "station", "pirates");
        market.submarkets.put("black_market", StandIn.of(com.fs.starfarer.api.campaign.econ.SubmarketAPI.class));
        s.economy.addMarket(market, true);
        return market;
    }
}
