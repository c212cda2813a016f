/*
 * Reacts to campaign events and runs a periodic check for the faction's content. After player
 * battles it adds refined fuel to the loot when the winning fleet carries the refining hullmod. It
 * also tracks whether the ghost pioneer fleet has lost its key ships. Market hooks keep a lockbox
 * item stocked in flagged markets until the player buys it, and show a ration center contact at
 * approlight markets. About every three seconds, advance checks cargo for the intel trigger,
 * toggles an intel tab entry and keeps one faction hostile.
 */
package data.scripts.campaign;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.BaseCampaignEventListener;
import com.fs.starfarer.api.campaign.BattleAPI;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.FleetEncounterContextPlugin;
import com.fs.starfarer.api.campaign.PlayerMarketTransaction;
import com.fs.starfarer.api.campaign.RepLevel;
import com.fs.starfarer.api.campaign.SpecialItemData;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;

import data.hullmods.AL_AmRefiningFactory;
import data.scripts.campaign.dynastyseeker.AL_DynastySeekerManager;
import data.scripts.campaign.ration.AL_RationCenterManager;
import data.scripts.utils.AL.I18nUtils;

import java.util.List;

import org.apache.log4j.Logger;

public class AL_CampaignManager extends BaseCampaignEventListener implements EveryFrameScript {
    private static final Logger log = Global.getLogger(AL_CampaignManager.class);
    /**
     * A fixed 3-to-3 interval fed raw frame time, so advance does its work about every three
     * seconds of unpaused play.
     */
    private IntervalUtil intervalUtil = new IntervalUtil(3f, 3f);


    public AL_CampaignManager() {
        super(true);
    }

    @Override
    public void reportEncounterLootGenerated(FleetEncounterContextPlugin plugin, CargoAPI loot) {
        CampaignFleetAPI loser = plugin.getLoser();
        if (loser == null) return;
        if (!plugin.getBattle().isPlayerInvolved()) return;
        CampaignFleetAPI winner = plugin.getWinner();

        //////////////////////////////////////////////////////
        //  检查是否有精炼工厂并添加精炼燃料的功能
        //////////////////////////////////////////////////////
        int refineFactoryNumber = 0;
        float fuelToAdd = 0;
        // Counts ships in the winning fleet that carry the refining hullmod. Each copy multiplies
        // the fuel, and with none the method returns before touching the loot.
        for (FleetMemberAPI member : winner.getFleetData().getMembersListCopy()) {
            if (member.getVariant().hasHullMod("AL_amrefiningfactory")) {
                refineFactoryNumber++;
            }
        }
        if (refineFactoryNumber == 0) return;

        List<FleetEncounterContextPlugin.FleetMemberData> casualties = plugin.getLoserData().getOwnCasualties();

        for (FleetEncounterContextPlugin.FleetMemberData casualty : casualties) {
            // Only hulls destroyed or disabled on the losing side yield fuel; other statuses are
            // skipped, and so are fighter wings.
            if (!(casualty.getStatus() == FleetEncounterContextPlugin.Status.DESTROYED
                    || casualty.getStatus() == FleetEncounterContextPlugin.Status.DISABLED)) {
                continue;
            }
            FleetMemberAPI member = casualty.getMember();
            if (member.isFighterWing()) continue;
            // Fuel per hull comes from the hull-size table. If two casualties map to F1 and F2 and
            // three refining ships are present, the loot gains 3 × (F1 + F2).
            fuelToAdd += AL_AmRefiningFactory.HULL_SIZE_FUEL_MAP.get(member.getHullSpec().getHullSize());
        }

        fuelToAdd *= refineFactoryNumber;

        loot.addFuel(fuelToAdd);

        // The int cast truncates for display only, so 37.5 fuel is shown as 37 while the full
        // amount was added.
        String fuelString = (int) fuelToAdd + "";

        Global.getSector().getCampaignUI().getMessageDisplay().addMessage(
                String.format(I18nUtils.getFleetString("refinemessage"), fuelString),
                Misc.getButtonTextColor(), fuelString, Misc.getPositiveHighlightColor()
        );
    }

    @Override
    public void reportBattleFinished(CampaignFleetAPI primaryWinner, BattleAPI battle) {
        if (battle == null) return;
        if (!battle.isPlayerInvolved()) return;
        if (battle.getNonPlayerSide() == null) return;
        // Once noMoreALSI reports true there is nothing left to track, so later battles are
        // ignored.
        if (AL_FleetManager.GhostPioneerFleetData.getInstance().noMoreALSI()) return;


        for (CampaignFleetAPI fleet : battle.getNonPlayerSide()) {
            if (!battle.isOnPlayerSide(fleet) && AL_FleetManager.GhostPioneerFleetData.isGhostPioneer(fleet)) {
                // A ghost pioneer fleet counts as beaten by the player when it has been emptied,
                // or when no remaining member has a hull id starting with AL_getlight_i.
                if (fleet.getFleetData().getMembersListCopy().isEmpty()) {
                    AL_FleetManager.GhostPioneerFleetData.getInstance().setDestoryedByPlayer();
                } else {
                    boolean hasAlsi = false;
                    for (FleetMemberAPI member : fleet.getFleetData().getMembersListCopy()) {
                        if (member.getHullId().startsWith("AL_getlight_i")) {
                            hasAlsi = true;
                        }
                    }
                    if (!hasAlsi) {
                        AL_FleetManager.GhostPioneerFleetData.getInstance().setDestoryedByPlayer();
                    }
                }
            }
        }
    }

