package data.scripts.campaign.ration;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignClockAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.ids.Commodities;
import com.fs.starfarer.api.impl.campaign.ids.Ranks;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import data.scripts.utils.AL.I18nUtils;
import data.scripts.utils.AL.SpriteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The ration center: its contact person, its stock of goods sold for gil, the card and the monthly
 * quota of gil that can be bought with credits. Kept in sector persistent data, so it is saved with
 * the game.
 */
public class AL_RationCenterManager {
    /**
     * A different key would not find the center stored in an existing save, and a fresh center
     * would be created.
     */
    private static final String SECTOR_KEY = "AL_rcm";

    public static final I18nUtils.I18nSection ration_i18n = new I18nUtils.I18nSection("Ration", "");

    /**
     * Credits paid for one gil.
     */
    private static final float CREDITS_PER_GIL = 20f;

    /**
     * Gil that can be bought with credits each month. The quota is refilled when the month changes.
     */
    private static final int MONTHLY_EXCHANGE_QUOTA = 2000;

    /**
     * One kind of goods the center deals in: the amount stocked when it is unlocked and its price in
     * gil per unit.
     */
    private static final class Goods {
        final String commodityId;
        final float quantity;
        final float gilPerUnit;
        final boolean openAtStart;

        Goods(String commodityId, float quantity, float gilPerUnit, boolean openAtStart) {
            this.commodityId = commodityId;
            this.quantity = quantity;
            this.gilPerUnit = gilPerUnit;
            this.openAtStart = openAtStart;
        }
    }

    /**
     * Every kind of goods the center deals in. The ones not open at the start are locked until a
     * hunt for Originem adds them to the stock.
     */
    private static final List<Goods> GOODS = new ArrayList<>();

    static {
        // Goods open at the start are stocked when the center is created; quantity is also the
        // amount added when locked goods are unlocked.
        GOODS.add(new Goods("food", 1000f, 1f, true));
        GOODS.add(new Goods("supplies", 500f, 4f, true));
        GOODS.add(new Goods("fuel", 1000f, 1f, true));
        GOODS.add(new Goods("AL_primematerial", 10f, 150f, false));
        GOODS.add(new Goods("AL_primeperipheral", 6f, 250f, false));
        GOODS.add(new Goods("AL_primecore", 3f, 400f, false));
        GOODS.add(new Goods(Commodities.BETA_CORE, 1f, 900f, false));
        GOODS.add(new Goods(Commodities.ALPHA_CORE, 1f, 2500f, false));
    }

    /**
     * The first call creates and stores the center.
     */
    public static AL_RationCenterManager getInstance() {
        // The center is stored on the first call, so later calls and later loads of the same save
        // get that same object.
        if (Global.getSector().getPersistentData().containsKey(SECTOR_KEY)) {
            return (AL_RationCenterManager) Global.getSector().getPersistentData().get(SECTOR_KEY);
        }
        AL_RationCenterManager manager = new AL_RationCenterManager();
        Global.getSector().getPersistentData().put(SECTOR_KEY, manager);
        return manager;
    }

    private final PersonAPI person;
    private final CargoAPI stock;
    private final AL_RationCardData card;
    /**
     * Starts at 0, but refillExchange fills it on the first read because the month key is still
     * -1.
     */
    private int exchangeBalance = 0;
    // Cycle and month of the last quota refill, as cycle * 12 + month; -1 before the first one.
    private int exchangeMonthKey = -1;

    public AL_RationCenterManager() {
        person = createPerson();
        // Holds the center's stock apart from any fleet.
        stock = Global.getFactory().createCargo(true);
        for (Goods goods : GOODS) {
            if (goods.openAtStart) stock.addCommodity(goods.commodityId, goods.quantity);
        }
        card = new AL_RationCardData();
    }

    private PersonAPI createPerson() {
        PersonAPI person = Global.getFactory().createPerson();
        person.setFaction("approlight");
        person.setRankId(Ranks.CITIZEN);
        person.setPostId(Ranks.POST_AGENT);
        person.getName().setFirst(ration_i18n.get("person_name"));
        // With an empty last name, only the first name is shown.
        person.getName().setLast("");
        person.setPortraitSprite(SpriteUtils.getSpriteName("portraits", "portraits_RationCenter"));
        // Lets the rules tell the ration center contact apart from other people.
        person.getMemoryWithoutUpdate().set("$AL_rationCenter", true);
        return person;
    }

    /**
     * The amount with digit grouping and the gil unit, for example "1,500 gil".
     */
    public static String getGilString(float gil) {
        return ration_i18n.format("gil", Misc.getWithDGS(gil));
    }

    /**
     * Picks up to count kinds of goods that are not in the center's stock, each at its full stocked
     * amount, into a new cargo. Fewer are picked when fewer are locked.
     */
    public static CargoAPI pickRandomLocked(int count) {
        CargoAPI stock = getInstance().getRationCenterCargo();
        WeightedRandomPicker<Goods> picker = new WeightedRandomPicker<>();
        for (Goods goods : GOODS) {
            // Goods count as locked whenever the stock has none, so an opening good that sold out
            // can be picked again.
            if (stock.getCommodityQuantity(goods.commodityId) <= 0f) picker.add(goods);
        }
        CargoAPI picked = Global.getFactory().createCargo(true);
        // Each pick removes the goods, so the same goods are never picked twice; a count of 0 or
        // less gives an empty cargo.
        for (int i = 0; i < count && !picker.isEmpty(); i++) {
            Goods goods = picker.pickAndRemove();
            picked.addCommodity(goods.commodityId, goods.quantity);
        }
        return picked;
    }

    /**
     * The price of one unit of the stack in gil, before the card's discount. Goods outside the list
     * are priced from their base value at the exchange rate.
     */
    public static float getGilPerUnit(CargoStackAPI stack) {
        if (stack.isCommodityStack()) {
            for (Goods goods : GOODS) {
                if (goods.commodityId.equals(stack.getCommodityId())) return goods.gilPerUnit;
            }
        }
        // Example: goods with a base value of 100 credits cost 100 / 20 = 5 gil.
        return stack.getBaseValuePerUnit() / CREDITS_PER_GIL;
    }

    public PersonAPI getRationCenterPerson() {
        return person;
    }

    public CargoAPI getRationCenterCargo() {
        return stock;
    }

    /**
     * The credits that gil costs at the exchange rate.
     */
    public float getCreditsByRate(float gil) {
        // Example: 150 gil costs 3000 credits.
        return gil * CREDITS_PER_GIL;
    }

    public AL_RationCardData getCard() {
        return card;
    }

    /**
     * The gil still to be bought with credits this month.
     */
    public int getExchangeBalance() {
        // Refilled on read so a new month shows the full quota even before anything is bought.
        refillExchange();
        return exchangeBalance;
    }

    public void subtractExchange(int gil) {
        refillExchange();
        // Clamped at 0; buying more than the quota does not carry a debt into the next month.
        exchangeBalance = Math.max(0, exchangeBalance - gil);
    }

    private void refillExchange() {
        CampaignClockAPI clock = Global.getSector().getClock();
        // Example: cycle 206, month 3 gives 206 * 12 + 3 = 2475.
        int monthKey = clock.getCycle() * 12 + clock.getMonth();
        if (monthKey != exchangeMonthKey) {
            exchangeMonthKey = monthKey;
            exchangeBalance = MONTHLY_EXCHANGE_QUOTA;
        }
    }
}
