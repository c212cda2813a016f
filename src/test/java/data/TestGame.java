package data;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.standin.CombatEngine;
import com.fs.starfarer.api.standin.Factory;
import com.fs.starfarer.api.standin.FluxTracker;
import com.fs.starfarer.api.standin.OptionPanel;
import com.fs.starfarer.api.standin.Sector;
import com.fs.starfarer.api.standin.Settings;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.TextPanel;
import com.fs.starfarer.api.standin.Variant;

import java.util.Arrays;

/** The stand-in game as the start installs it, and stand-in ships for the combat tests. */
public final class TestGame {
    public static Sector sector;
    public static CombatEngine engine;

    /** A fresh stand-in campaign and combat engine in Global, and an empty log. */
    public static void reset() {
        StandIn.LOG.clear();
        Global.setSettings(new Settings());
        Global.setFactory(new Factory());
        sector = new Sector();
        Global.setSector(sector);
        engine = new CombatEngine();
        Global.setCombatEngine(engine);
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
        StandIn.set(ship, "owner", owner);
        StandIn.set(ship, "originalOwner", owner);
        StandIn.set(ship, "alive", true);
        StandIn.set(ship.getMutableStats(), "entity", ship);
        StandIn.set(ship.getMutableStats(), "variant", variant);
        engine.getShips().add(ship);
        return ship;
    }

    /** A weapon of that id mounted on the ship, among its weapons. */
    public static WeaponAPI weapon(ShipAPI ship, String id) {
        WeaponAPI weapon = StandIn.set(StandIn.of(WeaponAPI.class), "ship", ship);
        StandIn.set(weapon, "id", id);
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
        spec.getTags().addAll(Arrays.asList(tags));
        mod.init(spec);
        return mod;
    }

    /** Runs the engine for the seconds and returns the armour taken off the grid meanwhile. */
    public static float armorLost(com.fs.starfarer.api.standin.ArmorGrid armor, float seconds) {
        for (float t = 0f; t < seconds; t += 0.05f) engine.advance(0.05f);
        float lost = 0f;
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
