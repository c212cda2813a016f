/*
 * Builds and holds the seeker's current list of trade offers. refreshEntryList seeds a Random from
 * the player's name and the clock to decide how many offers of each tier to make. Each TradeEntry
 * then draws its own offer type and contents, weighted by the manager's privilege. Dialog code can
 * find an entry by option id, test it with couldBuy and settle it with complete, which moves the
 * goods between cargos.
 */
package data.scripts.campaign.dynastyseeker;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.impl.campaign.ids.Commodities;
import com.fs.starfarer.api.impl.campaign.procgen.SalvageEntityGenDataSpec;
import com.fs.starfarer.api.impl.campaign.rulecmd.AddRemoveCommodity;
import com.fs.starfarer.api.impl.campaign.rulecmd.salvage.SalvageEntity;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import data.scripts.campaign.AL_ChaosCrackInteraction;
import data.scripts.utils.AL.CampaignUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.lazywizard.lazylib.MathUtils;

public class AL_DynastySeekerTradeData {

	private List<TradeEntry> currentTradeEntryList;

	public AL_DynastySeekerTradeData() {
		currentTradeEntryList = new ArrayList<>();
	}

	public void refreshEntryList() {
		currentTradeEntryList.clear();

		String playerName = Global.getSector().getPlayerPerson().getName().getFullName();
		// Only the tier counts come from this seed; the entries' contents use Math.random and
		// unseeded pickers, so the same month gives the same counts but not the same offers.
		int timeSeed = Global.getSector().getClock().getMonth() * Global.getSector().getClock().getCycle();

		long seed = playerName.hashCode() + timeSeed;

		Random random = new Random(seed);

		// total quant
		int tier1 = 0;
		int tier2 = 0;
		int tier3 = 0;

		// Each count is 0 to 2 and all three are redrawn until their sum is at least 4, e.g. 2,1,1
		// is kept and 1,0,2 is redrawn; the accepted total is 4 to 6.
		while (tier1 + tier2 + tier3 < 4 || tier1 + tier2 + tier3 > 7) {

			tier1 = random.nextInt(3);
			tier2 = random.nextInt(3);
			tier3 = random.nextInt(3);
		}

		// The per-tier index makes each option id unique within the list, e.g. ds_tier2:1.
		for (int i = 0; i < tier1; ++i) {
			currentTradeEntryList.add(new TradeEntry(1, i));
		}

		for (int i = 0; i < tier2; ++i) {
			currentTradeEntryList.add(new TradeEntry(2, i));
		}

		for (int i = 0; i < tier3; ++i) {
			currentTradeEntryList.add(new TradeEntry(3, i));
		}
	}

	public List<TradeEntry> getEntryList() {
		return currentTradeEntryList;
	}

	public void clearEntryList() {
		currentTradeEntryList.clear();
	}

	public TradeEntry getEntryByOptionID(String optionID) {
		for (TradeEntry entry : currentTradeEntryList) {
			if (optionID.equals(entry.optionID)) return entry;
		}

		return null;
	}

	public static class TradeEntry {
		public enum SellType {
			PRIME_EXCHANGE, AI_CORE, BP
		}

		int tier;
		SellType sellType;
		/**
		 * the sell cargo
		 */
		public CargoAPI sellCargo;
		/**
		 * the buy quantity
		 */
		public int buyQuantity;
		/**
		 * the id of the commodity paid for this entry
		 */
		public String buyID;

		// optionID
		public String optionID;

		public boolean isCompleted = false;

		public TradeEntry(int tier, int index) {
			this.tier = tier;

			optionID = "ds_tier" + tier + ":" + index;

			init();
		}

