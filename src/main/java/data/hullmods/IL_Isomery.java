/*
 * Applies fixed costs and resistances at creation: 50% more monthly supply and recovery cost,
 * doubled crew loss, and less EMP and energy damage taken. In combat, each live ship not owned by
 * the player receives, once per engine, random cuts of up to 25% to shield, hull and armor damage
 * taken. The cuts are seeded from the ship's fleet member id, so the same member always rolls the
 * same values. An engine-wide map records which ships have already rolled. The tooltip shows the
 * floating range under a drawback heading.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.plugins.AL_DataContainer;
import data.scripts.utils.AL.OwnerUtils;
import data.scripts.utils.AL.References;

import java.awt.Color;
import java.util.Map;
import java.util.Random;

public class IL_Isomery extends BaseHullMod {
    /** 增加50%补给消耗 */
    private static final float SUPPLY_COST = 50f;
    /** 增加100%乘员损失率 */
    private static final float CREW_LOSS = 100f;
    /** emp伤害减免 */
    private static final float EMP_REDUCTION = 25f;
    /** 能量伤害减免 */
    private static final float ENERGY_REDUCTION = 10f;
    private static final float ATTR_FLOATING_PERCENT = 25f;
    private static final String ID = "IL_isomery";
    private static final String KEY = "IL_IsomeryBuffMap";
    @Override
    public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
        stats.getSuppliesPerMonth().modifyPercent(id, SUPPLY_COST);
        stats.getSuppliesToRecover().modifyPercent(id, SUPPLY_COST);
        // The hardcoded 2 and 0.9 match the 100% crew loss and 10% energy reduction that the
        // description shows through CREW_LOSS and ENERGY_REDUCTION.
        stats.getCrewLossMult().modifyMult(id, 2f);
        // 1 - 0.01 * 25 gives 0.75, so EMP damage taken drops by a quarter.
        stats.getEmpDamageTakenMult().modifyMult(id, 1f - 0.01f * EMP_REDUCTION);
        stats.getEnergyDamageTakenMult().modifyMult(id, 0.9f);
        stats.getEnergyShieldDamageTakenMult().modifyMult(id, 0.9f);
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        if (!ship.isAlive() || OwnerUtils.isPlayerShip(ship)) {
            return;
        }
        Map<ShipAPI, Random> attrMap = AL_DataContainer.getOrCreateMap(KEY, Global.getCombatEngine());
        if (!attrMap.containsKey(ship)) {
            // The draws are used in the order shield, hull, armor. Because nextFloat lies in
            // [0,1), each factor lies in (0.75, 1]; a draw of 0.4 gives 1 - 0.25 * 0.4 = 0.9.
            Random random = new Random(ship.getFleetMemberId().hashCode());
            MutableShipStatsAPI stats = ship.getMutableStats();
            stats.getShieldDamageTakenMult().modifyMult(ID, 1f - ATTR_FLOATING_PERCENT * 0.01f * random.nextFloat());
            stats.getHullDamageTakenMult().modifyMult(ID, 1f - ATTR_FLOATING_PERCENT * 0.01f * random.nextFloat());
            stats.getArmorDamageTakenMult().modifyMult(ID, 1f - ATTR_FLOATING_PERCENT * 0.01f * random.nextFloat());
            // Storing the ship marks it as rolled, so later frames skip the block instead of
            // re-rolling the modifiers.
            attrMap.put(ship, random);
        }
    }

    @Override
    public void addPostDescriptionSection(TooltipMakerAPI tooltip, HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
        // The drawback section appears only for the ship view, not for the generic mod view.
        if (isForModSpec) {
            return;
        }
        float pad = 5f;
        Color negativeColor = Misc.getNegativeHighlightColor();
        Color highlightColor = Misc.getHighlightColor();
        Color darkColor = Misc.getDarkPlayerColor();
        tooltip.addSectionHeading(References.hullMod_i18n.get("negative_title"), negativeColor, darkColor, Alignment.MID, pad * 2f);
        TooltipMakerAPI text = tooltip.beginImageWithText("graphics/portraits/portraits_immortallight.png", 32f);
        text.addPara(References.hullMod_i18n.get("il_isomery_1"), 16f, highlightColor, new String[]{(int) ATTR_FLOATING_PERCENT+"%"});
        tooltip.addImageWithText(0f);
    }

    public String getDescriptionParam(int index, HullSize hullSize) {
        // Indices 0 to 3 map to crew loss, supply cost, floating range and energy reduction; any
        // other index gives null.
        if (index == 0) {
            return (int) CREW_LOSS+"%";
        }
        if (index == 1) {
            return (int) SUPPLY_COST+"%";
        }
        if (index == 2) {
            return (int) ATTR_FLOATING_PERCENT+"%";
        }
        if (index == 3) {
            return (int) ENERGY_REDUCTION+"%";
        }
        return null;
    }
}
