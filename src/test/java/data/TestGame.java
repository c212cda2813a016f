package data;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.standin.CombatEngine;
import com.fs.starfarer.api.standin.Factory;
import com.fs.starfarer.api.standin.FluxTracker;
import com.fs.starfarer.api.standin.Sector;
import com.fs.starfarer.api.standin.Settings;
import com.fs.starfarer.api.standin.StandIn;
import com.fs.starfarer.api.standin.Variant;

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

    public static Variant variant(ShipAPI ship) {
        return (Variant) ship.getVariant();
    }

    public static FluxTracker flux(ShipAPI ship) {
        return (FluxTracker) ship.getFluxTracker();
    }
}