		private void init() {
			// Reads privilege through the singleton, so it reflects the relationship at the time
			// the list is refreshed.
			float privilege = AL_DynastySeekerManager.getInstance().getPrivilege();

			// Set up type
			WeightedRandomPicker<SellType> typePicker = new WeightedRandomPicker<>();
			// Weights at privilege 0.5: tier 1 gives prime 2, AI core 3; tier 2 gives prime 2, AI
			// core 3, BP 5, i.e. 20%, 30%, 50%; tier 3 gives AI core 1, BP 7.
			if (tier == 1) {
				typePicker.add(SellType.PRIME_EXCHANGE, 2f);
				typePicker.add(SellType.AI_CORE, 2f + 2 * privilege);
			} else if (tier == 2) {
				typePicker.add(SellType.PRIME_EXCHANGE, 2f);
				typePicker.add(SellType.AI_CORE, 4f - 2 * privilege);
				typePicker.add(SellType.BP, 4f + 2 * privilege);
			} else if (tier == 3) {
				typePicker.add(SellType.AI_CORE, 2f - 2 * privilege);
				typePicker.add(SellType.BP, 6f + 2 * privilege);
			}

			sellType = typePicker.pick();

			switch (sellType) {
				case PRIME_EXCHANGE:
					WeightedRandomPicker<String> picker = new WeightedRandomPicker<>();
					picker.addAll(getPrimePartsList());

					// pickAndRemove takes the paid part out of the picker, so the part sold is
					// always a different one.
					buyID = picker.pickAndRemove();
					buyQuantity = MathUtils.getRandomNumberInRange(1, 3);

					sellCargo = Global.getFactory().createCargo(true);

					int sellQuantity = MathUtils.getRandomNumberInRange(2, 4);

					// With chance equal to privilege the seller adds 1 to 2 more, so the amount
					// sold ranges from 2 to 6.
					if (Math.random() < privilege) {
						sellQuantity += MathUtils.getRandomNumberInRange(1, 2);
					}

					sellCargo.addCommodity(picker.pickAndRemove(), sellQuantity);

					break;
				case AI_CORE:
					picker = new WeightedRandomPicker<>();
					picker.addAll(getPrimePartsList());

					buyID = picker.pick();
					buyQuantity = MathUtils.getRandomNumberInRange(2, 4);

					WeightedRandomPicker<String> corePicker = new WeightedRandomPicker<>();

					corePicker.add(Commodities.BETA_CORE, 1f);
					// Alpha weight runs from 9 to 18 against beta's 1, so a higher privilege makes
					// a beta core rarer.
					corePicker.add(Commodities.ALPHA_CORE, 9f + 9 * privilege);

					String sellID = corePicker.pick();
					int coreQuantity = MathUtils.getRandomNumberInRange(5, 10);

					if (Math.random() < privilege) {
						coreQuantity += MathUtils.getRandomNumberInRange(2, 4);
					}

					// Beta offers double the count, e.g. 7 rolled becomes 14 beta cores.
					if (sellID.equals(Commodities.BETA_CORE)) coreQuantity *= 2f;

					sellCargo = Global.getFactory().createCargo(true);
					sellCargo.addCommodity(sellID, coreQuantity);

					break;
				case BP:

					SalvageEntityGenDataSpec.DropData dropData = new SalvageEntityGenDataSpec.DropData();
					dropData.group = "blueprints_guaranteed";
					dropData.chances = 1;

					List<SalvageEntityGenDataSpec.DropData> dropRandomList = new ArrayList<>();
					dropRandomList.add(dropData);

					// Generates salvage from one guaranteed blueprint drop, then lets the utility
					// adjust the special item; the result can be empty, which isValid reports.
					sellCargo = SalvageEntity.generateSalvage(new Random(),1, 1, 1, null, dropRandomList);
					CampaignUtils.tweakSpecialItem(sellCargo);

					picker = new WeightedRandomPicker<>();
					picker.addAll(getPrimePartsList());

					buyID = picker.pick();
					// With chance equal to privilege the price drops by 1 to 2, so a BP costs 1 to
					// 4 parts.
					buyQuantity = MathUtils.getRandomNumberInRange(3, 4);

					if (Math.random() < privilege) {
						buyQuantity -= MathUtils.getRandomNumberInRange(1, 2);
					}

					break;
			}
		}

		public boolean isValid() {
			return !sellCargo.isEmpty();
		}

		/**
		 * mark this entry as completed
		 */
		public void complete() {
			isCompleted = true;
		}

		public void complete(CargoAPI buyerCargo, TextPanelAPI dialogTextPanel)
		{
			isCompleted = true;
			buyerCargo.removeCommodity(buyID, buyQuantity);
			AddRemoveCommodity.addCommodityLossText(buyID, buyQuantity, dialogTextPanel);

			// Only the first stack is transferred; every branch above builds the sell cargo from a
			// single drop or commodity.
			CargoStackAPI stack = sellCargo.getStacksCopy().get(0);
			buyerCargo.addFromStack(stack);
			AddRemoveCommodity.addStackGainText(stack, dialogTextPanel);

			// Raising the relationship here makes later entries more generous through
			// getPrivilege.
			AL_DynastySeekerManager.getInstance().increaseRelationShipWithSeeker();
		}

		/**
		 * @param buyerCargo the cargo of the buyer
		 * @return if the cargo holds enough of the required commodity to buy this entry
		 */
		public boolean couldBuy(CargoAPI buyerCargo)
		{
			// True only when the buyer holds at least buyQuantity of buyID, the amount complete
			// then removes.
			return buyerCargo.getCommodityQuantity(buyID) >= buyQuantity;
		}
	}

	public static List<String> getPrimePartsList() {
		// Returns a new list each call, so pickers built from it cannot change the order list it
		// copies.
		return new ArrayList<>(AL_ChaosCrackInteraction.getPrimePartsOrder());
	}
}
