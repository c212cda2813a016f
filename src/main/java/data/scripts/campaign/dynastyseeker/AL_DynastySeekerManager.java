/*
 * Keeps one manager per save in the sector's persistent data under a fixed key, holding the seeker
 * person, its trade offers and, once created, the intel. getInstance returns the stored manager or
 * creates and stores a new one, so the person and its relationship are saved with the game. The
 * player's relationship with the seeker becomes a privilege value that the trade entries use to
 * weight their offers.
 */
package data.scripts.campaign.dynastyseeker;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.ids.Ranks;

import data.scripts.utils.AL.I18nUtils;
import data.scripts.utils.AL.SpriteUtils;

public class AL_DynastySeekerManager {
	private static final String SECTOR_KEY = "AL_dsm";

	private static final I18nUtils.I18nSection lang = new I18nUtils.I18nSection("DynastySeeker", "seeker");

	public static AL_DynastySeekerManager getInstance() {
		// The first call builds the manager, and with it the seeker person and an empty trade data
		// object.
		if (Global.getSector().getPersistentData().containsKey(SECTOR_KEY)) {
			return (AL_DynastySeekerManager) Global.getSector().getPersistentData().get(SECTOR_KEY);
		}

		AL_DynastySeekerManager manager = new AL_DynastySeekerManager();

		Global.getSector().getPersistentData().put(SECTOR_KEY, manager);

		return manager;
	}

	// Intel
	private AL_DynastySeekerIntel intel;
	// PersonAPI of the Dynasty Seeker
	private PersonAPI seeker;
	// Trade Data
	private AL_DynastySeekerTradeData tradeData;

	public AL_DynastySeekerManager() {
		this.seeker = createSeeker();
		this.tradeData = new AL_DynastySeekerTradeData();
	}

	public void checkAndCreateIntel() {
		// The intel constructor queues itself and registers as a script, so this guard keeps it to
		// one intel per manager.
		if (!isIntelCreated()) intel = new AL_DynastySeekerIntel();
	}

	public boolean isIntelCreated() {
		return this.intel != null;
	}

	private PersonAPI createSeeker() {
		PersonAPI seeker = Global.getFactory().createPerson();
		seeker.setFaction("neutral");
		seeker.setGender(FullName.Gender.MALE);
		seeker.setRankId(Ranks.CITIZEN);
		seeker.setPostId(Ranks.POST_SMUGGLER);
		seeker.getName().setFirst(lang.get("name"));
		seeker.getName().setLast("");
		seeker.setPortraitSprite(SpriteUtils.getSpriteName("portraits", "portraits_DynastySeeker"));
		return seeker;
	}

	public PersonAPI getSeekerPerson() {
		return seeker;
	}

	public void increaseRelationShipWithSeeker() {
		// Each completed trade raises the relationship by 0.05, which raises the privilege used by
		// later trade entries.
		seeker.getRelToPlayer().adjustRelationship(0.05f, null);
	}

	/**
	 * the privilege that player has of the seeker to ask for trading
	 *
	 * @return range from 0 to 1
	 */
	public float getPrivilege() {
		// Negative relationships clamp to 0, e.g. -0.3 gives 0 while 0.4 gives 0.4.
		if (seeker != null) {
			float relationship = seeker.getRelToPlayer().getRel();
			return Math.max(0f, relationship);
		} else {
			return 0;
		}
	}

	public AL_DynastySeekerTradeData getTradeData() {
		return tradeData;
	}
}
