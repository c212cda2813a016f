// Stand-in for the game's API type com.fs.starfarer.api.FactoryAPI: declarations the mod uses, nothing more.
package com.fs.starfarer.api;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;

public interface FactoryAPI {
    CargoAPI createCargo(boolean unlimitedStacks);

    CargoStackAPI createCargoStack(CargoAPI.CargoItemType type, Object data, CargoAPI cargo);

    MemoryAPI createMemory();

    PersonAPI createPerson();

    void createOfficerData(PersonAPI person);

    FleetMemberAPI createFleetMember(FleetMemberType type, String variantId);

    CampaignFleetAPI createEmptyFleet(String factionId, String name, boolean aiMode);

    MarketAPI createMarket(String id, String name, int size);
}