    @Override
    public void reportPlayerMarketTransaction(PlayerMarketTransaction transaction) {
        MarketAPI market = transaction.getMarket();
        // Buying the lockbox item in a flagged market clears the flag, which stops
        // reportPlayerOpenedMarket from restocking it.
        if (!market.getMemoryWithoutUpdate().contains("$AL_lbmarket")) return;
        CargoAPI bought = transaction.getBought();
        for (CargoStackAPI stack : bought.getStacksCopy()) {
            if (stack.isSpecialStack()) {
                if (stack.getSpecialItemSpecIfSpecial().getId().equals("AL_lockboxpw")) {
                    market.getMemoryWithoutUpdate().unset("$AL_lbmarket");
                    break;
                }
            }
        }
    }

    @Override
    public void reportPlayerOpenedMarket(MarketAPI market) {
        // The ration center contact is added only to visible, in-economy approlight markets;
        // reportPlayerClosedMarket removes it from whichever market closes.
        if (market.isInEconomy()
                && !market.isHidden()
                && market.getFactionId().equals("approlight")) {
            PersonAPI person = AL_RationCenterManager.getInstance().getRationCenterPerson();
            market.addPerson(person);
            market.getCommDirectory().addPerson(person);
        }

        if (!market.getMemoryWithoutUpdate().contains("$AL_lbmarket")) return;
        // Picks the first submarket that exists, in the order black market, open market, storage,
        // to hold the lockbox item.
        String submarketID = null;
        if (market.hasSubmarket("black_market")) {
            submarketID = "black_market";
        } else if (market.hasSubmarket("open_market")) {
            submarketID = "open_market";
        } else if (market.hasSubmarket("storage")) {
            submarketID = "storage";
        }
        if (submarketID != null) {
            CargoAPI cargo = market.getSubmarket(submarketID).getCargo();
            // The item is added only when no stack of it is present, so reopening the market does
            // not add another while one is still there.
            boolean hasPW = false;
            for (CargoStackAPI stack : cargo.getStacksCopy()) {
                if (stack.isSpecialStack()) {
                    if (stack.getSpecialItemSpecIfSpecial().getId().equals("AL_lockboxpw")) {
                        hasPW = true;
                        break;
                    }
                }
            }
            if (!hasPW) cargo.addSpecial(new SpecialItemData("AL_lockboxpw", null), 1);
        } else {
            Global.getSector().getCampaignUI().addMessage("[Error]There is no room in this market!",
                    Misc.getNegativeHighlightColor());
            log.warn("Error loading submarket.");
        }
    }

    @Override
    public void reportPlayerClosedMarket(MarketAPI market) {
        PersonAPI person = AL_RationCenterManager.getInstance().getRationCenterPerson();
        market.removePerson(person);
        market.getCommDirectory().removePerson(person);
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public boolean runWhilePaused() {
        return false;
    }

    @Override
    public void advance(float amount) {
        intervalUtil.advance(amount);
        if (!intervalUtil.intervalElapsed()) {
            return;
        }

        // The cargo scan runs only until the intel exists. The first commodity whose id starts
        // with AL_prime triggers checkAndCreateIntel and ends the scan.
        if (!AL_DynastySeekerManager.getInstance().isIntelCreated()) {
            CargoAPI playerCargo = Global.getSector().getPlayerFleet().getCargo();
            if (playerCargo != null) {
                for (CargoStackAPI stack : playerCargo.getStacksCopy()) {
                    if (stack.isCommodityStack() && stack.getCommodityId().startsWith("AL_prime")) {
                        AL_DynastySeekerManager.getInstance().checkAndCreateIntel();
                        break;
                    }
                }
            }
        }

        FactionAPI player = Global.getSector().getPlayerFaction();
        FactionAPI approlight = Global.getSector().getFaction("approlight");
        FactionAPI immortallight = Global.getSector().getFaction("immortallight");

        // The immortallight entry is shown in the intel tab while the player stands at least
        // favorable with approlight, and hidden otherwise.
        if (player.isAtWorst(approlight, RepLevel.FAVORABLE)) {
            if (!immortallight.isShowInIntelTab())
                immortallight.setShowInIntelTab(true);
        } else {
            immortallight.setShowInIntelTab(false);
        }

        // Any relationship above vengeful is pushed back down on the next interval, so the player
        // stays at vengeful with immortallight.
        if (!player.isAtBest(immortallight, RepLevel.VENGEFUL)) {
            player.setRelationship("immortallight", RepLevel.VENGEFUL);
        }

    }
}
