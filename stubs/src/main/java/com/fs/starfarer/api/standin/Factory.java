// Stand-in for the game's object factory (FactoryAPI): makes the stand-in game's cargo, people, fleets and markets.
package com.fs.starfarer.api.standin;

import com.fs.starfarer.api.FactoryAPI;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;

public class Factory implements FactoryAPI {
    private int fleets;

    /**
     * unlimitedStacks is ignored here. In the game it lets stacks in the cargo grow past their
     * usual maximum size.
     */
    public CargoAPI createCargo(boolean unlimitedStacks) {
        return new Cargo();
    }

    /** The stack starts empty; the caller sets its size. */
    public CargoStackAPI createCargoStack(CargoAPI.CargoItemType type, Object data, CargoAPI cargo) {
        return new CargoStack(type, data, 0f);
    }

    public MemoryAPI createMemory() {
        return new Memory();
    }

    public PersonAPI createPerson() {
        return new Person();
    }

    public void createOfficerData(PersonAPI person) {
        StandIn.log(this, "createOfficerData", person);
    }

    /**
     * A generic member. The stand-in has no variant files, so the hull id is the variant id less its
     * last "_" part, the naming the mod's variants follow ("AL_laplace_Standard", "<hull>_Hull").
     * Its variant is built on the settings' hull spec of that id.
     */
    public FleetMemberAPI createFleetMember(FleetMemberType type, String variantId) {
        FleetMemberAPI member = StandIn.of(FleetMemberAPI.class);
        int cut = variantId.lastIndexOf('_');
        String hullId = cut > 0 ? variantId.substring(0, cut) : variantId;
        StandIn.set(member, "hullId", hullId);
        Variant variant = new Variant();
        variant.hullSpec = Global.getSettings().getHullSpec(hullId);
        StandIn.set(member, "variant", variant);
        StandIn.set(member, "fighterWing", type == FleetMemberType.FIGHTER_WING);
        StandIn.log(this, "createFleetMember", type, variantId);
        return member;
    }

    public CampaignFleetAPI createEmptyFleet(String factionId, String name, boolean aiMode) {
        Fleet fleet = new Fleet();
        fleet.id = "fleet_" + ++fleets;
        fleet.factionId = factionId;
        fleet.name = name;
        return fleet;
    }

    public MarketAPI createMarket(String id, String name, int size) {
        return new Market(id, name, size);
    }
}
