package data.scripts.world.systems;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.PlanetAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;

import data.scripts.campaign.AL_ChaosCrackFleetManager;

/**
 * The mod's star system: the world seker (the Higgs fleet orbits it), the Chaos Crack with its
 * guard fleet manager, and Unos Station with the approlight market.
 */
public class Agustin {
    private static final String SYSTEM_NAME = "Agustin";

    /** The system, or null when it was not generated in this sector. */
    public static StarSystemAPI getALSystem() {
        // Looked up by name, so this must match the name generate creates.
        return Global.getSector().getStarSystem(SYSTEM_NAME);
    }

    public void generate(SectorAPI sector) {
        StarSystemAPI system = sector.createStarSystem(SYSTEM_NAME);
        // A white star of radius 600 with a corona of 300.
        PlanetAPI star = system.initStar("agustin", "star_white", 600f, 300f);

        // Angle 90, radius 150, orbit 3000 from the star, 120 days per orbit.
        system.addPlanet("seker", star, "Seker", "barren", 90f, 150f, 3000f, 120f);

        SectorEntityToken chaosCrack = system.addCustomEntity("chaosCrack", "Chaos Crack", "chaosCrack", "neutral");
        // Angle 210, orbit radius 5000, 200 days per orbit.
        chaosCrack.setCircularOrbit(star, 210f, 5000f, 200f);
        // The manager runs as a script of the crack, so it advances with that entity.
        chaosCrack.addScript(new AL_ChaosCrackFleetManager(chaosCrack));

        SectorEntityToken unosStation = system.addCustomEntity("unosStation", "Unos Station", "unosStation", "approlight");
        // Angle 330, orbit radius 2000, 80 days per orbit.
        unosStation.setCircularOrbit(star, 330f, 2000f, 80f);

        MarketAPI market = Global.getFactory().createMarket("unosStation_market", "Unos Station", 5);
        market.setFactionId("approlight");
        market.addCondition("crystalholeXI");
        // The link goes both ways: market to entity here, and entity to market on the next line.
        market.setPrimaryEntity(unosStation);
        unosStation.setMarket(market);
        sector.getEconomy().addMarket(market, true);
    }
}
