/*
 * Runs the seeker's intel entry and also registers it as a campaign script, so it advances every
 * frame. Once per in-game day it reads the month and moves between INIT, ACTIVE and IDLE. Entering
 * ACTIVE picks a random visible market, adds the seeker person from the manager to that market's
 * comm directory and refreshes the manager's trade list. Leaving ACTIVE removes the person and
 * clears the list. The tooltip and map methods read the current stage and market to show either
 * where the seeker is or the next active month.
 */
package data.scripts.campaign.dynastyseeker;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.intel.BaseIntelPlugin;
import com.fs.starfarer.api.ui.SectorMapAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import data.scripts.utils.AL.I18nUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AL_DynastySeekerIntel extends BaseIntelPlugin implements EveryFrameScript {
	private static final I18nUtils.I18nSection lang = new I18nUtils.I18nSection("DynastySeeker", "seekerIntel");

	/**
	 * 设置活跃时间
	 */
	private static final List<Integer> ACTIVE_MONTHS = new ArrayList<>();

	//当前的位置
	private MarketAPI currentLocatedMarket;
	//当前状态
	private IntelStage currentStage;

	/**
	 * Each stage carries the three language keys for its title suffix, long description and list
	 * tip.
	 */
	public enum IntelStage {
		INIT("init", "init_desc", "init_tips"),
		ACTIVE("active", "active_desc", "active_tips"),
		IDLE("idle", "idle_desc", "idle_tips");

		String suffix_langKey;
		String description_langKey;
		String tips_langKey;

		IntelStage(String suffix_langKey, String description_langKey, String tips_langKey) {
			this.suffix_langKey = suffix_langKey;
			this.description_langKey = description_langKey;
			this.tips_langKey = tips_langKey;
		}

		public String getSuffixString() {
			return lang.get(suffix_langKey);
		}

		public String getDescriptionString() {
			return lang.get(description_langKey);
		}
		public String getTipsString() {
			return lang.get(tips_langKey);
		}
	}

	/**
	 * 每天进行一次检测
	 */
	private IntervalUtil checker = new IntervalUtil(1f, 1f);

	public AL_DynastySeekerIntel() {
		currentStage = IntelStage.INIT;

		Global.getSector().getIntelManager().queueIntel(this);
		Global.getSector().addScript(this);
		setImportant(true);
	}
	
	static {
		// Kept in ascending order; getNextMonth relies on this, returning the first entry later
		// than the current month.
		ACTIVE_MONTHS.add(1);
		ACTIVE_MONTHS.add(4);
		ACTIVE_MONTHS.add(7);
		ACTIVE_MONTHS.add(11);
	}

	@Override
	protected void advanceImpl(float amount) {
		super.advanceImpl(amount);

		// Frame time is converted to days, so the one-day interval fires once per in-game day.
		checker.advance(Global.getSector().getClock().convertToDays(amount));

		if (!checker.intervalElapsed()) return;

		int currentMonth = Global.getSector().getClock().getMonth();

		//初始化阶段，按照时间判断状态
		if (currentStage == IntelStage.INIT) {
			// The three checks are separate ifs, so INIT resolves within the same tick: in month 4
			// INIT becomes IDLE and the IDLE check then places the seeker and sets ACTIVE; in
			// month 5 INIT becomes ACTIVE and the ACTIVE check moves it to IDLE, calling
			// removeSeeker with no market set.
			if (ACTIVE_MONTHS.contains(currentMonth)) {
				currentStage = IntelStage.IDLE;
			} else {
				currentStage = IntelStage.ACTIVE;
			}
		}

		//活跃阶段，当时间不满足要求时，进入闲置阶段
		if (currentStage == IntelStage.ACTIVE &&
				!ACTIVE_MONTHS.contains(currentMonth)) {
			removeSeeker();
			currentStage = IntelStage.IDLE;
			sendUpdateIfPlayerHasIntel(null, false);
		}

		//闲置阶段，当时间满足要求时，进入活跃阶段
		if (currentStage == IntelStage.IDLE &&
				ACTIVE_MONTHS.contains(currentMonth)) {
			addSeeker();
			currentStage = IntelStage.ACTIVE;
			sendUpdateIfPlayerHasIntel(null, false);
		}
	}

	private void removeSeeker() {
		AL_DynastySeekerManager manager = AL_DynastySeekerManager.getInstance();
		PersonAPI seeker = manager.getSeekerPerson();
		// Removes the same person instance that addSeeker placed, then forgets the market so the
		// map and arrow methods show nothing.
		if (currentLocatedMarket != null && currentLocatedMarket.getCommDirectory() != null) {
			currentLocatedMarket.getCommDirectory()
					.removePerson(seeker);
		}

		currentLocatedMarket = null;
		manager.getTradeData().clearEntryList();
	}

	private void addSeeker() {
		AL_DynastySeekerManager manager = AL_DynastySeekerManager.getInstance();

		PersonAPI seeker = manager.getSeekerPerson();
		boolean succeed = false;
		// Repicks until it gets a market with a comm directory, or until pickMarket returns null
		// because there are no visible markets, which leaves the seeker unplaced.
		while (!succeed) {
			currentLocatedMarket = pickMarket();
			if (currentLocatedMarket == null) {
				succeed = true;
				continue;
			}

			if (currentLocatedMarket.getCommDirectory() != null) {
				succeed = true;
				manager.getTradeData().refreshEntryList();
				currentLocatedMarket.getCommDirectory().addPerson(seeker);
			}
		}
	}

	@Override
	protected void notifyEnded() {
		super.notifyEnded();
		// Unregisters the script so advance stops once the intel has ended.
		Global.getSector().removeScript(this);
	}

	/**
	 * 挑选一个合适的市场
	 */
	private MarketAPI pickMarket() {
		WeightedRandomPicker<MarketAPI> marketPicker = new WeightedRandomPicker<>();

		// 在ApproLight的市场上有三倍概率出现
		for (MarketAPI market : Global.getSector().getEconomy().getMarketsCopy()) {
			if (market.isHidden()) continue;
			// Faction "approlight" markets get weight 3 against 1 for the others; with 2 such
			// markets and 6 others, each approlight market is picked with chance 3/12.
			if (market.getFactionId().equals("approlight")) {
				marketPicker.add(market, 3);
			} else {
				marketPicker.add(market, 1);
			}
		}

		return marketPicker.pick();
	}

	@Override
	public String getName() {
		String title = lang.get("title");

		title += " - " + currentStage.getSuffixString();

		return title;
	}

	public String getMarketName() {
		if (currentLocatedMarket != null) {
			return currentLocatedMarket.getName();
		} else {
			// Shown only if an ACTIVE description is drawn while no market is set.
			return "Market name:[ERROR]";
		}
	}

	@Override
	public String getSmallDescriptionTitle() {
		return getName();
	}

	@Override
	public void createSmallDescription(TooltipMakerAPI info, float width, float height) {
		Color h = Misc.getHighlightColor();
		Color g = Misc.getGrayColor();
		float pad = 3f;
		float opad = 10f;

		switch (currentStage) {
			case INIT:
				info.addPara(currentStage.getDescriptionString(), pad);
				break;
			case ACTIVE:
				info.addPara(currentStage.getDescriptionString(), pad, h, getMarketName());
				break;
			case IDLE:
				// IDLE highlights the number of the next active month.
				info.addPara(currentStage.getDescriptionString(), pad, h, getNextMonth() + "");
		}
	}

	@Override
	public void createIntelInfo(TooltipMakerAPI info, ListInfoMode mode) {
		Color h = Misc.getHighlightColor();
		Color g = Misc.getGrayColor();
		Color c = getTitleColor(mode);
		float pad = 3f;
		float opad = 10f;

		info.addPara(getName(), c, 0f);

		switch (currentStage) {
			case INIT:
			case IDLE:
				info.addPara(currentStage.getTipsString(), pad);
				break;
			case ACTIVE:
				info.addPara(currentStage.getTipsString(), pad, h, getMarketName());
				break;
		}
	}

	@Override
	public Set<String> getIntelTags(SectorMapAPI map) {
		Set<String> tags = super.getIntelTags(map);
		tags.add("Story");
		return tags;
	}

	@Override
	public List<ArrowData> getArrowData(SectorMapAPI map) {
		List<ArrowData> arrows = new ArrayList<>();
		if (currentLocatedMarket != null) {
			ArrowData arrow = new ArrowData(Global.getSector().getPlayerFleet(), currentLocatedMarket.getPrimaryEntity());
			arrows.add(arrow);
		}
		return arrows;
	}

	@Override
	public SectorEntityToken getMapLocation(SectorMapAPI map) {
		if (currentLocatedMarket != null) {
			return currentLocatedMarket.getPrimaryEntity();
		} else {
			return null;
		}
	}

	@Override
	public String getIcon() {
		return Global.getSettings().getSpriteName("intel", "AL_dynastySeeker");
	}

	private int getNextMonth() {
		int currentMonth = Global.getSector().getClock().getMonth();

		// Defaults to 1 when no listed month is later, so month 5 gives 7, while month 11 and
		// month 12 both give 1.
		int nextMonth = 1;

		for (Integer activeMonth : ACTIVE_MONTHS) {
			if (currentMonth < activeMonth) {
				nextMonth = activeMonth;
				break;
			}
		}

		return nextMonth;
	}
}
